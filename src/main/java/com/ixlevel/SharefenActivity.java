/*
 * Lets the user type a remark and share the item named by the "pid" intent extra. A send tap with
 * blank text only shows an alert. Otherwise the uids, pid and remark parameters are AES-encrypted,
 * Base64-encoded and appended to the sharesPro.do URL, then posted. The loading dialog opens when
 * the request starts and closes on failure or after the reply is handled. The screen finishes with
 * a toast only when the decrypted JSON reply has "success" equal to "true".
 */
package com.ixlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 分享动态界面
 * 
 *
 */
public class SharefenActivity extends Activity {

	private RelativeLayout rl_deta_fenx;
	private ImageButton tv_deta_fenx_back;
	private TextView tv_deta_biaoti;
	private TextView tv_deta_fenx_fasong;
	private EditText et_deta_fenx_neir;
	/**
	 * Stays null if the intent has no "pid" extra, and is sent as-is as the "pid" parameter.
	 */
	public String pid;
	/**
	 * Read once from the "config" preferences, giving an empty string if no "uids" was ever
	 * stored.
	 */
	public String uids;
	public String conent;
	public SharedPreferences sp;
	private LoadingDialog ld;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_deta_fenxiang);

		// 初始化布局
		rl_deta_fenx = (RelativeLayout) findViewById(R.id.rl_deta_fenx);

		tv_deta_biaoti = (TextView) findViewById(R.id.tv_deta_biaoti);
		tv_deta_fenx_back = (ImageButton) findViewById(R.id.tv_deta_fenx_back);
		tv_deta_fenx_fasong = (TextView) findViewById(R.id.tv_deta_fenx_fasong);
		et_deta_fenx_neir = (EditText) findViewById(R.id.et_deta_fenx_neir);

		// 得到pid
		pid = this.getIntent().getStringExtra("pid");

		// 提交分享用
		uids = getSharedPreferences("config", MODE_PRIVATE).getString("uids", "");
		// Created before any click is possible, so the request callbacks always find a dialog to
		// show and close.
		ld=new LoadingDialog(this);		//加载
		// 发送事件
		tv_deta_fenx_fasong.setOnClickListener(new View.OnClickListener() {
			private String params1;

			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and
				// takes the alert branch.
				conent = et_deta_fenx_neir.getText().toString().trim();
				// 判空
				if (conent.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SharefenActivity.this);
					builder.setMessage("请输入分享内容");
					// The listener below has an empty body, so the button only dismisses the
					// alert.
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.create().show();
				} else {

					FinalHttp fh = new FinalHttp();
					AjaxParams params = new AjaxParams();
					params.put("uids", uids);
					params.put("pid", pid);
					params.put("remark", conent);
					try {
						// The text form of the params is encrypted as a whole, and spaces are
						// stripped from the Base64 output before it goes into the URL.
						params1 = Base64.encode(AES256Encryption.encrypt(
								params.toString().getBytes())).replace(" ", "");

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The whole encoded parameter string follows the "?", so the request carries
					// its data in the URL, not in a form body.
					fh.post(Constant.URL + "sharesPro.do?" + params1,
							new AjaxCallBack<Object>() {

								@Override
								public void onStart() {
									ld.show();
									super.onStart();
								}

								// Closes the dialog and forwards to the three-argument failure
								// callback with error number 0.
								public void onFailure(Throwable t, String strMsg) {
									ld.close();
									super.onFailure(t, 0, strMsg);

								}

								@Override
								public void onSuccess(Object t) {
									String json = (String) t;
									byte[] decoded = Base64.decode(json);
									try {
										byte[] json2 = AES256Encryption
												.decrypt(decoded);
										String json_aes = new String(json2);
										JSONObject obj = new JSONObject(
												json_aes);
										// getString throws if "success" is missing, and the catch
										// below handles it; any value other than "true" leaves the
										// screen open with no message.
										if ("true".equals(obj.getString("success"))) {
											Toast.makeText(
													SharefenActivity.this,
													"分享成功", Toast.LENGTH_SHORT)
													.show();
											finish();
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
									// Runs after the try/catch on every success path, including
									// after finish(), so the dialog never stays open.
									ld.close();
									super.onSuccess(t);
								}
					});

				}
			}
		});
		// 关闭
		tv_deta_fenx_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
