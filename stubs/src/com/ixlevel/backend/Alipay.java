/*
 * Part of the backend replacement (stubs/): binding an Alipay account and withdrawing balance to
 * it. The payment itself is an outside service that is not rebuilt: a withdrawal is kept in
 * mall.json's transfers (state "待转账") and taken from the balance.
 */
package com.ixlevel.backend;

import org.json.JSONObject;

class Alipay {

	static void register() {
		Backend.register("alipayInfo", req -> {
			JSONObject user = Users.get(req.uids());
			if (user == null || req.get("alipayno").isEmpty()) {
				return Backend.reply("code", "0001", "msg", "请输入正确的支付宝账户");
			}
			for (String key : new String[] { "realname", "idcardno", "alipayno" }) {
				Store.put(user, key, req.get(key));
			}
			return Backend.reply("code", "0000", "msg", "支付宝账户绑定成功");
		});
		Backend.register("saveAlipayTransfer", req -> {
			JSONObject user = Users.get(req.uids());
			int money = req.getInt("money", 0);
			if (user == null || user.optString("alipayno").isEmpty()) {
				return Backend.reply("code", "0002", "msg", "您还没有绑定支付宝");
			}
			if (money <= 0 || Users.figure(user, "balance") < money) {
				return Backend.reply("code", "0001", "msg", "余额不足");
			}
			Users.change(user, "balance", -money);
			Store.list("mall", "transfers").put(Store.obj("uids", user.getString("uids"), "money", money,
					"alipayno", user.getString("alipayno"), "realname", user.optString("realname"), "time",
					Users.now(), "state", "待转账"));
			Users.record(user, 2, "提现" + money + "元到支付宝" + user.getString("alipayno"));
			return Backend.reply("code", "0000", "msg", "提现申请已提交，" + money + "元将转到您的支付宝");
		});
	}
}
