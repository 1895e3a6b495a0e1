/*
 * Lets the user bind or update a payment account together with a real name and an ID number,
 * prefilled from the "config" preferences. The change flag is set in onCreate from whether an
 * account is already stored, and it decides whether a confirmation dialog appears before
 * submitting. initData posts the three fields through Aesafinalutil. On success it writes them
 * back to preferences and closes the screen.
 */
package com.ixlevel.onetwoseven;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.util.Constant;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayActivity extends BaseTwoActivity implements View.OnClickListener {
	private ImageButton ib_alipay_to_newmain;
	private EditText et_alipay_people, et_alipay_name;
	private EditText et_alipay_zhifubao;
	private TextView tv_alipay_bangding;
	private SharedPreferences sp;
	private TextView tv_alipay_add;
	private String alipayno;
	/**
	 * True when no account is stored, so the first bind goes through showSendDialog; false once
	 * one is saved, when the account field is also locked and greyed.
	 */
	private boolean change;
	private String realname,idcardno;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_activity);
		initView();
		setListener();
		// sp is assigned after setListener, but the listeners use it only after a click, by which
		// time it is set.
		sp= getSharedPreferences("config", Context.MODE_PRIVATE);
		alipayno = sp.getString("alipayno", "");
		realname = sp.getString("realname", "");
		idcardno = sp.getString("idcardno", "");
		// An empty stored account marks the first bind.
		if(alipayno.equals("")){
			tv_alipay_bangding.setText("绑定支付宝账号");
			change = true;
		}else{
			
			et_alipay_zhifubao.setEnabled(false);
			et_alipay_zhifubao.setText(alipayno);
			et_alipay_zhifubao.setTextColor(getResources().getColor(R.color.huice));
			tv_alipay_bangding.setText("修改信息");
			change = false;
		}
		et_alipay_people.setText(idcardno);
		et_alipay_name.setText(realname);
	}
		/**
		 * 初始化
		 */
		private void initView() {
			et_alipay_zhifubao=(EditText) findViewById(R.id.et_alipay_zhifubao);
			et_alipay_people=(EditText) findViewById(R.id.et_alipay_people);
			et_alipay_name=(EditText) findViewById(R.id.et_alipay_name);
			tv_alipay_add=(TextView) findViewById(R.id.tv_alipay_add);
			ib_alipay_to_newmain=(ImageButton) findViewById(R.id.ib_alipay_to_newmain);
			tv_alipay_bangding=(TextView) findViewById(R.id.tv_alipay_bangding);
		}
		private void setListener(){
			tv_alipay_add.setOnClickListener(this);
			ib_alipay_to_newmain.setOnClickListener(this);
			tv_alipay_bangding.setOnClickListener(this);
		}
		/**
		 * Builds params from the current field text and getUids. Aesafinalutil calls onPreExecute
		 * before the request and onPostExecute once result is filled in. On code "0000" the
		 * account field is locked, the three values are saved and the screen finishes; any other
		 * code only shows msg.
		 */
		private void initData(){
			AjaxParams ap = new AjaxParams();
			ap.put("uids", getUids());
			ap.put("realname", et_alipay_name.getText().toString());
			ap.put("idcardno", et_alipay_people.getText().toString());
			ap.put("alipayno", et_alipay_zhifubao.getText().toString());
			Aesafinalutil afl = new Aesafinalutil() {
				
				@Override
				public void onPreExecute() {
					AlipayActivity.this.show();
				}
				
				@Override
				public void onPostExecute() {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						String msg = jsonObject.getString("msg");
						if(code.equals("0000")){
							et_alipay_zhifubao.setEnabled(false);
							tv_alipay_add.setText("修改信息");
							SharedPreferences.Editor e = sp.edit();
							e.putString("realname", et_alipay_name.getText().toString());
							e.putString("idcardno", et_alipay_people.getText().toString());
							e.putString("alipayno", et_alipay_zhifubao.getText().toString());
							e.commit();
							Toast.makeText(AlipayActivity.this, msg, Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(AlipayActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AlipayActivity.this.close();
				}
			};
			// The encoded parameter string goes to execute together with the endpoint URL.
			afl.execute(Constant.URL+"alipayInfo.do?", ap.toString());
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_alipay_add:
				if(tv_alipay_add.getText().equals("绑定支付宝账户")){
					showSendDialog();
				}else if(tv_alipay_add.getText().equals("修改信息")){
					initData();
				}
				break;
			case R.id.ib_alipay_to_newmain:
				Intent intent = new Intent(this, NewMainActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_alipay_bangding:
				if(et_alipay_zhifubao.getText().toString().length()<1){
					Toast.makeText(this, "请输入正确的支付宝账户", Toast.LENGTH_SHORT).show();
					return;
				}
				if(change){
					showSendDialog();
				}else{
					initData();
				}
				break;
			default:
				break;
			}
			
		}
		/**
		 * Confirming submits through initData; cancelling only dismisses the dialog and leaves the
		 * fields as typed.
		 */
		private void showSendDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		    builder.setTitle("提示"); 
		    builder.setMessage("支付宝账户只能绑定一次，确定吗？"); 
		    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
		      public void onClick(DialogInterface dialog, int which) {
		    	  initData();
		      } 
		    }); 
		    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
		      public void onClick(DialogInterface dialog, int which) {
		      } 
		    }); 
		    builder.create().show(); 
		}
}
