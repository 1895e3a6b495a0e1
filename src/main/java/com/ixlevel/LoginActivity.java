/*
 * Logs a user in and caches the result in the "config" preferences for the rest of the app. On
 * create it refills the name and password fields from those preferences and reads the device id
 * and SIM serial. It also fetches option lists (age, professional, degrees, marriage, sex) into
 * preference files of the same names, keyed by numeric value. Tapping the login view checks for
 * empty input and a network, then posts the encrypted name, password, app version, SIM serial and
 * device id or stored fake value. A successful reply is decrypted, its user fields are saved, and
 * NewMainActivity replaces this screen.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.onetwoseven.bean.UserDataBean;
import com.ixlevel.util.Constant;
import com.ixlevel.util.HttpUtils;
import com.ixlevel.util.LoadingDialog;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText et_zhuc_name, et_zhuc_mima;
    private TextView tv_zhuc_denglu, tv_zhu_shouji;
    private CheckBox cb;

    private String fake;// 未登录的标记
    /**
     * Preferences file "config", shared with other screens that read uids, sid and the profile
     * fields saved here.
     */
    public SharedPreferences sp;
    private String telephone;// 电话号码
    private String password;// 密码
    private String uids;
    private String token;// 登陆到服务器的token（每次登陆都需上传上去）
    private String SimSerialNumber;// 登陆到服务器的sim（每次登陆都需上传上去）
    private LoadingDialog ld;
    private TextView wangjimima;
    private String loginToken;
    private String istrue;
    private String shareContent, smsContent, exContent, onLineServiceWebURL, image, nickname, realname, idcardno,
            alipayno;
    private String muids;
    private List<UserDataBean> userList;
    /**
     * Base64 of the encrypted login parameters, rebuilt on every login tap and appended to the
     * login.do URL.
     */
    private String params1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.il_main_land_1);
        initView();
        setListener();
        // Opened after initView and setListener, so the fields exist before they are filled from
        // it below.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);

        // 普通玩家未登陆的标记
        fake = sp.getString("fake", "0");

        // 回显记住的密码
        et_zhuc_mima.setText(sp.getString("password", ""));
        et_zhuc_name.setText(sp.getString("yonghuming", ""));

        // getDeviceId can return null on devices without telephony, which is why the login step
        // falls back to the fake value.
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        // 得到设备的相关信息
        token = tm.getDeviceId();
        SimSerialNumber = tm.getSimSerialNumber(); // sim卡

        System.out.println("DEVICE_IDDEVICE_ID" + token);

        ld = new LoadingDialog(LoginActivity.this);
        // Fetches the option lists in the background each time this screen is created; the login
        // flow does not wait for it.
        initData();

    }

    /**
     * Returns true only if a file exists at this fixed external-storage path.
     */
    private boolean isin()
    {
        File file = new File("/mnt/sdcard/xiaogongji/suning_v2.3.7_095.apk");
        return file.exists();
    }

    /**
     * Re-reads the device id and SIM serial whenever the user comes back to this screen, so a
     * later login sends the current values.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        // 得到设备的相关信息
        token = tm.getDeviceId();
        SimSerialNumber = tm.getSimSerialNumber(); // sim卡
    }

    /**
     * Posts empty params to getClassMatch.do and stores the option tables the reply carries. A
     * failed request is passed to the superclass and nothing is stored.
     */
    private void initData() {

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();

        fh.post(Constant.URL + "getClassMatch.do", params, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object response) {
                String json = (String)response;
                byte[] decoded = Base64.decode(json);

                try
                {

                    byte[] decrypted = AES256Encryption.decrypt(decoded);
                    String json_aes = new String(decrypted);
                    // The decrypted JSON must hold a "list" object with five arrays. They are read
                    // in order inside one try, so a missing or malformed array stops the ones
                    // after it from being stored, while earlier ones stay committed.
                    JSONObject jsonObject = new JSONObject(json_aes).getJSONObject("list");

                    JSONArray age = jsonObject.getJSONArray("age");
                    Editor editor = null;

                    for (int i = 0; i < age.length(); i++) {
                        JSONObject object = (JSONObject)age.get(i);

                        SharedPreferences sp1 = getSharedPreferences("age", MODE_PRIVATE);
                        editor = sp1.edit();
                        // Each entry is stored with its int value turned into the key and its name
                        // as the value. Example: {"value":2,"name":"A"} in "age" becomes key "2"
                        // mapped to "A" in the "age" preferences; a repeated value overwrites the
                        // earlier name.
                        editor.putString(object.getInt("value") + "", object.getString("name"));
                        editor.commit();

                    }

                    // The remaining arrays follow the same pattern as "age", each in a preferences
                    // file named after the array.
                    JSONArray professional = jsonObject.getJSONArray("professional");

                    for (int i = 0; i < professional.length(); i++) {
                        JSONObject object = (JSONObject)professional.get(i);
                        SharedPreferences sp_professional = getSharedPreferences("professional",
                                MODE_PRIVATE);

                        Editor editor1 = sp_professional.edit();
                        editor1.putString(object.getInt("value") + "", object.getString("name"));
                        editor1.commit();

                    }

                    JSONArray degrees = jsonObject.getJSONArray("degrees");
                    for (int i = 0; i < degrees.length(); i++) {
                        JSONObject object = (JSONObject)degrees.get(i);
                        SharedPreferences sp_professional = getSharedPreferences("degrees", MODE_PRIVATE);

                        Editor editor1 = sp_professional.edit();
                        editor1.putString(object.getInt("value") + "", object.getString("name"));
                        editor1.commit();
                    }

                    JSONArray marriage = jsonObject.getJSONArray("marriage");

                    for (int i = 0; i < marriage.length(); i++) {
                        JSONObject object = (JSONObject)marriage.get(i);
                        SharedPreferences sp_professional = getSharedPreferences("marriage", MODE_PRIVATE);

                        Editor editor1 = sp_professional.edit();
                        editor1.putString(object.getInt("value") + "", object.getString("name"));
                        editor1.commit();
                    }

                    JSONArray sex = jsonObject.getJSONArray("sex");

                    for (int i = 0; i < sex.length(); i++) {
                        JSONObject object = (JSONObject)sex.get(i);
                        SharedPreferences sp_professional = getSharedPreferences("sex", MODE_PRIVATE);

                        Editor editor1 = sp_professional.edit();
                        editor1.putString(object.getInt("value") + "", object.getString("name"));
                        editor1.commit();
                    }


                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                super.onSuccess(response);
            }
        });

    }

    /**
     * Runs after onCreate and on every return to this screen, so the fields always show what
     * "config" holds at that moment. The local sp shadows the field without changing it.
     */
    @Override
    protected void onResume() {

        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        et_zhuc_mima.setText(sp.getString("password", ""));
        et_zhuc_name.setText(sp.getString("yonghuming", ""));
        super.onResume();
    }

    private void initView() {
        wangjimima = (TextView)findViewById(R.id.wangjimima);
        cb = (CheckBox)findViewById(R.id.checkBox1);
        tv_zhu_shouji = (TextView)findViewById(R.id.tv_zhu_shouji);
        tv_zhuc_denglu = (TextView)findViewById(R.id.tv_zhuc_denglu);
        et_zhuc_name = (EditText)findViewById(R.id.et_zhuc_name);
        et_zhuc_mima = (EditText)findViewById(R.id.et_zhuc_mima);
    }

    protected void setListener() {
        wangjimima.setOnClickListener(this);
        tv_zhu_shouji.setOnClickListener(this);
        tv_zhuc_denglu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the three views wired in setListener reach this method; the first two just open
        // other screens.
        switch (v.getId())
        {
            case R.id.wangjimima:// 忘记密码
                Intent intent1 = new Intent(this, FindpassActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_zhu_shouji:
                Intent intent2 = new Intent(this, PhoneActivity.class);
                startActivity(intent2);

                break;
            case R.id.tv_zhuc_denglu:// 登陆
                // Both values are trimmed before the empty check, so input made only of spaces
                // counts as empty.
                String name = et_zhuc_name.getText().toString().trim();
                password = et_zhuc_mima.getText().toString().trim();
                // 关闭软键盘的操作
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm.hideSoftInputFromWindow(et_zhuc_mima.getWindowToken(), 0); // 关闭软键盘，注意传递的是输入框的windowToken
                if (name.equals("") || password.equals(""))
                {
                    Toast.makeText(LoginActivity.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                } else
                {
                    // With no network the request is never built and only a toast is shown.
                    if (HttpUtils.isNetworkAvailable(getApplicationContext()) == false)
                    { // 判断网络是否可用
                        Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        FinalHttp fh = new FinalHttp();
                        // Allows 30 seconds per attempt and up to 10 retries before onFailure
                        // runs.
                        fh.configTimeout(30000);
                        fh.configRequestExecutionRetryCount(10);// 设置失败重复次数
                        AjaxParams params = new AjaxParams();
                        params.put("name", name);
                        params.put("password", password);
                        params.put("devicever", getAppVersion());
                        params.put("sim", SimSerialNumber);

                        // Sends the device id when the telephony service returned one; otherwise
                        // it sends the stored fake value, which is "0" before any successful
                        // login.
                        if (token == null || token.equals(""))
                        {
                            params.put("token", fake);// 未登录的标记
                        } else
                        {
                            params.put("token", token);// 每次登陆都将登陆到服务器的token上传
                        }

                        try
                        {
                            // Encoded the same way as the other requests: the params' text form is
                            // AES-encrypted, Base64-encoded, stripped of spaces and sent in the
                            // URL rather than as a body.
                            params1 = Base64
                                    .encode(AES256Encryption.encrypt(params.toString().getBytes()))
                                    .replace(" ", "");
                        } catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }

                        System.out.println("aes=" + Constant.URL + "login.do?" + params1);

                        fh.post(Constant.URL + "login.do?" + params1, new AjaxCallBack<Object>() {

                            @Override
                            public void onStart() {
                                ld.show();
                                System.out.println("请求开始");

                                super.onStart();
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {

                                // Any transport failure closes the dialog and shows the same
                                // network message, whatever the error code.
                                ld.close();
                                Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT)
                                        .show();
                                if (strMsg != null)
                                {
                                    System.out.println("strMsgstrMsg=========" + strMsg);
                                }

                                System.out.println("dixiade--" + errorNo + "--strMsg-----=1" + strMsg
                                        + "----" + t);

                                super.onFailure(t, errorNo, strMsg);
                            }

                            @Override
                            public void onSuccess(Object response) {

                                // The reply is Base64 text of AES-encrypted JSON. Any decode,
                                // decrypt or missing-key error lands in the catch below, which
                                // only closes the dialog, so nothing is saved and the screen
                                // stays.
                                String json = (String)response;
                                byte[] decoded = Base64.decode(json);

                                try
                                {

                                    byte[] decrypted = AES256Encryption.decrypt(decoded);
                                    String json_aes = new String(decrypted);
                                    JSONObject jsonObject = new JSONObject(json_aes);
                                    // "success", "token" and "msg" are read before success is
                                    // checked, so a reply lacking any of them fails in the catch
                                    // instead of showing msg.
                                    Boolean success = jsonObject.getBoolean("success");
                                    loginToken = jsonObject.getString("token");
                                    String msg = jsonObject.getString("msg");

                                    // On a refused login, the server's msg is shown and the method
                                    // returns without calling super.onSuccess.
                                    if (!success)
                                    {
                                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT)
                                                .show();
                                        ld.close();
                                        return;
                                    }

                                    // Every profile field below is required; a single missing key
                                    // aborts the whole save.
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("Obj");

                                    String yonghuming = jsonObject1.getString("name");
                                    uids = jsonObject1.getString("uids");
                                    telephone = jsonObject1.getString("telephone");
                                    smsContent = jsonObject1.getString("smsContent");
                                    exContent = jsonObject1.getString("exContent");
                                    shareContent = jsonObject1.getString("shareContent");
                                    onLineServiceWebURL = jsonObject1.getString("onLineServiceWebURL");
                                    image = jsonObject1.getString("image");
                                    nickname = jsonObject1.getString("nickname");
                                    alipayno = jsonObject1.getString("alipayno");
                                    realname = jsonObject1.getString("realname");
                                    idcardno = jsonObject1.getString("idcardno");

                                    // txl is true only when the returned uids equals the one
                                    // already stored, meaning the same account logged in again.
                                    // The comparison must run before uids is overwritten further
                                    // down, or it would always be true.
                                    if (uids.equals(sp.getString("uids", "")))
                                    {

                                        boolean txl = true;
                                        Editor editor = sp.edit();
                                        editor.putBoolean("txl", txl);
                                        editor.commit();

                                    } else
                                    {

                                        boolean txl = false;
                                        Editor editor = sp.edit();
                                        editor.putBoolean("txl", txl);
                                        editor.commit();

                                    }

                                    String sid = jsonObject1.getString("sid");

                                    // Re-fetches the same "config" file, so the writes below go to
                                    // the preferences read at startup.
                                    sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putString("yonghuming", yonghuming);// 用户名
                                    editor.putString("uids", uids);// 用户id
                                    editor.putString("password", password);// 密码
                                    editor.putString("sid", sid);

                                    editor.putString("smsContent", smsContent);
                                    editor.putString("shareContent", shareContent);
                                    editor.putString("exContent", exContent);
                                    editor.putString("telephone", telephone);// 手机号码
                                    editor.putString("onLineServiceWebURL", onLineServiceWebURL);// 客服地址

                                    // Replaces the fake value with the reply's token, so a later
                                    // login from a device without an id sends this token.
                                    editor.putString("fake", jsonObject.getString("token"));// 登陆后取出返回的token并保存
                                    editor.putString("imagetouxiang", image);// 图像
                                    editor.putString("nicknamenicheng", nickname);// 昵称
                                    editor.putString("alipayno", alipayno);// 支付宝账号
                                    editor.putString("realname", realname);// 真实姓名
                                    editor.putString("idcardno", idcardno);// 身份证号
                                    // QQ账号
                                    editor.putString("QQnum", jsonObject1.getString("qq"));
                                    editor.putString("lid", jsonObject1.getString("lid"));
                                    editor.putString("lscore", jsonObject1.getString("lscore"));

                                    // Committed synchronously before NewMainActivity starts, so
                                    // that screen can read uids, sid and the profile fields
                                    // straight away.
                                    editor.commit();

                                    ld.close();
                                    Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the login screen, so Back from the main
                                    // screen does not return here.
                                    finish();

                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    ld.close();
                                }

                                super.onSuccess(response);
                            }

                        });
                    }
                }
                break;
        }
    }


    /**
     * 返回当前程序版本名
     */
    public String getAppVersion() {
        // Returns the versionName from the package manager. If the package lookup fails, it
        // returns a fixed Chinese failure text, which is then sent as devicever.
        PackageManager pm = getPackageManager();
        String versionName;
        try {
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            versionName = "获取版本号失败";
        }
        return versionName;
    }

}
