/*
 * Part of the backend replacement (stubs/): the points mall, the phone and QQ cards and the gifts
 * (data file mall.json). The mall is paid in score, cards and gifts in points or balance; each
 * exchange changes the user's figures and adds a line with "present" to the user's record.
 * A phone card's password comes from its stock (innum is what is left); a QQ card is a top-up with
 * a plain stock count. The top-up and the shipping are outside services that are not rebuilt.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Mall {

	static void register() {
		Alipay.register();
		Backend.register("findAllScoreProduct", req -> Backend.reply("list",
				Backend.page(products(), req.getInt("currentPage", 1))));
		// 积分换余额：分类1的商品，按商品的积分和余额
		Backend.register("scoreToBalance", req -> {
			JSONObject user = Users.get(req.uids());
			JSONObject p = null;
			for (int i = 0; i < products().length(); i++) {
				JSONObject o = products().getJSONObject(i);
				if ("1".equals(o.getString("classId")) && o.getString("score").equals(req.get("score"))) {
					p = o;
				}
			}
			if (user == null || p == null) {
				return Backend.reply("code", "0002", "msg", "商品不存在");
			}
			if (!pay(user, "score", p.getInt("score"))) {
				return Backend.reply("code", "0001", "msg", "积分不足");
			}
			Users.change(user, "balance", p.getInt("balance"));
			exchanged(user, "积分兑换余额" + p.getString("balance") + "元", p.getString("pname"), "",
					p.getString("thumbnImage"));
			return Backend.reply("code", "0000", "msg", "兑换成功，余额增加" + p.getString("balance") + "元");
		});
		Backend.register("getScorepById", req -> {
			JSONObject p = Store.find(products(), "pid", req.get("pid"));
			if (p == null) {
				return null;
			}
			return new Backend.Html("<html><head><meta charset=\"utf-8\"><title>" + p.getString("pname")
					+ "</title></head><body><img src=\"uploadimages/product/" + p.getString("thumbnImage")
					+ "\" width=\"100%\"/><h3>" + p.getString("pname") + "</h3><p>所需积分：" + p.getString("score")
					+ "</p><p>" + p.getString("content") + "</p></body></html>");
		});
		Backend.register("exScore", req -> {
			JSONObject user = Users.get(req.uids());
			JSONObject p = Store.find(products(), "pid", req.get("pid"));
			if (user == null || p == null) {
				return Backend.reply("code", "0002", "msg", "商品不存在");
			}
			if (!pay(user, "score", p.getInt("score"))) {
				return Backend.reply("code", "0001", "msg", "积分不足");
			}
			exchanged(user, "积分兑换" + p.getString("pname") + "，寄往" + user.optString("address"),
					p.getString("pname"), "", p.getString("thumbnImage"));
			return Backend.reply("code", "0000", "msg", "兑换成功");
		});
		// 点数换余额：整百点数换成整元
		Backend.register("exBalance", req -> {
			JSONObject user = Users.get(req.uids());
			int rate = Store.get("mall").getInt("pointsPerYuan");
			int yuan = user == null ? 0 : Users.figure(user, "points") / rate;
			if (yuan < 1) {
				return Backend.reply("success", false, "msg", "点数不足，满" + rate + "点可兑换1元");
			}
			pay(user, "points", yuan * rate);
			Users.change(user, "balance", yuan);
			exchanged(user, yuan * rate + "点兑换余额" + yuan + "元", "余额" + yuan + "元", "", "");
			return Backend.reply("success", true, "msg", "兑换成功，余额增加" + yuan + "元");
		});
		Backend.register("rechargeCardList", req -> cardList(false));
		Backend.register("qqCardList", req -> cardList(true));
		// 卡密查询（旧）：用户最近一次兑换的充值卡
		Backend.register("exCard", req -> {
			if (!req.params.containsKey("rno")) {
				String password = "";
				JSONArray lines = Users.records(req.uids());
				for (int i = 0; i < lines.length() && password.isEmpty(); i++) {
					password = lines.getJSONObject(i).optString("rpassword");
				}
				return Backend.reply("password", password);
			}
			boolean points = "1".equals(req.get("dtype"));
			return exCard(req, points, points ? "话费充值到" : "余额话费充值到", req.get("telephone"));
		});
		Backend.register("exQQCard", req -> {
			JSONObject user = Users.get(req.uids());
			return exCard(req, false, "Q币直充到QQ号", user == null ? "" : user.optString("qq"));
		});
		Backend.register("persentList", req -> Backend.reply("list", gifts()));
		// 收货人：个人资料里的姓名、电话、地址
		Backend.register("goExPresent", req -> {
			JSONObject user = Users.get(req.uids());
			if (user == null) {
				return null;
			}
			return Backend.reply("realname", user.optString("realname"), "telephone", user.optString("telephone"),
					"address", user.optString("address"));
		});
		Backend.register("exPresent", req -> {
			JSONObject user = Users.get(req.uids());
			JSONObject g = Store.find(gifts(), "prid", req.get("prid"));
			boolean points = "1".equals(req.get("dtype"));
			if (user == null || g == null) {
				return Backend.reply("success", false, "msg", "礼物不存在");
			}
			if (!pay(user, points ? "points" : "balance", g.getInt(points ? "pointprice" : "price"))) {
				return Backend.reply("success", false, "msg", points ? "点数不足" : "余额不足");
			}
			exchanged(user, "兑换礼物" + g.getString("pname") + "，寄往" + user.optString("address"),
					g.getString("pname"), "", g.getString("image"));
			return Backend.reply("success", true, "msg", "兑换成功");
		});
	}

	private static JSONArray products() {
		return Store.list("mall", "products");
	}

	private static JSONArray gifts() {
		return Store.list("mall", "gifts");
	}

	private static JSONArray cards() {
		return Store.list("mall", "cards");
	}

	/** What is left of a card: its passwords in stock, or a QQ card's count. */
	private static int innum(JSONObject card) {
		JSONArray stock = card.optJSONArray("stock");
		return stock != null ? stock.length() : card.optInt("innum");
	}

	private static JSONObject cardList(boolean qq) {
		JSONArray list = new JSONArray();
		for (int i = 0; i < cards().length(); i++) {
			JSONObject c = cards().optJSONObject(i);
			if (c.optBoolean("qq") == qq) {
				list.put(Store.obj("rno", c.optString("rno"), "image", c.optString("image"), "rname",
						c.optString("rname"), "innum", innum(c), "pointprice", c.optString("pointprice"), "price",
						c.optString("price")));
			}
		}
		return Backend.reply("list", list);
	}

	/** A card paid by points or by balance, at the card's own price. */
	private static JSONObject exCard(Request req, boolean points, String how, String to) throws Exception {
		JSONObject user = Users.get(req.uids());
		JSONObject c = Store.find(cards(), "rno", req.get("rno"));
		if (user == null || c == null) {
			return Backend.reply("code", "0002", "msg", "充值卡不存在", "failcount", "0");
		}
		if (innum(c) < 1) {
			return Backend.reply("code", "0003", "msg", "所选充值卡暂时没有库存", "failcount", "0");
		}
		if (to.isEmpty()) {
			return Backend.reply("code", "0004", "msg", "请在个人资料里填写号码", "failcount", "0");
		}
		if (!pay(user, points ? "points" : "balance", c.getInt(points ? "pointprice" : "price"))) {
			return Backend.reply("code", "0001", "msg", points ? "点数不足" : "余额不足", "failcount", "0");
		}
		String password = "";
		if (c.has("stock")) {
			password = (String) c.getJSONArray("stock").remove(0);
		} else {
			Store.put(c, "innum", c.getInt("innum") - 1);
		}
		exchanged(user, c.getString("rname") + "，" + how + to, c.getString("rname"), password, c.getString("image"));
		return Backend.reply("code", "0000", "msg", "兑换成功，" + c.getString("rname") + "已充值到" + to, "failcount", "0");
	}

	/** Takes the amount from a figure, or false when the user has too little. */
	private static boolean pay(JSONObject user, String figure, int amount) {
		if (Users.figure(user, figure) < amount) {
			return false;
		}
		Users.change(user, figure, -amount);
		return true;
	}

	/** The exchange's line in the user's record, which the exchange history lists. */
	private static void exchanged(JSONObject user, String rmessage, String present, String rpassword, String rimage) {
		JSONObject r = Users.record(user, 2, rmessage);
		Store.put(r, "present", present);
		Store.put(r, "rpassword", rpassword);
		Store.put(r, "rimage", rimage);
	}
}
