/*
 * Collects a feedback message and posts it, together with the stored user id, to the server's
 * addFeed endpoint as an encrypted query string, then reacts to the reply through a message
 * handler. Tapping submit reads the trimmed text, rejects an empty message, disables the button
 * and calls addFeed. The reply callback decrypts the response and sends a message code to the
 * handler, which shows a toast, closes the screen and re-enables the button. The submit button's
 * enabled state is the in-flight guard shared by the click handler and the handler.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FanKuiActivity extends Activity implements View.OnClickListener {
    private static final String LOG = "FanKui";
    private EditText yijianET;
    /**
     * Refreshed by getMessageFromET on every submit tap; addFeed reads it afterwards, so it must
     * be set first.
     */
    private String messageStr;
    private String params1;
    private Button present;
    private ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        initView();
    }

    /**
     * 获取EditText输入框的Txt
     */
    private void getMessageFromET() {
        // Trimming means input of only spaces becomes length 0 and is rejected in onClick.
        messageStr = yijianET.getText().toString().trim();
    }

    /**
     * 初始化内容
     */
    private void initView() {
        back = (ImageButton) findViewById(R.id.back_fankui);
        back.setOnClickListener(this);
        present = (Button) findViewById(R.id.present);
        present.setOnClickListener(this);
        yijianET = (EditText) findViewById(R.id.yijianDT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.back_fankui:
                finish();
                break;
                //提交
            case R.id.present:
                getMessageFromET();
                // The button is disabled only while a request is in flight, so a tap in that state
                // shows the network toast instead of sending a second request.
                if (present.isEnabled()) {
                    if (messageStr.length() < 1) {
                        Toast.makeText(FanKuiActivity.this, "请输入意见内容", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Disabled before sending so repeated taps cannot post twice; only the handler
                    // turns it back on.
                    present.setEnabled(false);
                    addFeed();
                } else
                    Toast.makeText(FanKuiActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 获取登陆后用户的唯一标识
     *
     * @return
     */
    private String getUidsFromSP() {
        SharedPreferences preferences = getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // Falls back to an empty string when no user id was saved, and that empty value is sent as
        // uids.
        String uids = preferences.getString("uids", "");
        return uids;
    }

    private void addFeed() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("uids", getUidsFromSP());
        params.put("conten", messageStr);
        try {
            // The params' string form is AES-encrypted, Base64-encoded and stripped of spaces,
            // then appended after "addFeed.do?" as the whole query.
            params1 = Base64.encode(AES256Encryption.encrypt(params.toString()
                    .getBytes())).replace(" ", "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        fh.post(Constant.URL + "addFeed.do?" + params1,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    public void onFailure(Throwable t, String strMsg) {
                        // Code 1000 falls into the handler's else branch, which shows the failure
                        // toast and re-enables the button.
                        handler.sendEmptyMessage(1000);
                        super.onFailure(t, 0, strMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        // The body is expected to be Base64 text of AES-encrypted JSON with a
                        // boolean "success"; a decode, decrypt or missing-key error lands in the
                        // catch, where no handler message is sent.
                        String json = (String) t;
                        byte[] decoded = Base64.decode(json);
                        try {
                            byte[] json2 = AES256Encryption.decrypt(decoded);
                            String json_aes = new String(json2);
                            JSONObject obj = new JSONObject(json_aes);
                            boolean flag = obj.getBoolean("success");
                            if (flag) {
                                /**
                                 * "反馈已提交"，2秒后自动返回
                                 */
                                handler.sendEmptyMessage(1001);
                                // The 1001 message already finishes the activity, and this delayed
                                // 1003 calls finish again two seconds later.
                                handler.sendEmptyMessageDelayed(1003, 2 * 1000);
                            } else {
                                handler.sendEmptyMessage(1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(t);
                    }
                });
    }

    /**
     * 消息处理器 通过Message.what区分不同的消息
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes are 1001 for success with a toast, 1003 for the delayed close, and anything
            // else (1000) for a failure toast.
            if (msg.what == 1001) {
                Toast.makeText(FanKuiActivity.this, "反馈意见已提交，感谢您的支持",
                        Toast.LENGTH_LONG).show();
                finish();
            } else if (msg.what == 1003) {
                finish();
            } else {
                Toast.makeText(FanKuiActivity.this, "提交失败，请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
            // This runs after every code, so a failed submit leaves the button usable for a retry.
            FanKuiActivity.this.present.setEnabled(true);
        }
    };
}
