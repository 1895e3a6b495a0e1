/*
 * Lists recharge cards fetched from an endpoint named by the launching intent and forwards the
 * chosen card to DuiWukaxinxiActivity. The reply is Base64 text of AES-encrypted JSON. It is
 * decoded, decrypted and parsed into an InfoBean, and a Handler message then sets a KaAdapter over
 * the bean's card list. Tapping an item checks stock, passes the card number, both prices and a
 * type flag to the next screen, then closes this one.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlevel.adapter.KaAdapter;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.Kabean;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class DuiWukasActivity extends Activity {

	private ListView lv_duihuan_liwu;
	private LoadingDialog ld;
	public InfoBean bean;
	public String uids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_duihuan_liwu);
		Intent intent = getIntent();
		// 拿值
		String jiekou = intent.getStringExtra("jiekou");

		lv_duihuan_liwu = (ListView) findViewById(R.id.lv_duihuan_liwu);
		// 从sharedPreferences获取uids
		uids = getSharedPreferences("config", MODE_PRIVATE).getString("uids", "");

		/******************* 联网获取数据 ******************/
		ld = new LoadingDialog(this);
		FinalHttp fh = new FinalHttp();
		// The endpoint is Constant.URL plus the "jiekou" extra, for example rechargeCardList.do
		// when launched from the menu; this request sends no parameters.
		fh.post(Constant.URL + jiekou, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {

				ld.show();
				super.onStart();
			}

			public void onFailure(Throwable t, String strMsg) {
				System.out.println("t+strMsg=======" + t + "------------"
						+ strMsg);
				ld.close();
				super.onFailure(t, 0, strMsg);
			};

			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject obj = new JSONObject(json_aes);
					// bean is assigned before the message is sent, so handleMessage sees the
					// parsed list; if any step throws, no message is sent and the list stays
					// without an adapter.
					bean = new InfoBean();
					bean.parseJSON8(obj);
	
					handler.sendEmptyMessage(1);
				} catch (Exception e) {

					e.printStackTrace();
				}
				ld.close();
				super.onSuccess(t);
			};

		});

		lv_duihuan_liwu = (ListView) findViewById(R.id.lv_duihuan_liwu);
		lv_duihuan_liwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Kabean lb = (Kabean) parent.getItemAtPosition(position);

				Intent intent = new Intent(DuiWukasActivity.this,
						DuiWukaxinxiActivity.class);
				// Items with an innum of 0 only show an out-of-stock toast, and the list stays
				// open so another card can be chosen.
				if (lb.innum == 0) {
					Toast.makeText(DuiWukasActivity.this,
							"所选充值卡暂时没有库存，请选择其他面值", Toast.LENGTH_SHORT).show();
				} else {
// 					区分Q币直充和其他充值卡
					if (lb.rname.contains("Q币直充")) {
						// Items whose rname contains the marker text are flagged "qq" and all
						// others "tel"; the remaining extras are identical in both branches.
						intent.putExtra("rno", lb.rno);
						intent.putExtra("pointprice", lb.pointprice);
						intent.putExtra("price", lb.price);
// 						标记充值类型
						intent.putExtra("biaoji", "qq");
						startActivity(intent);
						finish();
					} else {
						intent.putExtra("rno", lb.rno);
						intent.putExtra("pointprice", lb.pointprice);
						intent.putExtra("price", lb.price);
						intent.putExtra("biaoji", "tel");
						startActivity(intent);
						finish();
					}

				}

			}
		});

	}

	/**
	 * Any message, whatever its what value, rebuilds the adapter from bean.kb.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			lv_duihuan_liwu.setAdapter(new KaAdapter(DuiWukasActivity.this,
					bean.kb));
		}
	};
}
