/*
 * Shows a paged history list for the user whose uids is stored in the "config" preferences, with
 * pull-down to reload and pull-up to load more. Each of the three loaders sends uids and a page
 * number, AES-encrypted and Base64-encoded, appended to the Constant.FINDRECBYUIDS URL. It then
 * decrypts the reply, parses it into the shared bean and posts a message code to the handler. The
 * handler copies bean.djlishi into dataOfAdapter, the single list behind the list adapter, either
 * replacing or appending. currentPage tracks the next page a pull-up asks for, while page 1 comes
 * from onCreate or a pull-down.
 */
package com.ixlevel;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlevel.adapter.LiShiAdapter;
import com.ixlevel.bean.DuijLishi;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class LishiActivity extends ListActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener
{

    private LiShiAdapter adapter;

    public SharedPreferences sp;

    public String uids;

    private InfoBean bean;

    private PullToRefreshView jifen_lishi_view;
    /**
     * Next page a pull-up will request; page 1 is always loaded by initData or initData1, so this
     * starts at 2 and is reset to 2 after every pull-down.
     */
    private int currentPage = 2;

    /**
     * The one list every adapter here wraps. Only NEWS_LIST_ON clears it; the other codes append,
     * so notifying the current adapter is enough to show new rows.
     */
    private ArrayList<DuijLishi> dataOfAdapter = new ArrayList<DuijLishi>();

    private LiShiAdapter adapter1;
    private LoadingDialog ld;
    /**
     * Message codes for the handler: 1 replaces the list (pull-down), 2 appends a later page
     * (pull-up), 3 appends the first page loaded on create.
     */
    private static final int NEWS_LIST_ON = 1;
    private static final int NEWS_LIST_DOWN = 2;
    private static final int NEWS_LIST_ON1 = 3;
    private String params1;
    private String params2;
    private String params3;

    /**
     * Created as a field, so it binds to the main thread's Looper and all list and adapter changes
     * happen there. Each case reads the bean field, which holds the most recently parsed reply.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)
            {

                case NEWS_LIST_ON:

                    // Clearing first makes a pull-down replace the rows instead of adding page 1
                    // again after rows already shown.
                    dataOfAdapter.clear();

                    dataOfAdapter.addAll(bean.djlishi);

                    currentPage = 2;
                    adapter = new LiShiAdapter(LishiActivity.this, dataOfAdapter);

                    setListAdapter(adapter);

                    break;

                case NEWS_LIST_DOWN:
                    // adapter1 is set by NEWS_LIST_ON1 after the first load, so normally only the
                    // else branch runs. It notifies whatever adapter is currently installed, which
                    // wraps the same dataOfAdapter.
                    if (adapter1 == null)
                    {
                        dataOfAdapter.addAll(bean.djlishi);

                        adapter1 = new LiShiAdapter(LishiActivity.this, dataOfAdapter);
                        adapter1.notifyDataSetChanged();
                        setListAdapter(adapter1);
                    }else{


                        dataOfAdapter.addAll(bean.djlishi);
                        ((LiShiAdapter) getListAdapter()).notifyDataSetChanged();
                    }




                    break;

                case NEWS_LIST_ON1:

                    dataOfAdapter.addAll(bean.djlishi);

                    adapter1=new LiShiAdapter(LishiActivity.this, dataOfAdapter);
                    setListAdapter(adapter1);

                    break;

            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.il_jifen_lishi);


        // Holds the uids written at login; it is an empty string if none was saved.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        uids = sp.getString("uids", "");
        ld = new LoadingDialog(this);

        jifen_lishi_view = (PullToRefreshView)findViewById(R.id.jifen_lishi_view);
        jifen_lishi_view.setOnHeaderRefreshListener(this);
        jifen_lishi_view.setOnFooterRefreshListener(this);

        initData();



    }

    // 第一次访问数据
    private void initData()
    {

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("uids", uids);
        params.put("currentPage", "1");

        try
        {
            // The params' text form is encrypted, Base64-encoded and stripped of spaces, then
            // appended directly to the endpoint URL.
            params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }

        fh.post(Constant.FINDRECBYUIDS + params1, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                ld.show();
                super.onStart();
            }

            public void onFailure(Throwable t, String strMsg) {

                ld.close();
                // Ends the footer spinner even though the initial load came from neither gesture,
                // so the view is never left waiting.
                jifen_lishi_view.onFooterRefreshComplete();

                super.onFailure(t, 0, strMsg);
            }

            @Override
            public void onSuccess(Object response) {
                // The reply is Base64 text of AES-encrypted JSON, which is decoded, decrypted and
                // then parsed into a new InfoBean whose djlishi the handler reads.
                String json = (String)response;
                byte[] decoded = Base64.decode(json);

                ld.close();
                try
                {

                    byte[] decrypted = AES256Encryption.decrypt(decoded);
                    String json_aes = new String(decrypted);
                    JSONObject obj = new JSONObject(json_aes);
                    bean = new InfoBean();
                    bean.parseJSON7(obj);


                    handler.sendEmptyMessage(NEWS_LIST_ON1);


                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                jifen_lishi_view.onFooterRefreshComplete();

                super.onSuccess(response);
            }

        });

    }

    /**
     * Loads page cp for a pull-up. A page with no entries only shows a toast, and nothing is
     * posted to the handler.
     */
    private void initData(int cp)
    {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("uids", uids);
        params.put("currentPage", cp + "");

        try
        {
            params2 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }

        fh.post(Constant.FINDRECBYUIDS + params2, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                ld.show();
                super.onStart();
            }

            public void onFailure(Throwable t, String strMsg) {

                ld.close();
                // 这一页没有取到，下次上拉再取
                currentPage--;
                // Runs on failure and after any success, so the pull-up spinner always stops.
                jifen_lishi_view.onFooterRefreshComplete();

                super.onFailure(t, 0, strMsg);
            }

            @Override
            public void onSuccess(Object response) {
                String json = (String)response;
                ld.close();
                byte[] decoded = Base64.decode(json);

                try
                {

                    byte[] decrypted = AES256Encryption.decrypt(decoded);
                    String json_aes = new String(decrypted);
                    JSONObject obj = new JSONObject(json_aes);
                    bean = new InfoBean();
                    bean.parseJSON7(obj);

                    // An empty page means the end was reached; currentPage has already been
                    // advanced by onFooterRefresh and is not moved back here.
                    if (bean.djlishi.size() < 1)
                    {
                        Toast.makeText(LishiActivity.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        handler.sendEmptyMessage(NEWS_LIST_DOWN);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                jifen_lishi_view.onFooterRefreshComplete();

                super.onSuccess(response);
            }
        });

    }

    /**
     * The request runs asynchronously, so the increment happens before any reply. Example:
     * currentPage 2 asks for page 2 and becomes 3; if that fails, onFailure sets it back to 2 so
     * the next pull-up retries page 2.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        initData(currentPage);
        currentPage++;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // A pull-down always reloads page 1, and the handler then resets currentPage to 2.
        initData1();
    }

    /**
     * Same request as initData, but it finishes the header spinner and posts NEWS_LIST_ON so the
     * list is replaced rather than appended.
     */
    private void initData1()
    {

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("uids", uids);
        params.put("currentPage", "1");

        try
        {
            params3 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }

        fh.post(Constant.FINDRECBYUIDS + params3, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                ld.show();
                super.onStart();
            }

            public void onFailure(Throwable t, String strMsg) {

                ld.close();
                jifen_lishi_view.onHeaderRefreshComplete();
                super.onFailure(t, 0, strMsg);

            }

            @Override
            public void onSuccess(Object response) {
                String json = (String)response;
                ld.close();
                byte[] decoded = Base64.decode(json);

                try
                {

                    byte[] decrypted = AES256Encryption.decrypt(decoded);
                    String json_aes = new String(decrypted);
                    JSONObject obj = new JSONObject(json_aes);
                    bean = new InfoBean();
                    bean.parseJSON7(obj);
                    handler.sendEmptyMessage(NEWS_LIST_ON);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                jifen_lishi_view.onHeaderRefreshComplete();

                super.onSuccess(response);
            }

        });

    }

}
