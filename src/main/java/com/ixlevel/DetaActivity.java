/*
 * Loads one product's details for the "pid" extra and shows its image, title, description and
 * price. It also has rows that open the comment and share screens for the same pid. The request
 * parameters are encrypted with AES256Encryption, Base64-encoded and appended after "?" in the
 * URL. The reply is Base64-decoded and decrypted before parsing. The loading dialog opens when the
 * request starts and closes on both failure and success.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.bean.XiangQ;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 商品详情(旧)：与NewDataActivity同一个详情接口；评论和分享
 * 
 */
public class DetaActivity extends Activity implements View.OnClickListener {
	private ImageButton ib_deta_back;
	private ImageView iv_deta_image;
	private TextView tv_deta_biaoti;
	private TextView tv_deta_price;
	private TextView tv_deta_jieshao;
	private RelativeLayout rl_deta_pingl;
	private RelativeLayout rl_deta_fenx;
	private String pid;
	private String uids;
	private String params1;
	private LoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deta);
		ib_deta_back = (ImageButton) findViewById(R.id.ib_deta_back);
		iv_deta_image = (ImageView) findViewById(R.id.iv_deta_image);
		tv_deta_biaoti = (TextView) findViewById(R.id.tv_deta_biaoti);
		tv_deta_price = (TextView) findViewById(R.id.tv_deta_price);
		tv_deta_jieshao = (TextView) findViewById(R.id.tv_deta_jieshao);
		rl_deta_pingl = (RelativeLayout) findViewById(R.id.rl_deta_pingl);
		rl_deta_fenx = (RelativeLayout) findViewById(R.id.rl_deta_fenx);
		ib_deta_back.setOnClickListener(this);
		rl_deta_pingl.setOnClickListener(this);
		rl_deta_fenx.setOnClickListener(this);

		pid = getIntent().getStringExtra("pid");
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		// If nothing was stored under "uids", an empty string is sent with the request.
		uids = sp.getString("uids", "");
		ld = new LoadingDialog(this);
		initData();
	}

	/**
	 * 商品详情：productDetail.do，与NewDataActivity相同
	 */
	private void initData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("pid", pid);
		try {
			// The whole parameter string from AjaxParams.toString is encrypted as one block, not
			// value by value. Spaces are removed from the Base64 text before it is put into the
			// URL.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "productDetail.do?" + params1, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ld.close();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String json = (String) t;
				// The body is treated as Base64 text of AES-encrypted JSON. Its "Obj" object
				// carries both the XiangQ fields and productPrice.
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject obj = new JSONObject(json_aes).getJSONObject("Obj");
					XiangQ xq = new XiangQ().parseJSON(obj);
					// The image path is Constant.URL plus "uploadimages/product2/" plus the parsed
					// thumbnImage2 value.
					XinApplication.getIns().display(
							Constant.URL + "uploadimages/product2/" + xq.getThumbnImage2(), iv_deta_image);
					tv_deta_biaoti.setText(xq.getSigns());
					tv_deta_jieshao.setText(xq.getDescription());
					// The price is read straight from obj rather than from XiangQ and is shown
					// after a "￥" sign. If the key is missing, the catch is reached, and the title
					// and description already set stay on screen.
					tv_deta_price.setText("￥" + obj.getString("productPrice"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sits outside the try, so the dialog closes even when decryption or parsing
				// fails.
				ld.close();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_deta_back:
			finish();
			break;
		// Both rows pass the same pid on, so the comment and share screens refer to this product.
		case R.id.rl_deta_pingl:
			Intent intent = new Intent(DetaActivity.this, DetaActivity_comment.class);
			intent.putExtra("pid", pid);
			startActivity(intent);
			break;
		case R.id.rl_deta_fenx:
			Intent intent1 = new Intent(DetaActivity.this, SharefenActivity.class);
			intent1.putExtra("pid", pid);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

}
