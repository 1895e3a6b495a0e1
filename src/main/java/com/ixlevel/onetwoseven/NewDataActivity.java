/*
 * Shows one product's detail page. onCreate reads the pid, builds the views with the detail as the
 * comment list's header, attaches the listeners that need only the pid, and then requests the
 * detail. The reply is decoded, decrypted and parsed into xq, price and nib before setData fills
 * the views. setData also wires the favourite, phone and address taps, so they never run while xq
 * is null. A favourite is sent on a background thread, and its outcome returns through the handler
 * on the main thread.
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.DetaActivity_comment;
import com.ixlevel.R;
import com.ixlevel.SharefenActivity;
import com.ixlevel.XinApplication;
import com.ixlevel.adapter.XiangqpAdapter;
import com.ixlevel.bean.XiangQ;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.service.ShoucService;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 商品/商家详情：图片、介绍、价格、电话、地址、收藏数和分享数，以及用户评论。
 * 收藏(findById)、分享到动态(SharefenActivity)、评论(DetaActivity_comment)、拨打商家电话。
 */
public class NewDataActivity extends BaseTwoActivity implements View.OnClickListener {

	private String fid;// 商品pid
	private String params1;
	private String price;
	/**
	 * Set only after a successful detail reply; every handler that reads it is attached in
	 * setData.
	 */
	private XiangQ xq;
	/**
	 * Created before the request so that parseJSON_data has a target; its nxqpl list feeds the
	 * comment adapter.
	 */
	private NewInfoBean nib;
	private XiangqpAdapter adapter;

