/*
 * Shows one category of items as a paged grid and opens a detail screen for the tapped item.
 * Construction stores a title, a category id and a user id. onCreateView builds the adapter, and
 * onActivityCreated wires the TotiPotentGridView, using one column when the title is "任务" and two
 * otherwise. The grid view calls doInBackGround, which posts the ids and the saved province, city
 * and area to findByClassId.do and turns the reply's image paths into grid entities;
 * callBackListData then hands them to the adapter. Item ids from every loaded page build up in
 * dataPidListAddall so a tap position can be mapped to its id, and a head refresh clears both the
 * adapter and that list.
 */
package com.ixlevel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlevel.adapter.IndexAdapter;
import com.ixlevel.adapter.IndexAdapter1;
import com.ixlevel.service.ShenghuoItemService;
import com.ixlevel.util.Constant;
import com.ixlevel.util.IndexGridItemEntity;
import com.ixlevel.view.TotiPotentGridView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主要功能：实现使用Adapter获取数据集时，继而GridView加载不同子项集，
 * 使用GridView填充系统首页的数据集
 * 
 * 
 *         GridView+Adapter对于继承了AdapterView类的控件，使用Adapter获取数据集，
 * 
 *         实现了Fragment<-------Adapter<-------Item<---GridView内容的填充
 */
