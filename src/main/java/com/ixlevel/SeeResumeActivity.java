/*
 * Shows the history of views of the user's resume as a pull-to-refresh list filled from the
 * server's findViewResumeHistory.do endpoint. Each of the three request methods encrypts a "uids"
 * and "currentPage" form string into the URL, then decrypts the Base64 reply, parses it into the
 * shared bean field and posts a message code to the handler. The handler merges bean.srb into the
 * single dataOfAdapter list: code 1 replaces it after a header pull, code 2 appends a footer page,
 * and code 3 appends the first load. The nextPage counter holds the page the next footer pull asks
 * for.
 */
package com.ixlevel;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlevel.adapter.SeeReaumeAdapter;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.SeeResumeBean;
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

public class SeeResumeActivity extends ListActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private PullToRefreshView main_pull_refresh_view;
	private ImageButton ib_seeresume_to_newmain;
	private SeeReaumeAdapter adapter;
	private SeeReaumeAdapter adapter1;
	/**
	 * Read from the "config" preferences in onCreate, or "" when absent, and sent as "uids" with
	 * every request.
	 */
	private String uids;
	private SharedPreferences sp;
	/**
	 * The one list behind whichever adapter is attached, so handler cases change it in place
	 * rather than copying it.
	 */
	private ArrayList<SeeResumeBean> dataOfAdapter = new ArrayList<SeeResumeBean>();
	/**
	 * Hand-off between a request callback and the handler: each callback assigns it just before
	 * sending its message code, and the handler reads bean.srb from it.
	 */
	private InfoBean bean;
	private String params1;
	private String params2;
	private String params3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_resume);
		initView();
		setListener();
		// Must run before initData2, because that request reads uids.
		sp=getSharedPreferences("config", MODE_PRIVATE);
		uids=sp.getString("uids", "");
		initData2();
	}
	/**
	 * Page 1 comes from the first load or a header pull, so footer paging starts at 2.
	 */
	int nextPage=2;
	/**
	 * Loads page cp for a footer pull; an empty page only shows a toast, while a non-empty one is
	 * appended through handler code 2.
	 */
	private void initData(int cp) {	
		FinalHttp fh = new FinalHttp(); 
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", cp+"");
		try {
			// The form-encoded "uids=...&currentPage=..." text is encrypted, Base64-encoded, and
			// stripped of any spaces before it goes after "?".
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		fh.post(Constant.URL+"findViewResumeHistory.do?"+params1, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				
				super.onStart();
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				main_pull_refresh_view.onFooterRefreshComplete();
				// Undoes the increment made in onFooterRefresh, so the next footer pull asks for
				// the same page again.
				nextPage--;
				super.onFailure(t, errorNo, strMsg);
			};
			@Override
			public void onSuccess(Object t) {
				String json=(String) t;
				byte[] decoded=Base64.decode(json);
				try {
					byte[] jsonBytes=AES256Encryption.decrypt(decoded);
					String json_aes=new String(jsonBytes);
					JSONObject jsonObject=new JSONObject(json_aes);
					bean = new InfoBean();
					bean.parseJSON9(jsonObject);
					// An empty srb list is taken as the end of the history; the list is left as it
					// is.
					if(bean.srb.size()<1){
						Toast.makeText(SeeResumeActivity.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
					}else{
						handler.sendEmptyMessage(2);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a parse failure too, so the footer spinner always stops once a
				// reply arrives.
				main_pull_refresh_view.onFooterRefreshComplete();
				super.onSuccess(t);
			};
		});
		
	}
	/**
	 * Header pull: reloads page 1, and handler code 1 replaces the whole list with it.
	 */
	private void initData1() {
		
		FinalHttp fh = new FinalHttp(); 
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", "1");
		try {
			params2 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		fh.post(Constant.URL+"findViewResumeHistory.do?"+params2, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				
				super.onStart();
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				main_pull_refresh_view.onHeaderRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			};
			@Override
			public void onSuccess(Object t) {
				String json=(String) t;
				byte[] decoded=Base64.decode(json);
				try {
					byte[] jsonBytes=AES256Encryption.decrypt(decoded);
					String json_aes=new String(jsonBytes);
					JSONObject jsonObject=new JSONObject(json_aes);
					bean = new InfoBean();
					bean.parseJSON9(jsonObject);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stops the header spinner whether or not the reply could be decoded.
				main_pull_refresh_view.onHeaderRefreshComplete();
				super.onSuccess(t);
			};
		});
		
	
	}
	/**
	 * First load, called once from onCreate; handler code 3 appends page 1 to the list, which is
	 * still empty at that point.
	 */
	private void initData2() {
		
		FinalHttp fh = new FinalHttp(); 
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", "1");
		try {
			params3 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		fh.post(Constant.URL+"findViewResumeHistory.do?"+params3, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				
				super.onStart();
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				main_pull_refresh_view.onHeaderRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			};
			@Override
			public void onSuccess(Object t) {
				String json=(String) t;
				byte[] decoded=Base64.decode(json);
				try {
					byte[] jsonBytes=AES256Encryption.decrypt(decoded);
					String json_aes=new String(jsonBytes);
					JSONObject jsonObject=new JSONObject(json_aes);
					bean = new InfoBean();
					bean.parseJSON9(jsonObject);
					handler.sendEmptyMessage(3);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				main_pull_refresh_view.onHeaderRefreshComplete();
				super.onSuccess(t);
			};
		});
		
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Clears before adding so a refresh does not duplicate rows, and resets nextPage so
			// footer paging restarts at 2. adapter1 is aliased to the new adapter so later footer
			// appends notify the one on screen.
			case 1:
				dataOfAdapter.clear();
				dataOfAdapter.addAll(bean.srb);
				nextPage=2;
				adapter = new SeeReaumeAdapter(SeeResumeActivity.this, dataOfAdapter);
				adapter1 = adapter;
				setListAdapter(adapter);
				break;
			case 2:
				// adapter1 is still null when a footer page arrives before any first-page load has
				// succeeded; the adapter is then created and attached here.
				if(adapter1==null){
					dataOfAdapter.addAll(bean.srb);
					adapter1=new SeeReaumeAdapter(SeeResumeActivity.this, dataOfAdapter);
					adapter1.notifyDataSetChanged();
					setListAdapter(adapter1);
				}else{
					dataOfAdapter.addAll(bean.srb);
					adapter1.notifyDataSetChanged();
				}				
				break;
			// Sets adapter1 so that footer pages appended by code 2 notify this adapter.
			case 3:
				dataOfAdapter.addAll(bean.srb);
				adapter1 = new SeeReaumeAdapter(SeeResumeActivity.this, dataOfAdapter);
				setListAdapter(adapter1);
				break;
			default:
				break;
			}
		};
	};

	private void setListener() {
		
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
	}

	private void initView() {
		
		main_pull_refresh_view=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		ib_seeresume_to_newmain=(ImageButton)findViewById(R.id.ib_seeresume_to_newmain);
		ib_seeresume_to_newmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SeeResumeActivity.this, NewMainActivity.class);
				startActivity(intent);
				// Finishing keeps this screen off the back stack after it jumps to
				// NewMainActivity.
				finish();
			}
		});
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The cast requires the adapter to return a SeeResumeBean for each position; that record's
		// aid is passed on to the detail screen.
		SeeResumeBean srb = (SeeResumeBean) l.getItemAtPosition(position);
		Intent intent=new Intent(SeeResumeActivity.this, SeeReaumeJiLuActivity.class);
		intent.putExtra("aid",srb.aid);
		startActivity(intent);
	}
	
	/**
	 * The counter advances after the request is issued, and a failed request steps it back. For
	 * example, the first pull asks for page 2 and the next asks for page 3.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		initData(nextPage);
		nextPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting here as well as in handler code 1 means a footer pull made before the header
		// reply arrives starts again at page 2.
		nextPage=2;
		initData1();
	}
}
