/*
 * Shows one item's detail page in a WebView and offers one action button whose behaviour depends
 * on the "mall" extra. When mall is 1 it loads getScorepById.do for pid and labels the button
 * "确定"; a tap asks for confirmation and then posts exScore.do with pid and uids. Any other value,
 * 2 when the extra is absent, loads findByPoorId.do for id, labels the button "捐款", and a tap
 * opens CharityActivity_mon with id and shareContent. Query parameters are AES-encrypted and
 * Base64-encoded, and the exchange reply is decoded the same way before its code and msg are read.
 */
package com.ixlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 爱心展示
* @ClassName: CharityActivity_jsp 
 */
public class CharityActivity_jsp extends Activity implements View.OnClickListener{
    private WebView wv_charity;
    private ImageButton ib_charity_to_newmain;
    private String uids;
    private SharedPreferences sp;
    private String id;
    private String shareContent;
    // 捐款或兑换按钮
    private TextView tv_charity_juan;
    /**
     * Read only in the mall == 1 path, both for the page URL and for the exchange request.
     */
    private String pid;
    // 兑换标识
    private int mall;
    // loading
    private LoadingDialog ld;
    
    private String params1;
    private String params2;
    private String params3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charity_web);
        // Must come before the WebView and button are used below, since it assigns them.
        initView();
        //得到配置文件
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        //取出uids
        uids=sp.getString("uids", "");
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        // 标识
        mall=intent.getIntExtra("mall", 2);
        // 商品id
        pid=intent.getStringExtra("pid");
        shareContent=intent.getStringExtra("shareContent");
        // Lets the loaded page run its scripts and open windows from them.
        wv_charity.getSettings().setJavaScriptEnabled(true);  
        wv_charity.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if(mall==1){
            // 兑换商品展示
            String p="pid="+pid;
            try {
                // Only the single "pid=" pair is encrypted here, with spaces removed from the
                // Base64 text.
                params1=Base64.encode(AES256Encryption.encrypt(p.getBytes())).replace(" ", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            wv_charity.loadUrl(Constant.URL+"getScorepById.do?"+params1);
            tv_charity_juan.setText("确定");
        }else{
            String p="id="+id;
            try {
                params2=Base64.encode(AES256Encryption.encrypt(p.getBytes())).replace(" ", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            wv_charity.loadUrl(Constant.URL+"findByPoorId.do?"+params2);
            tv_charity_juan.setText("捐款");
        }
        // mall is read again at click time; it is set only in onCreate, so the branch matches the
        // page that was loaded.
        tv_charity_juan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mall==1){
                    showSendDialog();
                }else{
                    Intent intent=new Intent(CharityActivity_jsp.this,CharityActivity_mon.class);
                    intent.putExtra("shareContent", shareContent);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
    }
    
    private void initView(){
        wv_charity=(WebView) findViewById(R.id.wv_charity);
        tv_charity_juan=(TextView) findViewById(R.id.tv_charity_juan);
        // Created here so the request callbacks in initData can show and close it.
        ld=new LoadingDialog(this);
        ib_charity_to_newmain=(ImageButton) findViewById(R.id.ib_charity_to_newmain);
        ib_charity_to_newmain.setOnClickListener(this);
    }
    
    /**
     * 积分兑换
    * @Title: initData 
    * @Return void 
     */
    private void initData(){
        FinalHttp fh=new FinalHttp();
        AjaxParams params=new AjaxParams();
        params.put("pid", pid);
        params.put("uids", uids);
        try {
            // Both pid and uids go into one encrypted query token.
            params3=Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        fh.post(Constant.URL+"exScore.do?"+params3,new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                ld.show();
                super.onStart();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ld.close();
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onSuccess(Object t) {
                String json = (String) t;
                byte[] decoded = Base64.decode(json);
                try {
                    byte[] json2 = AES256Encryption.decrypt(decoded);
                    String json_aes=new String(json2);
                    JSONObject jsonObject=new JSONObject(json_aes);
                    String code=jsonObject.getString("code");
                    String msg=jsonObject.getString("msg");
                    // Only the code "0000" closes the screen; either way the server's msg is shown
                    // as a toast.
                    if (code.equals("0000")) {
                        Toast.makeText(CharityActivity_jsp.this, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(CharityActivity_jsp.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the dialog closes even when decoding or parsing throws.
                ld.close();
                super.onSuccess(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Returns to NewMainActivity and finishes this screen.
        case R.id.ib_charity_to_newmain:
            Intent intent=new Intent(this,NewMainActivity.class);
            startActivity(intent);
            finish();
            break;

        default:
            break;
        }
    }
    
    /**
     * 兑换确认框
    * @Title: showSendDialog 
    * @Return void 
     */
    private void showSendDialog(){
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("商品将邮寄到个人资料的地址，确认兑换吗？");
        // Only the positive button sends the exchange request; the negative button does nothing
        // beyond closing the dialog.
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initData();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The dialog is built and shown on each button tap.
        builder.create().show();
    }
}