public class GridContentActivity extends Fragment implements
		TotiPotentGridView.ICommViewListener {
	private View mView = null;
	/**
	 * Wraps the GridView and drives paging through the ICommViewListener callbacks this fragment
	 * implements.
	 */
	private TotiPotentGridView loadDataView = null;
	private IndexAdapter indexAdapter = null;// Adapter获取数据集
	@SuppressWarnings("unused")
	private IndexAdapter1 indexAdapter1 = null;
	private GridView gridView = null;
	
	/**
	 * Entities of the most recently built page; stays null until objects runs once, which
	 * onHeadRefresh uses to tell whether any page was loaded.
	 */
	private ArrayList<Object> arrayList;
	private String defaultTitle = "";
	private String cid="";
	private String uids="";
	private static final String tag = "GridContentActivity";
	/**
	 * Image paths of the current page, replaced by the parser on each successful request.
	 */
	private List<String> dataList1;
	/**
	 * Ids of the current page, in the same order as dataList1.
	 */
	private List<String> dataPidList;
	/**
	 * Ids of every page loaded since the last head refresh, in grid order; tap positions index
	 * into it.
	 */
	private List<String> dataPidListAddall;
	/**
	 * Id of the last tapped item, sent as the pid extra.
	 */
	private String pid;
	/**
	 * Province, City and District are reread from the config preferences before each request and
	 * sent as area1 to area3.
	 */
	private String Province;
	private String City;
	private String District;
	private SharedPreferences sp;
	
	// 构造函数创建GridContentActivity的实例对象
	
	// 系统重建Fragment时用；defaultTitle、cid、uids 均为 ""
	public GridContentActivity() {
	}

	/**
	 * Used by newInstance to pass the title, category id and user id into the fragment.
	 */
	public GridContentActivity(String defaultTitle,String cid,String uids) {
		this.defaultTitle = defaultTitle;
		this.cid=cid;
		this.uids=uids;
	   
	}
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the saved city and writes it into a TextView from the host activity's layout. When
		// the system re-creates this fragment the host has no layout yet, and nothing is written.
		SharedPreferences spp  =  getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);   //第一个参数是SharedPreferences的名字，第二个参数是操作模式
		TextView  tv_tit_tuijian1=(TextView)getActivity().findViewById(R.id.tv_tit_tuijian1);
		if (tv_tit_tuijian1 != null) {
			tv_tit_tuijian1.setText(spp.getString("city", ""));
		}
		
	}
	
	// Fragemnt中
	public static GridContentActivity newInstance(String defaultTitle,String cid,String uids) {
		GridContentActivity fragment = new GridContentActivity(defaultTitle,cid,uids);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.gridcontent_layout, null);
		// The adapter is created here but attached to the grid in onActivityCreated, which runs
		// after this method, so it must exist by then.
		indexAdapter = new IndexAdapter(getActivity(), cid,defaultTitle);		
		return mView;
	}

	/**
	 * 本方法主要用于加载GridView子项（Item）中的内容（数据集或数据源）
	 */
	// 时间在Oncreat()方法之后
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		dataList1=new ArrayList<String> ();
		dataPidList=new ArrayList<String>();
		dataPidListAddall=new ArrayList<String>();
		loadDataView = (TotiPotentGridView) mView
				.findViewById(R.id.loaddatagridview);
		// Registers this fragment so the grid view calls doInBackGround, callBackListData and
		// onHeadRefresh.
		loadDataView.setCommViewListener(this);
		// 为GridView视图添加视图和其上下文装饰器
		if(defaultTitle.equals("任务")){
			
		// Task lists use one column and every other title uses two; both branches set the same
		// adapter and then call initData.
		gridView = loadDataView.getGridView();
		gridView.setNumColumns(1);
		gridView.setAdapter(indexAdapter);
		loadDataView.initData();
		
		
		}else{
			gridView = loadDataView.getGridView();
			gridView.setNumColumns(2);
			gridView.setAdapter(indexAdapter);
			loadDataView.initData();
		} 
		 //为GridView内容添加响应监听器
		//点击跳profile详情界面
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				            // Maps the grid position to its id through the accumulated list; e.g.
				            // after two pages of 10 items, position 12 reads the third id of the
				            // second page.
				            pid=dataPidListAddall.get(position);
				            // Task items open DetaActivity_task and all others open DetaActivity;
				            // both receive the pid and this fragment's cid.
				            if(defaultTitle.equals("任务")){
				            	
				            	Intent intent = new Intent(getActivity(),DetaActivity_task.class);
								intent.putExtra("pid",pid);
								intent.putExtra("cid",cid);
			                    startActivity(intent);
					            System.out.println("GridContentActivity:"+"pid2="+pid);
					            
				            }else{
				            	Intent intent = new Intent(getActivity(),DetaActivity.class);
								intent.putExtra("pid",pid);
								intent.putExtra("cid",cid);
			                    startActivity(intent);
					            System.out.println("GridContentActivity:"+"pid="+pid);
					            
				            }						                        
			}
		});
	}
	@Override
	public List<Object> doInBackGround(int CurrentPage) {
		// Delegates to objects, passing the page number straight through to the request.
		return objects(CurrentPage);
		
	}

	@Override
	public void callBackListData(List<Object> list) {
		indexAdapter.setList(list, true);
	
	}
	
	@Override
	public void onHeadRefresh() {
	
		indexAdapter.clear();
		
		// arrayList is non-null only after objects has run; before that the id list has nothing to
		// clear.
		if(arrayList!=null){
			
			dataPidListAddall.clear();
		}
		
	}
	
	/**
	 * Builds one grid entity per image path by prefixing Constant.IAMGE_ONE. Both lists are emptied
	 * first, so a failed request gives an empty page.
	 */
	public List<Object> objects(int i) {
		arrayList = new ArrayList<Object>();
		dataList1.clear();
		dataPidList.clear();
		initDataByPost(uids, i, cid);
		for (int j = 0; j < dataList1.size(); j++) {
			

			IndexGridItemEntity newsListEntity = new IndexGridItemEntity();
			newsListEntity.setSERVER_DOMAIN(Constant.IAMGE_ONE+dataList1.get(j));	
			arrayList.add(newsListEntity);

		}
		
		// Appends instead of replacing, so ids from earlier pages stay at their grid positions.
		dataPidListAddall.addAll(dataPidList);
		Log.d(tag,"dataPidListAddall="+dataPidListAddall);

		return arrayList;
	}

	/**
	 * Fills dataList1 and dataPidList from the server reply; the page number goes out as decimal
	 * text, e.g. 3 becomes "3".
	 */
	public void initDataByPost(String uids, int currentPage2, String cid) {
		sp=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);   //第一个参数是SharedPreferences的名字，第二个参数是操作模式
		// Missing preference keys are sent as empty strings.
		Province=sp.getString("province", "");
		City=sp.getString("city", "");
		District=sp.getString("area", "");
		try {// praram参数为findByClassId.do链接
			
			String praram = Constant.URL + "findByClassId.do";
			final HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(praram);
			List<NameValuePair> params = new ArrayList<NameValuePair>(); // 封装数据
			params.add(new BasicNameValuePair("uids", uids));
			params.add(new BasicNameValuePair("classId", cid));
			params.add(new BasicNameValuePair("currentPage", currentPage2
					+ ""));
			params.add(new BasicNameValuePair("area1", Province));
			params.add(new BasicNameValuePair("area2", City));
			params.add(new BasicNameValuePair("area3", District));
			params.add(new BasicNameValuePair("aes", 1+""));
			
			// Form fields are URL-encoded as UTF-8 so non-ASCII area names keep their characters
			// in the post body.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			post.setEntity(entity);
			HttpResponse response1;
			response1 = client.execute(post);
			// Only a 200 reply is parsed; any other status or exception leaves both lists
			// empty.
			if (response1.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 得到服务器响应的所有消息
				InputStream content = response1.getEntity().getContent();
				// 数据以流的形式传过来长度是不固定的,像我们这里只是传过来简单的字符串然后转换成String,
				// 无法转换成String,所以要用BufferedReader,InputStreamReader
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line = null;
				StringBuffer sb = new StringBuffer();
				// Line breaks are dropped as the body is joined into one string.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

				// 直接调用解析方法
				ShenghuoItemService service = new ShenghuoItemService();
				try {
					// Both parsers read the same body. If the first throws, neither list is set;
					// if only the second throws, dataPidList stays empty.
					dataList1 = service.parseJsonURL(sb.toString());
					dataPidList=service.parseJsonPid(sb.toString());	 	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
