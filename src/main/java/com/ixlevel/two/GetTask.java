/*
 * Shows two swipeable pages of tasks. The first pages through tasks from the app's own server,
 * with pull-to-refresh and automatic load-more. The second fetches one list of third-party offer
 * walls, and tapping an item opens the matching offer SDK. onCreate sets up each SDK with the user
 * id from getUids before the pages are built. Each response is parsed into NewInfoBean in
 * Aesafinalutil.onPostExecute and posted to that page's Handler, whose message code decides
 * whether the adapter is created, replaced or appended to. A cursor under the two tab labels
 * slides half the screen width when the page changes.
 */
package com.ixlevel.two;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.dlnetwork.Dianle;
import com.ixlevel.R;
import com.ixlevel.newutil.GetWindowWidth;
import com.ixlevel.onetwoseven.BaseTwoActivity;
import com.ixlevel.onetwoseven.WebViewNewDownActivity;
import com.ixlevel.onetwoseven.bean.GetTask_Bean;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.two.sdk.AdwallActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.DensityUtil;
import com.zkmm.appoffer.OfferListener;
import com.zkmm.appoffer.ZkmmAppOffer;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;
import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;

/**
 * 获取任务页面
 */
public class GetTask extends BaseTwoActivity implements View.OnClickListener,OfferListener{
	
	/**
	 * Handler codes for the first page: LOAD_DATA_FINISH appends a page to the adapter,
	 * REFRESH_DATA_FINISH replaces the list, 3 is the first load, and 4 is an empty load-more.
	 */
	private static final int LOAD_DATA_FINISH=10;       //加载更多数据
	private static final int REFRESH_DATA_FINISH=11;      //刷新数据
	
	private ViewPager mViewPager;
	private ArrayList<View> mViews = null;
	private MyViewPagerAdatper mViewPagerAdapter;	
	private ImageButton ib_gettask_to_newmain;
	private NewInfoBean nib=null;
	/**
	 * Adapter for the first page; it stays null until the first-load or refresh message arrives.
	 */
	private CustomListAdapter _Adapter=null;
	/**
	 * Adapter for the second page, created by that page's first response.
	 */
	private CustomListAdapter Adapter1;
	
	/**
	 * Next page number that load-more will request. It starts at 2 because the first load and
	 * refresh both fetch page 1.
	 */
	private int currentPage=2;
	private ImageView cursor;
	private View ll_gettask_qita,ll_gettask_xiaogongji;
	
