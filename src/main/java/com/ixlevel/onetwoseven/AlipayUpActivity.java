/*
 * Lets a user withdraw a fixed amount to a bound Alipay account. onCreate reads the stored
 * "alipayno" from the "config" preferences. If it is empty, a dialog offers to open
 * AlipayActivity; otherwise initData fetches the balance to display. The spinner listener records
 * the chosen position in alipay_up_int, and a click on the withdraw text sends the matching amount
 * through initDataUp, which toasts the server's message and closes the screen. Both requests send
 * the inherited uids and show the base class's loading dialog while they run.
 */
package com.ixlevel.onetwoseven;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayUpActivity extends BaseTwoActivity implements View.OnClickListener{

	private ImageButton ib_alipayup_to_main;
	private TextView tv_alipayup_balance;
	private TextView tv_alipayup_tixian;
	private Spinner spinner_alipay_up_money;
	private ArrayAdapter<String> adapter; 
	private SharedPreferences sp;
	/**
	 * Last spinner position chosen; it starts at 0, matching setSelection(0) on the prompt entry.
	 */
	private int alipay_up_int;
	/**
	 * Display labels: index 0 is a prompt ("please choose withdrawal amount"), and indices 1 to 3
	 * line up with alipay_up.
	 */
	private static final String[] alipay_spinner = {"  请选择提现金额", "  100元", "  150元", "  200元"};
	/**
	 * Amounts posted to the server, indexed by spinner position; the empty entry at 0 pairs with
	 * the prompt and is never sent because onClick rejects position 0.
	 */
	private static final String[] alipay_up = {"", "100", "150", "200"};
	private int balance;
	private String alipayno;
	private EditText et_alipayup_balance;
	private static final long SPLASH_DELAY_MILLIS = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipayup_activity);
		
		initView();
		setListener();
		
		// Same "config" file the base class reads; an empty or missing "alipayno" means no Alipay
		// account is bound.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		alipayno = sp.getString("alipayno", "");
		// 未绑定支付宝时先提示去绑定
		if (alipayno.equals("")) {
			showSendDialog();
		} else {
			initData();
		}
	}
	
	private void initData() {
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		Aesafinalutil afl = new Aesafinalutil() {

			@Override
			public void onPreExecute() {
				AlipayUpActivity.this.show();
			}

			@Override
			public void onPostExecute() {
				try {
					// Expects an "Obj" object holding an integer "balance"; on a parse failure the
					// balance text is left unchanged, but close() below still runs, so the loading
					// dialog is dismissed.
					JSONObject jsonObject = new JSONObject(result);
					JSONObject obj = jsonObject.getJSONObject("Obj");
					balance = obj.getInt("balance");
					tv_alipayup_balance.setText(balance + "元");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				AlipayUpActivity.this.close();
			}
		};
		// The URL is the base URL plus the endpoint, and the params' string form is passed as the
		// second argument.
		afl.execute(Constant.URL + "getDayPoints.do?", params.toString());
	}

	private void initView() {
		ib_alipayup_to_main = (ImageButton) findViewById(R.id.ib_alipayup_to_main);
		tv_alipayup_balance = (TextView) findViewById(R.id.tv_alipayup_balance);
		tv_alipayup_tixian = (TextView) findViewById(R.id.tv_alipayup_tixian);
		spinner_alipay_up_money = (Spinner) findViewById(R.id.spinner_alipay_up_money);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, alipay_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_alipay_up_money.setAdapter(adapter);
		// Starts on the prompt so no amount is preselected.
		spinner_alipay_up_money.setSelection(0);
		
		
	}
	private void setListener() {
		ib_alipayup_to_main.setOnClickListener(this);
		tv_alipayup_tixian.setOnClickListener(this);
		spinner_alipay_up_money.setOnItemSelectedListener(new SpinnerSelectedListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_alipayup_to_main:
			Intent intent = new Intent(AlipayUpActivity.this, NewMainActivity.class);
			startActivity(intent);
			// Finishing after starting NewMainActivity removes this screen from the back stack.
			this.finish();
			break;
		case R.id.tv_alipayup_tixian:
			// Position 0 is the prompt, so the user is asked by toast to pick an amount instead of
			// sending a request.
			if (alipay_up_int == 0) {
				Toast.makeText(AlipayUpActivity.this, "请选择要提现的金额", Toast.LENGTH_SHORT).show();
			} else {
				initDataUp();
			}
			break;

		default:
			break;
		}
	}
	private void initDataUp() {
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		// Example: spinner position 2 selects alipay_up[2], so "150" is posted as money; trim
		// leaves these entries unchanged.
		params.put("money", alipay_up[alipay_up_int].trim());
		Aesafinalutil afl = new Aesafinalutil() {

			@Override
			public void onPreExecute() {
				AlipayUpActivity.this.show();
			}

			@Override
			public void onPostExecute() {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					String msg = jsonObject.getString("msg");
					// Code "0000" and every other code take the same path: the server's msg is
					// toasted and the activity finishes.
					if (code.equals("0000")) {
						Toast.makeText(AlipayUpActivity.this, msg, Toast.LENGTH_SHORT).show();
						AlipayUpActivity.this.finish();
					} else {
						Toast.makeText(AlipayUpActivity.this, msg, Toast.LENGTH_SHORT).show();
						AlipayUpActivity.this.finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Runs after finish() as well, because finish only schedules destruction, so the
				// loading dialog is closed on every path.
				AlipayUpActivity.this.close();
			}
		};
		afl.execute(Constant.URL + Interface.SAVEALIPAYTRANSFER, params.toString());
	}

		class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Only stores the index; initDataUp reads it when the withdraw text is clicked.
				alipay_up_int = position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		}
		
		
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(
					Message msg) {
				showSendDialog();
			};

		};
		
		/**
		 * Not cancelable, so the user must pick a button; both buttons finish this activity, and
		 * the positive one first opens AlipayActivity to bind an account.
		 */
		private void showSendDialog() {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(AlipayUpActivity.this);
			builder.setCancelable(false);
			builder.setTitle("提示");
			builder.setMessage("您还没有绑定支付宝，去绑定吗？");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(AlipayUpActivity.this, AlipayActivity.class);
					startActivity(intent);
					AlipayUpActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AlipayUpActivity.this.finish();
				}
			});
			builder.create().show();
		};
}
