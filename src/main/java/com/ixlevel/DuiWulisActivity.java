/*
 * Lists the gifts that can be redeemed. persentList is posted with no parameters, the JSON reply
 * is parsed into a new InfoBean by parseJSON6, and the handler then sets a LiwuAdapter over
 * bean.lub. Tapping a gift passes its prid, pointprice and price to DuiWuLiwuxinxiActivity and
 * closes this list.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlevel.adapter.LiwuAdapter;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.LiwuBean;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DuiWulisActivity extends Activity{
	/**
	 * Replaced on each successful reply; the handler reads its lub list when it builds the
	 * adapter.
	 */
	public InfoBean bean;
	private ListView lv_duihuan_liwu;
	public String uids;
	

	/**
	 * Created during Activity construction on the main thread, so handleMessage runs there; the
	 * what value 1 is not examined.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv_duihuan_liwu.setAdapter(new LiwuAdapter(DuiWulisActivity.this,
					bean.lub));
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_duihuan_liwu);
		lv_duihuan_liwu = (ListView) findViewById(R.id.lv_duihuan_liwu);
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		fh.post(Constant.URL + "persentList", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					};

					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, 0, strMsg);
					};

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						try {
							JSONObject obj = new JSONObject(json);
							bean = new InfoBean();
							bean.parseJSON6(obj);
							// The message is sent only after parsing succeeds, so a JSONException
							// leaves the list empty.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

				});
		
		lv_duihuan_liwu=(ListView)findViewById(R.id.lv_duihuan_liwu);
		lv_duihuan_liwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The cast requires that LiwuAdapter return LiwuBean items from getItemAtPosition.
				LiwuBean lb=(LiwuBean)parent.getItemAtPosition(position);
				Intent intent =new Intent(DuiWulisActivity.this,DuiWuLiwuxinxiActivity.class);
				intent.putExtra("prid", lb.prid);
				intent.putExtra("pointprice", lb.pointprice);
				intent.putExtra("price", lb.price);	
				startActivity(intent);	
				// The list closes after opening the detail screen, so going back from the detail
				// does not return here.
				finish();
			}
		
		});		

	}
}
