/*
 * Compose screen for a new private letter to the user whose id arrives as the "fid" extra. Tapping
 * send posts the sender's uid, the text and the target id through Aesafinalutil to
 * sendPrivateMsg.do. If the reply code is "0000", the screen shows a toast and closes; for any
 * other code it shows a failure toast and keeps the text for another try.
 */
package com.ixlevel.onetwoseven;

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

public class SenPrivateLetterActivity extends BaseTwoActivity implements View.OnClickListener{
	private ImageButton ib_send_back;
	private TextView tv_send_fasong;
	private EditText et_send_privateletter;
	private String sendMsg;
	private String targetUids;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendprivateletter_activity);
		// The "fid" extra is used as the recipient id for every send from this screen.
		targetUids=getIntent().getStringExtra("fid");
		initView();
		setListener();
	}
	private void initView(){
		ib_send_back=(ImageButton) findViewById(R.id.ib_send_back);
		tv_send_fasong=(TextView) findViewById(R.id.tv_send_fasong);
		et_send_privateletter=(EditText) findViewById(R.id.et_send_privateletter);
		
	}
	private void setListener(){
		ib_send_back.setOnClickListener(this);
		tv_send_fasong.setOnClickListener(this);
	}
	/**
	 * The parameter string and the endpoint go to Aesafinalutil, and its reply arrives in result
	 * inside onPostExecute.
	 */
	private void initData(String content){
		AjaxParams params=new AjaxParams();
		params.put("uids", getUids());
		params.put("conten", content);
		params.put("targetUids", targetUids);
		Aesafinalutil afl=new Aesafinalutil(){
			@Override
			public void onPreExecute() {
				show();
			}
			
			@Override
			public void onPostExecute() {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// On success the screen finishes; on failure it stays open with the text still
					// in the field.
					if (jsonObject.getString("code").equals("0000")) {
						Toast.makeText(SenPrivateLetterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					finish();
					}else{
						Toast.makeText(SenPrivateLetterActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Called after either branch and after a JSON error, so the progress display is
				// always closed.
				close();
			}
		};
		String urlString=Constant.URL + "sendPrivateMsg.do?";
		afl.execute(urlString, params.toString());
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_send_back:
			finish();
			break;
		case R.id.tv_send_fasong:
			// No empty check is done here, so the field's text is sent exactly as it is.
			initData(et_send_privateletter.getText().toString());
			break;
		default:
			break;
		}
	}
}
