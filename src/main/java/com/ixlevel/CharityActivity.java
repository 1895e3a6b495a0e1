/*
 * Shows a paged list of charity items from the server, with pull-down refresh and pull-up
 * load-more. Each of the three request methods puts uids and a page number into the query of a
 * post to findAllPoor.do, encrypted and Base64-encoded. On success it decrypts the Base64 reply,
 * parses the JSON into a new InfoBean_1 kept in the shared bean field, and sends a message number
 * to the handler. The handler merges bean.cb into dataOfAdapter: 1 replaces the list, 2 appends a
 * later page, and 3 appends the first load. nextPage tracks the page the next pull-up will ask
 * for. Tapping a row opens CharityActivity_jsp for that item.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.adapter.CharityAdapter;
import com.ixlevel.bean.InfoBean_1;
import com.ixlevel.bean.charityBean;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 爱心大图列表
* @ClassName: CharityActivity 
 */
public class CharityActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    //下拉刷新
    private PullToRefreshView charity_pull_refresh_view;
    // 积分商城
    private TextView tv_charity_jifen;
    private ListView lv_charity;
    private ImageButton ib_charitya_to_newmain;
    // 配置文件
    private SharedPreferences sp;
    //爱心屋信息bean，消息bean
    private InfoBean_1 bean;
    // 展示数据的组
    private ArrayList<charityBean> dataOfAdapter = new ArrayList<charityBean>();
    /**
     * Only case 1 assigns this adapter, and it points indexAdapter1 at the same object.
     */
    private CharityAdapter indexAdapter;
    /**
     * Adapter that case 2 notifies after appending; cases 1 and 3 replace it with a new adapter
     * over the same dataOfAdapter list.
     */
    private CharityAdapter indexAdapter1;
    // 身份标识
    private String uids;
    // 下一页
    private int nextPage=2;
    private TextView tv_charity_empty;
    
    /**
     * Each of these holds the encrypted query of one request method; if encryption throws, the
     * field keeps its previous value, which is null on first use.
     */
    private String params1;
    private String params2;
    private String params3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charity_datu);
        //得到配置文件
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        //取出uids
        uids=sp.getString("uids", "");
        // Must run before the listeners below, because it fills the view fields they are set on.
        initView();
        // 下拉刷新        
        charity_pull_refresh_view.setOnHeaderRefreshListener(this);
        charity_pull_refresh_view.setOnFooterRefreshListener(this);
        // First load of page 1; its result reaches the handler as message 3.
        initData();
        lv_charity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The clicked row's item from the adapter, read back as a charityBean.
                charityBean p=(charityBean) arg0.getItemAtPosition(arg2);
                // 数据详情
                Intent intent=new Intent(CharityActivity.this,CharityActivity_jsp.class);
                // CharityActivity_jsp reads these two extras; no "mall" extra is sent, so that
                // screen takes its default value of 2 and shows the donation page.
                intent.putExtra("id", p.microCharityId);
                intent.putExtra("shareContent", p.shareContent);
                startActivity(intent);
            }
        });
        tv_charity_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 兑换
                Intent intent=new Intent(CharityActivity.this,CharityActivity_tot.class);
                startActivity(intent);
            }
        });
    }
    
    /**
     * 初始数据
    * @Title: initData 
    * @Return void 
     */
    private void initData(){
        final FinalHttp fh=new FinalHttp();
        AjaxParams params=new AjaxParams();
        params.put("uids", uids);
        // The first load always asks for page 1.
        params.put("currentPage", "1");
        try {
            // The serialized parameters are AES-encrypted, Base64-encoded and stripped of spaces,
            // so the whole query is one opaque token.
            params1=Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        fh.post(Constant.URL+"findAllPoor.do?"+params1,new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Clears the pull-up indicator even though this call was not started by a pull-up.
                charity_pull_refresh_view.onFooterRefreshComplete();
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onSuccess(Object t) {
                // The reply body is expected to be a String; Base64 decoding and AES decryption
                // undo the encoding used for the request.
                String json = (String) t;
                byte[] decoded = Base64.decode(json);
                try {
                    byte[] json2 = AES256Encryption.decrypt(decoded);
                    String json_aes=new String(json2);
                    JSONObject obj=new JSONObject(json_aes);
                    // Prints the whole decrypted reply to standard output.
                    System.out.println("charity=="+obj);
                    bean = new InfoBean_1();
                    bean.parseJSON(obj);
                    // Message 3 appends the parsed items and attaches a new adapter.
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the indicator is cleared whether parsing succeeded or threw.
                charity_pull_refresh_view.onFooterRefreshComplete();
                super.onSuccess(t);
            }
        });
    }
    
    /**
     * 初始更多
    * @Title: initData 
    * @param cp void 
     */
    private void initData(int cp){
        final FinalHttp fh=new FinalHttp();
        AjaxParams params=new AjaxParams();
        params.put("uids", uids);
        // The page number is sent as text.
        params.put("currentPage", cp+"");
        try {
            params2=Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        fh.post(Constant.URL+"findAllPoor.do?"+params2,new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // 这一页没有取到，下次上拉再取
                nextPage--;
                // Clears the pull-up indicator after a failed page request.
                charity_pull_refresh_view.onFooterRefreshComplete();
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onSuccess(Object t) {
                String json = (String) t;
                byte[] decoded = Base64.decode(json);
                try {
                    byte[] json2 = AES256Encryption.decrypt(decoded);
                    String json_aes=new String(json2);
                    JSONObject obj=new JSONObject(json_aes);
                    bean = new InfoBean_1();
                    bean.parseJSON(obj);
                    // An empty page means nothing more to load: a toast says all content is shown
                    // and the list is left as is. For example, after page 2 comes back empty,
                    // nextPage stays at 3, so the next pull-up asks for page 3.
                    if(bean.cb.size()<1){
                        Toast.makeText(CharityActivity.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
                    }else{
                        // Message 2 appends the page to the current list.
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                charity_pull_refresh_view.onFooterRefreshComplete();
                super.onSuccess(t);
            }
        });
    }
    
    /**
     * 下拉刷新
    * @Title: initData1 
    * @Return void 
     */
    private void initData1(){
        final FinalHttp fh=new FinalHttp();
        AjaxParams params=new AjaxParams();
        params.put("uids", uids);
        // A refresh always reloads from page 1.
        params.put("currentPage", 1+"");
        try {
            params3=Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        fh.post(Constant.URL+"findAllPoor.do?"+params3,new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                charity_pull_refresh_view.onHeaderRefreshComplete();
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onSuccess(Object t) {
                String json = (String) t;
                byte[] decoded = Base64.decode(json);
                try {
                    byte[] json2 = AES256Encryption.decrypt(decoded);
                    String json_aes=new String(json2);
                    JSONObject obj=new JSONObject(json_aes);
                    bean = new InfoBean_1();
                    bean.parseJSON(obj);
                    // Message 1 replaces the whole list with this page.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ends the pull-down indicator whether or not parsing succeeded.
                charity_pull_refresh_view.onHeaderRefreshComplete();
                super.onSuccess(t);
            }
        });
    }
    
    // 消息发送展示
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Clearing first makes a refresh replace the list instead of adding page 1 again.
                dataOfAdapter.clear();
                dataOfAdapter.addAll(bean.cb);
                // After a refresh, the next pull-up asks for page 2 again.
                nextPage=2;
                indexAdapter=new CharityAdapter(CharityActivity.this, dataOfAdapter);
                // Both fields now share one adapter, so later case 2 appends update the list on
                // screen.
                indexAdapter1=indexAdapter;
                lv_charity.setAdapter(indexAdapter);
                break;
            case 2:
                // indexAdapter1 is still null if neither a first load nor a refresh has reached
                // the handler; then a new adapter is built and attached instead of notified.
                if (indexAdapter1 == null) {
                    dataOfAdapter.addAll(bean.cb);
                    indexAdapter1 = new CharityAdapter(CharityActivity.this, dataOfAdapter);
                    indexAdapter1.notifyDataSetChanged();
                    lv_charity.setAdapter(indexAdapter1);
                } else {
                    dataOfAdapter.addAll(bean.cb);
                    indexAdapter1.notifyDataSetChanged();
                }
                break;
            case 3:
                // Appends without clearing, then attaches a new adapter over the same list.
                dataOfAdapter.addAll(bean.cb);
                indexAdapter1 = new CharityAdapter(CharityActivity.this, dataOfAdapter);
                lv_charity.setAdapter(indexAdapter1);
                break;
            default:
                break;
            }
            
        }
    };
    
    /**
     * Looks up the views and wires the back button; every field used by onCreate and the handler
     * is set here.
     */
    private void initView(){
        charity_pull_refresh_view=(PullToRefreshView) findViewById(R.id.charity_pull_refresh_view); 
        tv_charity_jifen=(TextView) findViewById(R.id.tv_charity_jifen);
        lv_charity=(ListView) findViewById(R.id.lv_charity);
        ib_charitya_to_newmain=(ImageButton) findViewById(R.id.ib_charitya_to_newmain);
        tv_charity_empty=(TextView) findViewById(R.id.tv_charity_empty);
        ib_charitya_to_newmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to NewMainActivity and finishes this screen so it leaves the back
                // stack.
                Intent intent=new Intent(CharityActivity.this,NewMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The counter moves on as soon as the request is sent, before its result is known. Case 1
        // resets it to 2, and a failed request steps it back.
        initData(nextPage);
        // For example, with nextPage at 2 a pull-up requests page 2 and the counter becomes 3; if
        // that request fails it drops back to 2.
        nextPage++;
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down reloads page 1, and message 1 then replaces the list.
        initData1();
    }

}