	private ImageButton ib_newdata_back;
	private ListView lv_newdata_pl;
	private ImageView iv_newdata_image;
	private TextView tv_newdata_biaoti;
	private TextView tv_newdata_price;
	private TextView tv_newdata_jieshao;
	private TextView tv_newdata_dianhua;
	private TextView tv_newdata_dizhi;
	private TextView tv_newdata_shouc;
	private TextView tv_newdata_fenx;
	private RelativeLayout rl_newdata_dianhua;
	private RelativeLayout rl_newdata_dizhi;
	private LinearLayout ll_newdata_shouc;
	private LinearLayout ll_newdata_fenx;
	private LinearLayout ll_newdata_pinglun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newdata);
		fid = getIntent().getStringExtra("fid");
		nib = new NewInfoBean();
		// initView must run before initData, because the reply callback writes into the views that
		// initView looks up.
		initView();
		setListener();
		initData();
	}

	private void initView() {
		ib_newdata_back = (ImageButton) findViewById(R.id.ib_newdata_back);
		lv_newdata_pl = (ListView) findViewById(R.id.lv_newdata_pl);
		ll_newdata_shouc = (LinearLayout) findViewById(R.id.ll_newdata_shouc);
		ll_newdata_fenx = (LinearLayout) findViewById(R.id.ll_newdata_fenx);
		ll_newdata_pinglun = (LinearLayout) findViewById(R.id.ll_newdata_pinglun);
		tv_newdata_shouc = (TextView) findViewById(R.id.tv_newdata_shouc);
		tv_newdata_fenx = (TextView) findViewById(R.id.tv_newdata_fenx);
		// 详情部分是评论列表的头部
		View head = View.inflate(this, R.layout.activity_newdata_head, null);
		iv_newdata_image = (ImageView) head.findViewById(R.id.iv_newdata_image);
		tv_newdata_biaoti = (TextView) head.findViewById(R.id.tv_newdata_biaoti);
		tv_newdata_price = (TextView) head.findViewById(R.id.tv_newdata_price);
		tv_newdata_jieshao = (TextView) head.findViewById(R.id.tv_newdata_jieshao);
		tv_newdata_dianhua = (TextView) head.findViewById(R.id.tv_newdata_dianhua);
		tv_newdata_dizhi = (TextView) head.findViewById(R.id.tv_newdata_dizhi);
		rl_newdata_dianhua = (RelativeLayout) head.findViewById(R.id.rl_newdata_dianhua);
		rl_newdata_dizhi = (RelativeLayout) head.findViewById(R.id.rl_newdata_dizhi);
		// Passing false for isSelectable keeps the detail from acting as a clickable list item.
		// The header must be added before setAdapter, which setData calls later.
		lv_newdata_pl.addHeaderView(head, null, false);
	}

	/**
	 * 返回、分享、评论只需要pid；收藏、电话、地址在详情到达后才设置
	 */
	private void setListener() {
		ib_newdata_back.setOnClickListener(this);
		ll_newdata_fenx.setOnClickListener(this);
		ll_newdata_pinglun.setOnClickListener(this);
	}

	/**
	 * 商品详情：productDetail.do，uids和pid加密；回复 Obj{…, istroe, productPrice, commList[]}
	 */
	private void initData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		params.put("pid", fid);
		// The parameter text is AES-encrypted and Base64-encoded, so the query string carries one
		// opaque token instead of readable uids and pid pairs.
		try {
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The token follows the '?' directly with no parameter name, and the post sends no body
		// parameters.
		fh.post(Constant.URL + "productDetail.do?" + params1, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				// show() runs before the request and close() runs on failure or after success,
				// parsed or not, so each show is matched by one close.
				show();
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				close();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String json = (String) t;
				// The reply is undone in reverse order: Base64 decode, then decrypt, then parse as
				// JSON.
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					// Every field sits under Obj. A missing key or an unreadable reply throws into
					// the catch, which leaves the views empty and the setData listeners
					// unattached.
					JSONObject obj = new JSONObject(json_aes).getJSONObject("Obj");
					// thumbnImage2, telephone, address, collection, shares, description, signs, dayPoints
					xq = new XiangQ().parseJSON(obj);
					// istroe and productPrice are read outside XiangQ's parser, so if one is
					// missing the code stops before setData, even though xq was already built.
					xq.setIstroe(obj.getString("istroe"));
					price = obj.getString("productPrice");
					// commList must be a JSON array; nib parses it, and setData then hands
					// nib.nxqpl to the adapter.
					nib.parseJSON_data(obj.getJSONArray("commList"));
					setData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				close();
			}
		});
	}

	private void setData() {
		XinApplication.getIns().display(Constant.URL + "uploadimages/product2/" + xq.getThumbnImage2(),
				iv_newdata_image);
		tv_newdata_biaoti.setText(xq.getSigns());
		// Prefixes the full-width yen sign to the raw price text, so "12.5" shows as ￥12.5.
		tv_newdata_price.setText("￥" + price);
		tv_newdata_jieshao.setText(xq.getDescription());
		tv_newdata_dianhua.setText(xq.getTelephone());
		tv_newdata_dizhi.setText(xq.getAddress());
		setShouc();
		// The share count comes straight from the reply, for example 分享(3), and unlike the
		// favourite count it is never raised locally.
		tv_newdata_fenx.setText("分享(" + xq.getShares() + ")");
		adapter = new XiangqpAdapter(this, nib.nxqpl);
		lv_newdata_pl.setAdapter(adapter);
		// These are attached only here, after xq exists, so tapping favourite, phone or address
		// before the reply does nothing.
		ll_newdata_shouc.setOnClickListener(this);
		rl_newdata_dianhua.setOnClickListener(this);
		rl_newdata_dizhi.setOnClickListener(this);
	}

	/** istroe为"1"表示我已收藏 */
	private void setShouc() {
		// Any value other than the exact text "1" shows the label for a product that is not yet
		// favourited.
		if ("1".equals(xq.getIstroe())) {
			tv_newdata_shouc.setText("已收藏(" + xq.getCollection() + ")");
		} else {
			tv_newdata_shouc.setText("收藏(" + xq.getCollection() + ")");
		}
	}

	/**
	 * Created on the main thread with its Looper, so the toasts and text updates run there. A what
	 * of 1 means a stored favourite; 2 means failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				xq.setIstroe("1");
				// The collection count is kept as text, so it is parsed, incremented and turned
				// back into text; "7" becomes "8". The value must be integer text.
				xq.setCollection((Integer.parseInt(xq.getCollection()) + 1) + "");
				setShouc();
				Toast.makeText(NewDataActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(NewDataActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_newdata_back:
			finish();
			break;
		case R.id.ll_newdata_shouc:
			// When the product is already favourited, only a toast appears and no request is sent,
			// so this screen never raises the count twice.
			if ("1".equals(xq.getIstroe())) {
				Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
				break;
			}
			// 收藏：findById?uids=&pid=，回复不读
			new Thread() {
				// Network work must not run on the main thread. Any exception counts as failure,
				// and a normal return counts as success whatever the server replied.
				public void run() {
					try {
						ShoucService.sendDataByPost(Constant.URL, getUids(), fid);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}.start();
			break;
		// Sharing and commenting pass only the pid as extra "pid", so they work before the detail
		// arrives.
		case R.id.ll_newdata_fenx:
			Intent intent_fenx = new Intent(this, SharefenActivity.class);
			intent_fenx.putExtra("pid", fid);
			startActivity(intent_fenx);
			break;
		case R.id.ll_newdata_pinglun:
			Intent intent_pl = new Intent(this, DetaActivity_comment.class);
			intent_pl.putExtra("pid", fid);
			startActivity(intent_pl);
			break;
		case R.id.rl_newdata_dianhua:
			// ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
			// the user still presses call.
			Intent intent_tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + xq.getTelephone()));
			startActivity(intent_tel);
			break;
		case R.id.rl_newdata_dizhi:
			// The address is only shown in a long toast; no map is opened.
			Toast.makeText(this, xq.getAddress(), Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