	/**
	 * Index of the page last selected, set in onPageSelected.
	 */
	private int currIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gettask);

		/************** waps平台初始化*************/
		AppConnect.getInstance(this);
		/************** 炫动平台初始化*************/
		appOffer = ZkmmAppOffer.getInstance(this, "YOUR_ZKMM_APP_KEY");
		// This listener receives the onReceiveAd and onFailedToReceiveAd callbacks.
		appOffer.setOfferListener(this);
		// The keyword array holds only the user id.
		String[] strs = { getUids() };
		ZkmmAppOffer.setKeywords(strs);
		/************** 有米平台初始化*************/
		AdManager.getInstance(this).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET",
				false);
		OffersManager.getInstance(this).onAppLaunch();
		/************** 点乐平台初始化*************/
		Dianle.initGoogleContext(this, "YOUR_DIANLE_APP_KEY");
		Dianle.setCurrentUserID(this, getUids());
		/************** 盈告平台初始化*************/
		com.winad.android.offers.AdManager.setUserID(this, getUids());

		// initViewPager inflates both pages and starts their requests. initView must run before
		// setListener, because setListener uses the views it finds.
		initViewPager();
		initView();	
		setListener();
	}
	
	private void initViewPager() {
		LayoutInflater _Inflater=LayoutInflater.from(this);		
		mViews=new ArrayList<View>();
		/************小工具待办平台*************/
		mViews.add(initView("List_",_Inflater.inflate(R.layout.gettask_view_item,null)));
		
		/************其他待办类平台*************/
		mViews.add(initView1("List_",_Inflater.inflate(R.layout.gettask_view_item, null)));		
				
		mViewPager=(ViewPager)findViewById(R.id.myViewPager);//找到viewpager
		mViewPagerAdapter=new MyViewPagerAdatper(mViews);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面切换时移动游标
		// With only two pages, a limit of 1 keeps both pages alive, so neither list is rebuilt on
		// a swipe.
		mViewPager.setOffscreenPageLimit(1);
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		ib_gettask_to_newmain=(ImageButton) findViewById(R.id.ib_gettask_to_newmain);	
		 cursor=(ImageView) findViewById(R.id.cursor);
		 
		 // The cursor is half the screen wide, one half per tab, and 2dp high.
		 cursor.setLayoutParams(new LinearLayout.LayoutParams(GetWindowWidth.getWidth(this)/2, DensityUtil.dip2px(this, 2)));
		 ll_gettask_qita=findViewById(R.id.ll_gettask_qita);
		 ll_gettask_xiaogongji=findViewById(R.id.ll_gettask_xiaogongji);
	}
	
	/**
	 * 给控件设置监听事件
	 */
	private void setListener(){
		ib_gettask_to_newmain.setOnClickListener(this);
		// Each tab label switches the pager to its page index.
		ll_gettask_xiaogongji.setOnClickListener(new MyOnClickListener(0));
		ll_gettask_qita.setOnClickListener(new MyOnClickListener(1));
	}
	/*
	 * 小工具任务列表，支持刷新和加载更多
	 */
	private View initView(String pLabel,View pView)
	{			
		final LikeNeteasePull2RefreshListView _ListView=(LikeNeteasePull2RefreshListView) pView.findViewById(R.id.mListView);
		Handler handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// On 3 the adapter is built. On 4, load-more returned nothing, so further loading
				// is switched off until the next refresh.
				switch(msg.what)
				{
				case LOAD_DATA_FINISH:
					// A load-more result that arrives before any adapter exists is dropped, but
					// the footer still completes.
					if(_Adapter!=null) //第一次加载数据_Adapter为空
					{
						_Adapter.mList.addAll((ArrayList<GetTask_Bean>)msg.obj);//将获取到的数据添加到adapter里面
						_Adapter.notifyDataSetChanged();//更新adapter
					}	
					_ListView.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH:
					// Set to 2 again so the next load-more asks for page 2 of the refreshed data.
					currentPage= 2;
					if (_Adapter != null) {
						// The list reference is swapped, so later appends go into the refreshed
						// list.
						_Adapter.mList = (ArrayList<GetTask_Bean>)msg.obj;
						_Adapter.notifyDataSetChanged();
					} else {
						_Adapter = new CustomListAdapter(GetTask.this, (ArrayList<GetTask_Bean>)msg.obj);
						_ListView.setAdapter(_Adapter);
					}
					_ListView.onRefreshComplete();
					break;
				case 3:
					_Adapter = new CustomListAdapter(GetTask.this,(ArrayList<GetTask_Bean>)msg.obj);//初始化适配器
					_ListView.setAdapter(_Adapter);//listview绑定适配器
					break;
				case 4:
					_ListView.onLoadMoreComplete();
					_ListView.setCanLoadMore(false);
					close();
					break;
				}
			}
			
		};
		
		// First request: page 1 with type 3.
		LoadData(1,3,handler);//加载数据的方法
		
		/**
		 * 刷新数据的监听
		 */
		_ListView.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Reset before the request, so a load-more during the refresh asks for page 2.
				currentPage = 2;
				LoadData(1,0, handler);
				if(!_ListView.isCanLoadMore()){//刷新后重新允许加载更多
					_ListView.setCanLoadMore(true);
				}
				
			}			
			
		});
		/**
		 * 加载更多数据的监听
		 */
		_ListView.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener(){

			@Override
			public void onLoadMore() {
				// The counter advances as soon as the request is sent, before the result arrives.
				// After the first load, one load-more asks for page 2 and leaves currentPage at 3.
				LoadData(currentPage,1, handler);		
				currentPage++;
			}
			
		});	
		_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped task's fields go in a Bundle to WebViewNewDownActivity, which gets a
				// fixed title.
				GetTask_Bean gtb=(GetTask_Bean) parent.getItemAtPosition(position);						
				Intent intent=new Intent(GetTask.this, WebViewNewDownActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("fid", gtb.pid);				
				bundle.putString("title", "任务详情");
				bundle.putString("packageName",gtb.packageName);
				bundle.putString("androidurl",gtb.androidurl);
				bundle.putInt("status", gtb.status);
				bundle.putInt("time",gtb.time);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}

		});
		// The first page enables refresh, load-more and automatic load-more, but not refresh on UI
		// change.
		_ListView.setCanLoadMore(true);
		_ListView.setCanRefresh(true);
		_ListView.setAutoLoadMore(true);
		_ListView.setMoveToFirstItemAfterRefresh(true);	
		_ListView.setDoRefreshOnUIChanged(false);

		return pView;
	}		
	
	/**
	 * 以下的都是关于其他平台的
	 */
	private ZkmmAppOffer appOffer;
	
	private View initView1(String pLabel,View pView)
	{	
		final LikeNeteasePull2RefreshListView _ListView=(LikeNeteasePull2RefreshListView) pView.findViewById(R.id.mListView);
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// This handler ignores msg.what, so every response replaces the list.
				_ListView.onLoadMoreComplete();
				if (Adapter1 != null) {
					Adapter1.mList = (ArrayList<GetTask_Bean>)msg.obj;
					Adapter1.notifyDataSetChanged();
				} else {
					Adapter1 = new CustomListAdapter(GetTask.this, (ArrayList<GetTask_Bean>)msg.obj);
					_ListView.setAdapter(Adapter1);
				}
				
			}
			
		};
		//加载第三方平台数据
		loadWAPS(handler);//加载数据的方法
	
		_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GetTask_Bean gtb=(GetTask_Bean) parent.getItemAtPosition(position);	
				// Dispatches on the usource string to the matching SDK's offer wall; any other
				// value does nothing.
				if(gtb.usource.equals("waps"))//waps平台
				{
					// The waps wall is opened with the user id; youmi gets the id through
					// setCustomUserId before its wall opens.
					AppConnect.getInstance(GetTask.this).showOffers(GetTask.this, getUids());
				}else if(gtb.usource.equals("adwo")){//炫动平台
					appOffer.showOffer(GetTask.this);
				}else if(gtb.usource.equals("limei")){//力美平台
					Intent intent=new Intent(GetTask.this,AdwallActivity.class);
					startActivity(intent);
				}else if(gtb.usource.equals("youmi")){//有米平台
					OffersManager.getInstance(GetTask.this).setCustomUserId(getUids());
					OffersManager.getInstance(GetTask.this).showOffersWall();
				}else if(gtb.usource.equals("dianle")){//点乐平台
					Dianle.showOffers(GetTask.this); 	
				}else if(gtb.usource.equals("yinggao")){//盈告平台
					com.winad.android.offers.AdManager.showAdOffers(GetTask.this);
				}
			}

		});
		// The second page switches off refresh and load-more.
		_ListView.setCanLoadMore(false);
		_ListView.setCanRefresh(false);
		_ListView.setAutoLoadMore(false);
		_ListView.setMoveToFirstItemAfterRefresh(false);	
		_ListView.setDoRefreshOnUIChanged(false);

		return pView;
	}
	
	/**
	 * 
	 * @param current 当前页
	 * @param pType 当前的加载类型：0刷新，1加载更多，3首次加载
	 * @param handler 接收加载结果的handler
	 */
	private void LoadData(int current,final int pType,final Handler handler){
		// Sends the page number as a string, together with the user id.
		AjaxParams params=new AjaxParams();		
		params.put("currentPage", current+"");
		params.put("uids", getUids());
		
		Aesafinalutil afl=new Aesafinalutil(){
			@Override
			public void onPreExecute() {			
				
				// The progress shown here is closed in onPostExecute after the message is sent.
				show();
			}
			@Override
			public void onPostExecute() {				
				// The shared nib field is overwritten by every response from either page.
				nib=new NewInfoBean();				
				nib.parseJSON(result);
				// pType 0 sends REFRESH_DATA_FINISH. pType 1 sends 4 if the parsed list is empty,
				// otherwise LOAD_DATA_FINISH. pType 3 sends 3. Any other value sends nothing but
				// still closes the progress.
				if(pType==0)//刷新数据时调用此方法
				{
					Message _Msg=handler.obtainMessage(REFRESH_DATA_FINISH,nib.gtb);	
					handler.sendMessage(_Msg);					
				}else if(pType==1){//加载更多的时候调用此方法
					
					if(nib.gtb.isEmpty()){
						Message _Msg=handler.obtainMessage(4,nib.gtb);	
						handler.sendMessage(_Msg);	
					}else{
					Message _Msg=handler.obtainMessage(LOAD_DATA_FINISH,nib.gtb);	
					handler.sendMessage(_Msg);}
				}else if(pType==3)//刚加载数据的时候调用此方法
				{				
					Message _Msg=handler.obtainMessage(3,nib.gtb);	
					handler.sendMessage(_Msg);									
				}				
				close();
			}			
						
		};
		// Request URL is Constant.URL plus Interface.FINDALLTASK, with the parameters passed in
		// their string form.
		afl.execute(Constant.URL+Interface.FINDALLTASK,params.toString());
	}	
		
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_gettask_to_newmain:
			finish();break;
		default:break;
		}
		
	}

	/**
	 * 加载第三方平台任务列表
	 * @param handler
	 */
		private void loadWAPS(final Handler handler) {
			AjaxParams params=new AjaxParams();		
			// Always page 1; no progress is shown, since onPreExecute is empty.
			params.put("currentPage", "1");
			params.put("uids", getUids());
			
			Aesafinalutil afl=new Aesafinalutil(){
				@Override
				public void onPreExecute() {				
				}
				@Override
				public void onPostExecute() {					
					nib=new NewInfoBean();				
					nib.parseJSON(result);
					// obtainMessage() leaves what at 0, which the second page's handler does not
					// read.
					Message _Msg=handler.obtainMessage();
					_Msg.obj=nib.gtb;
					handler.sendMessage(_Msg);
				}			
							
			};
			afl.execute(Constant.URL+"findThirdPartyTask.do?",params.toString());
			
			
		}

	private void InitImageView() {}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the waps connection, tells youmi the app is exiting, and dismisses the zkmm
		// progress dialog if that SDK was created.
		AppConnect.getInstance(this).close();
		OffersManager.getInstance(this).onAppExit();   
		if(appOffer != null){
			appOffer.dismissProgressDialog();
		}
		
	}

	@Override
	public void onFailedToReceiveAd() {
		// 请求失败
		Toast.makeText(this, "请稍后再试!", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onReceiveAd() {
		// 请求成功		
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			// Page 0 slides the cursor from width/2 back to 0, and page 1 slides it from 0 to
			// width/2. On a 1080px screen it moves 540px.
			Animation animation = null;
			switch (position) {
			case 0:
				animation = new TranslateAnimation(GetWindowWidth.getWidth(GetTask.this)/2, 0, 0, 0);break;
			case 1:
				animation = new TranslateAnimation(0, GetWindowWidth.getWidth(GetTask.this)/2, 0, 0);break;
			default:break;
			}
			currIndex = position;
			// fillAfter keeps the cursor drawn at the end position, because a view animation does
			// not move the view's layout.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}
	
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index passed to setCurrentItem; when the page changes, onPageSelected moves the
		 * cursor.
		 */
		private int index = 0;
		public MyOnClickListener(int tabIndex) {
			index = tabIndex;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	};
	
}
