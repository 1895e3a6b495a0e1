/*
 * Shows a paged list of shared posts for the user whose uids is read from the config preferences,
 * and opens a points screen when the points label is tapped. Each page request puts uids and the
 * page number into a parameter string, encrypts it with AES256Encryption, Base64-encodes it into
 * the friendsPro.do query, fetches it on a worker thread, then decrypts the reply and hands the
 * parsed FenItem list to handler through the items field. The scroll auto-load, pull-up load-more
 * and refresh paths share currentPage and hasNext, and each sets currentPage before calling
 * initData so the request carries the page to fetch. handler merges items into dataOfAdapter,
 * which the adapter reads, and onLoad stops the list's indicators.
 */
package com.ixlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.appdemo.view.ShareListItemView;
import com.ixlevel.bean.FenItem;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.service.FenService;
import com.ixlevel.util.AutoLoadListener;
import com.ixlevel.util.Constant;
import com.ixlevel.util.HttpUtils;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.util.TimeUtils;
import com.ixlevel.view.XListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{

	private ImageView iv_xiaogongji;
	public XListView fengxLV;
	public MyAdaper adapter;
	private FenItem fenItem;
	/**
	 * Holds only the latest page returned by the server and is reassigned on every response; rows
	 * gathered across pages live in dataOfAdapter.
	 */
	private ArrayList<FenItem> items = new ArrayList<FenItem>();
	private String params1;
	private LoadingDialog ld;
	/**
	 * Cleared by the worker thread when a page comes back with no rows, which makes callBack stop
	 * requesting pages; onRefresh sets it back to true.
	 */
	public boolean hasNext = true;
	private TextView tv_fenxiang_pin_zan;
	private String itemuids;
	/**
	 * Read from the config preferences, with an empty string when nothing is stored, and sent with
	 * every request.
	 */
	public String uids;
	public String pid;
	public String fid;
	private ImageView ib_share3;
	private TextView tv_share_jifen;
	private String params2;
	/**
	 * Built on the UI thread in initData and read by the worker thread started right after it, so
	 * each request uses the URL composed just before it.
	 */
	public String httpurl;
	private RelativeLayout loading;
	private int currentPage1;
	
	private int YOUBIAO;
	
    
	
    /** *用来存放当前ListView中的数据. */
    private ArrayList<FenItem> dataOfAdapter = new ArrayList<FenItem>();
    /** ListView当前页码. */
    public int currentPage = 1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_share);
		// uids must be read before initXListView, because initData sends it with the first page
		// request.
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		initView();
		setListener();
		this.initXListView();
		
		ld = new LoadingDialog(this);
		// Scroll-based loading goes through callBack, which checks hasNext, alongside XListView's
		// own pull-up trigger onLoadMore.
		autoLoadListener = new AutoLoadListener(callBack);
		fengxLV.setOnScrollListener(autoLoadListener);
		
		// Registered after initXListView, so this listener replaces the activity registered there;
		// a tap only records the row's pid and uids.
		fengxLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				FenItem item=(FenItem)parent.getItemAtPosition(position);
				pid=item.getPid();
				itemuids=item.getUids();
			}
			
		});
		
		
	}
	
	/** *加载并初始化ListView. */
    private void initXListView() {
        // Enables the pull-up footer, whose trigger calls onLoadMore on this activity.
        this.fengxLV.setPullLoadEnable(true);
        this.fengxLV.setXListViewListener(this);
        // Requests page 1, the initial value of currentPage, while the view is being set up.
        this.initData();
        this.fengxLV.setOnItemClickListener(this);
    }

	private void setListener() 
	{
		// Only tv_share_jifen is handled in onClick; a tap on iv_xiaogongji reaches the default
		// branch.
		this.iv_xiaogongji.setOnClickListener(this);
		this.tv_share_jifen.setOnClickListener(this);
	}

	private void initView()  
	{	
		this.iv_xiaogongji = (ImageView) findViewById(R.id.iv_xiaogongji_s);
		this.fengxLV = (XListView) findViewById(R.id.lv_list_fenxiang);
		this.tv_share_jifen = (TextView) findViewById(R.id.tv_share_jifen);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press opens the dialog; repeats from a held key go to the
		// default handling.
		if(keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(ShareActivity.this);
			builder.setMessage("确认退出");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
                @Override
                public void onClick(DialogInterface dialog, int which) { 
                	ShareActivity.this.finish();
                	// After finishing, the whole process is ended, not just this activity.
                	android.os.Process.killProcess(android.os.Process.myPid()); 
                }
            });
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
                @Override
                public void onClick(DialogInterface dialog, int which) { 
                } 
            }); 
            builder.create().show(); 
            // Consuming the event keeps the default back handling from closing the activity before
            // the user answers.
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{			
			case R.id.tv_share_jifen:
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("uids", uids);
				try {
					// The parameter string is encrypted, Base64-encoded and stripped of spaces to
					// fit the URL; if encryption throws, params1 keeps its earlier value (null on
					// first use) and the post is still sent.
					params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes()));
					params1 = params1.replace(" ", "");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The loading dialog is shown in onStart and closed in both onFailure and
				// onSuccess, so it is taken down whatever the outcome.
				fh.post(Constant.URL+"getDayPoints.do?"+params1, new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}
					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);
					}
			        @Override
					public void onSuccess(Object t) {
			        	String json = (String) t;
			        	ld.close();
			        	// The reply is undone in reverse order of the request: the Base64 text is
			        	// decoded, then decrypted into JSON text.
			        	byte[] decoded = Base64.decode(json);
			        	try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							final String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes);
							// A missing Obj object or key throws a JSONException, which the catch
							// below logs, and no screen opens.
							JSONObject json0 = jsonObject.getJSONObject("Obj");
							final String balance = json0.getString("balance");
							final int dayPoints = json0.getInt("dayPoints");
							final String score = json0.getString("score");
							final int points  = json0.getInt("points");
							// dayPoints and points go to JfenActivity as int extras, and balance
							// and score as strings, along with the same uids.
							Intent intent = new Intent(ShareActivity.this,JfenActivity.class);
							intent.putExtra("uids", uids);
							intent.putExtra("balance", balance);
							intent.putExtra("dayPoints", dayPoints);
							intent.putExtra("score", score);
							intent.putExtra("points", points);
							startActivity(intent);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
			        	super.onSuccess(t);
					}
				});
				break;

			default:
				break;
		}
		
	}
	
	/**
     * 分页方法.
     */
    private void initData() {
    	// The page number is sent as text next to uids; for example, currentPage 3 sends "3".
    	AjaxParams params = new AjaxParams();
        params.put("uids", uids);
        params.put("currentPage", currentPage+"");
	    try {
			params2 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes()));
			params2 = params2.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	    
	    // Kept in a field so the worker thread below can read the URL built here.
	    httpurl = Constant.URL+"friendsPro.do?"+params2;
    
		new Thread(new Runnable() {

			@Override
			public void run() 
			{
				try 
				{
					URL url = new URL(httpurl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Only a 200 reply is read; on any other status the thread ends without
					// posting to handler.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) 
					{
						InputStream is = conn.getInputStream();
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						StringBuffer lines = new StringBuffer();
						String line = null;
						// Lines are joined without newline characters before Base64 decoding.
						while ((line = br.readLine()) != null) 
						{
							lines.append(line);
						}
						byte[] decoded = Base64.decode(lines.toString());
						byte[] json2 = AES256Encryption.decrypt(decoded);
						final String json_aes = new String(json2);
						System.out.println("--------------------"+lines.toString());
						System.out.println("lines======="+lines);
						FenService fs = new FenService();
						// items is written here on the worker thread and read by handler on the UI
						// thread after the message below is delivered.
						items = fs.parseJsonBlogs(json_aes);
						//如果获取数据小于1条，说明查询到底了
						if (items.size() < 1)
						{
							hasNext = false;
						}
						// Passes control to handler on the UI thread, where the list and the
						// adapter are changed.
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
					// 请求失败：停止刷新，下次加载更多再请求这一页
					runOnUiThread(new Runnable() {
						public void run() {
							// Example: a load-more for page 3 fails, so currentPage goes back to 2
							// and the next load-more asks for page 3 again; page 1 never goes
							// below 1.
							if (currentPage > 1) {
								currentPage--;
							}
							onLoad();
						}
					});
				}
			}}).start();
	}
	private AutoLoadListener autoLoadListener;  
    /** 加载更多回调对象. */
    private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void loadData() {
            // currentPage is incremented before initData is called, so the request carries the
            // next page: from currentPage 2 it fetches page 3.
            if (hasNext) {
                Toast.makeText(ShareActivity.this, "正在加载更多", Toast.LENGTH_SHORT).show();
                currentPage++;
                ShareActivity.this.initData();
            } else {
                Toast.makeText(ShareActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
            }
        }
    };

	
	/**
	 * The first non-empty page builds the adapter over dataOfAdapter, and later pages are appended
	 * to that same list; page 1 of a refresh replaces it. An empty result only shows a toast when
	 * it is page 1. Pages are appended only while hasNext is true.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) 
		{
			// Runs first so the refresh and load-more indicators stop whether or not rows arrived.
			onLoad();
			if (items.size() < 1)
			{
				if(currentPage==1)
				{
					Toast.makeText(ShareActivity.this, "列表为空", Toast.LENGTH_LONG).show();
				}
			} 
			else 
			{
				if (adapter == null) 
				{
					// Rows are copied into dataOfAdapter instead of using items directly, because
					// items is reassigned on every response.
					dataOfAdapter.addAll(items);
					adapter = new MyAdaper(ShareActivity.this,dataOfAdapter);
					fengxLV.setAdapter(adapter);
				} 
				else 
				{
					if(hasNext){
						if(currentPage==1)
						{
							dataOfAdapter.clear();
						}
						dataOfAdapter.addAll(items);
						adapter.notifyDataSetChanged(); 
					}
				}
			}
		}
	};
	
	/**
	 * Sets a new adapter straight over the current items list, so only the latest page is shown;
	 * initData1 sends its message.
	 */
	Handler handler1 = new Handler(){
		public void handleMessage(Message msg) 
		{
			fengxLV.setAdapter(new MyAdaper(ShareActivity.this, items));
		}
	};

	/**
	 * Empty; the listener set up in onCreate replaces this activity as the item-click listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
		
	}

	/**
	 * Requests page 1 again; its rows replace the list when they arrive.
	 */
	@Override
	public void onRefresh() 
	{
		fengxLV.setPullLoadEnable(true);
		// Paging state is reset before the request, so handler treats the reply as page 1.
		currentPage = 1;
		hasNext = true;
		initData();
	}

	/**
	 * Posts uids as plain form parameters to friendsPro and parses the reply without decrypting
	 * it; handler1 then shows that page on its own adapter.
	 */
	private void initData1() 
	{
       FinalHttp fh = new FinalHttp();
       AjaxParams params = new AjaxParams();
       params.put("uids", uids);
       fh.post(Constant.URL+"friendsPro", params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			
			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				super.onFailure(t, 0, strMsg);
			}
	        @Override
			public void onSuccess(Object t) {
	        	String json = (String) t;
	        	FenService fs = new FenService();
				try {
					items = fs.parseJsonBlogs(json);
					handler1.sendEmptyMessage(1);
					onLoad();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ld.close();
				// Runs after the try as well, so the indicators stop even when parsing throws.
				onLoad();
	        	super.onSuccess(t);
			}
		});
	}
	
	@Override
	public void onLoadMore() {
		// With no network the request is skipped and onLoad stops the footer spinner, which leaves
		// currentPage unchanged.
		if(!HttpUtils.isNetworkAvailable(this)){
    		Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
    		onLoad();
    	}else{
    		// Unlike callBack, this path does not check hasNext, so a pull always requests the
    		// next page.
    		currentPage++;
			this.initData();
    	}
	}
	/**
	 * Called after each response or failure; it also stamps the header with the refresh time from
	 * TimeUtils.
	 */
	private void onLoad() {
		fengxLV.stopRefresh();
		fengxLV.stopLoadMore();
		fengxLV.setRefreshTime(TimeUtils.milsToDate());
	}

	/**
	 * Keeps the list passed to its constructor as its own field, so adding rows to dataOfAdapter
	 * and calling notifyDataSetChanged shows them.
	 */
	private class MyAdaper extends BaseAdapter
	{
		private Context context;
		private ArrayList<FenItem> items;
		
		public MyAdaper(Context context,ArrayList<FenItem> items)
		{
			this.context = context;
			this.items = items;
		}
		
		public MyAdaper(Context context)
		{
			this.context=context;
		}
		
		@Override
		public int getCount() 
		{
			return items.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public View getView(int position,View convertView,ViewGroup parent) 
		{
			// The row being bound is also stored in the activity's fenItem field.
			fenItem = items.get(position);
	        ShareListItemView itemview = null;
	        // Reuses a recycled row when the list offers one; this adapter only creates
	        // ShareListItemView rows, so the cast holds.
	        if(convertView== null)//第一次实例化
	        {
	        	itemview =  new ShareListItemView(ShareActivity.this);
	        }
	        else//已经实例化过
	        {
	        	itemview = (ShareListItemView)convertView;
	        }
	        // The like icon is shown as used and disabled when getIsAppr is "true" or isClick is
	        // set; otherwise the normal icon is enabled. Both states are set on every bind because
	        // a recycled row may carry the other one.
	        if(fenItem.getIsAppr().equals("true") || fenItem.isClick==true )
	        {
	        	itemview.getZanView().setImageResource(R.drawable.ixlevel_fen_zan_1);
	        	itemview.getZanView().setEnabled(false);
	        	
	        } 
	        else 
	        {
	        	itemview.getZanView().setImageResource(R.drawable.ixlevel_fen_zan);
	        	itemview.getZanView().setEnabled(true);
			}
	       // Binds the item and the current uids, then shows the approve count as text.
	       itemview.setData(fenItem,uids);
	       itemview.getZanTextView().setText(fenItem.getApproveCount()+"");
	       return itemview;
		}
		
	}
}
