/*
 * Shows the user's collection categories in a list. onCreate reads uids, binds the views and posts
 * the parameter "fid=2" to Constant.SHOUC after AES-encrypting and Base64-encoding it. On success
 * the reply is decoded, decrypted and parsed by ShouChangService into sitem, and only then is
 * MyAdaper attached. The adapter and the row click handler both read sitem. Tapping a row opens
 * StoreItemActivity with that row's cid and class name, and the top button returns to
 * NewMainActivity.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.ShouChang;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.onetwoseven.StoreItemActivity;
import com.ixlevel.service.ShouChangService;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的收藏的界面
 *
 */
public class ShoucActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView lv_shouc;
	public ImageView iv_xiaogongji;
	private ImageButton ib_shouc_to_newmain;
	private InfoBean bean;
	/**
	 * Stays null until a reply is parsed, so nothing reads it before the adapter is set.
	 */
	private List<ShouChang> sitem;
	private LoadingDialog ld;
	public String uids;
	
	/**
	 * Holds the encrypted, Base64-encoded parameter string that is appended to the request URL.
	 */
	private String params1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_shouc_a);
		uids = getSharedPreferences("config", MODE_PRIVATE).getString("uids", "");
		// initView must run first, because setListener registers on lv_shouc, which initView
		// assigns.
		initView();
		setListener();
		FinalHttp fh = new FinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("fid", "2");
		try {
			byte[] encrypt = AES256Encryption.encrypt(params.toString().getBytes());
			String encode = Base64.encode(encrypt);
			// Spaces are removed from the Base64 text so it can be concatenated straight into the
			// URL.
			params1 = encode.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// No separator is added here, so Constant.SHOUC itself must end where the encoded
		// parameters begin.
		fh.post(Constant.SHOUC+params1, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, 0, strMsg);
			}

			@Override
			public void onSuccess(Object t) {

				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				ShouChangService service = new ShouChangService();
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					sitem = service.parseJsonBlogs(json_aes);
					// Reached only if decoding, decryption and parsing all succeed; otherwise the
					// exception is printed and the list stays empty.
					lv_shouc.setAdapter(new MyAdaper());
				} catch (Exception e) {
					e.printStackTrace();
				}

				super.onSuccess(t);
			}

		});
		ld = new LoadingDialog(this);

	}

	// 设置监听
	private void setListener() {
		lv_shouc.setOnItemClickListener(this);
	}

	// 初始化布局
	private void initView() {
		lv_shouc = (ListView) findViewById(R.id.lv_shouc);
		iv_xiaogongji = (ImageView) findViewById(R.id.iv_xiaogongji_shouc);
		ib_shouc_to_newmain = (ImageButton) findViewById(R.id.ib_shouc_to_newmain);
		ib_shouc_to_newmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing after the launch keeps this screen out of the back stack, so Back from
				// the main screen won't return here.
				Intent intent = new Intent(ShoucActivity.this,
						NewMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private class MyAdaper extends BaseAdapter {

		@Override
		public int getCount() {
			return sitem.size();
		}

		@Override
		public Object getItem(int position) {
			return sitem.get(position);
		}

		@Override
		public long getItemId(int id) {
			// Row ids equal positions, e.g. the third row has id 2.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the two child views only for new rows; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ShoucActivity.this).inflate(
						R.layout.il_main_shouc_item, null);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.iv_shouc_item);
				holder.tv = (TextView) convertView
						.findViewById(R.id.tv_shouc_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShouChang gitem = sitem.get(position);
			holder.tv.setText(gitem.getClassName());
			String suri = Constant.IMAGE_TOU + gitem.getImage();
			// The image URL is Constant.IMAGE_TOU plus the item's image path, with
			// default_collection passed as the drawable for the call.
			XinApplication.getIns().display(suri, holder.iv,R.drawable.default_collection);

			
			// 最后一项不显示分隔线
			if (position == getCount() - 1) {
				convertView.findViewById(R.id.dividerLine).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.dividerLine).setVisibility(
						View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv;
			TextView tv;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				StoreItemActivity.class);
		// The cid and title extras are taken from the same sitem entry the row displays.
		intent.putExtra("cid", sitem.get(position).getCid());
		intent.putExtra("title", sitem.get(position).getClassName());
		System.out.println("dasjdsaoidoiaso"+sitem.get(position).getCid()+"---------"+sitem.get(position).getClassName());
		startActivity(intent);
	}

}
