/*
 * Shows a two-column product grid and refills it from one of two server lists, chosen through a
 * three-tab filter bar. onCreate reads category labels and ids from the intent and address and tab
 * settings from the "config" preferences, builds the tabs, wires listeners, then requests page 1
 * for cid "2". Picking a left category or the right tab button clears the shared list, resets the
 * page counter and fetches page 1 in mode 1. Reaching the bottom fetches the next page in mode 2
 * from the endpoint that matches cid. Each callback parses into the shared NewInfoBean and posts
 * to the Handler, which appends to the list and binds or refreshes the adapter.
 */
package com.ixlevel.pubuliu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.ixlevel.R;
import com.ixlevel.newbean.MogujieBean;
import com.ixlevel.onetwoseven.BaseTwoActivity;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.onetwoseven.view.CustExpandTabView;
import com.ixlevel.onetwoseven.view.CustExpandTabView.OnButtonClickListener;
import com.ixlevel.onetwoseven.view.ViewLeft;
import com.ixlevel.onetwoseven.view.ViewLeft.OnSelectListener;
import com.ixlevel.onetwoseven.view.ViewMiddle;
import com.ixlevel.onetwoseven.view.ViewRight;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WaterFallActivity extends BaseTwoActivity {

    private MultiColumnListView waterfallView;
    private TextView tv_waterfall_addres;
    private WaterfallAdapter adapter;
    // 添加View模块
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private CustExpandTabView water_expandview;
    private ViewLeft viewLeft;
    private ViewMiddle viewMiddle;
    private ViewRight viewRight;
    private String[] type;
    private String[] typeId;
    private SharedPreferences sp;
    private LinearLayout rl_new;// 装需求视图
    private PinView pv;
    private String Province;
    private String City;
    private String District;
    private String addr;
    /**
     * cid is the active category; load-more compares it with right_cid to decide which endpoint
     * serves the next page.
     */
    private String middle_name,middle_cid,right_name,right_cid,cid;

	/**第一次加载的数据*/
	private ArrayList<MogujieBean> dataOfAdapter1 = new ArrayList<MogujieBean>();

    /**
     * Code 1 is a first page taken from nib.mjb. Code 2 is a further page carried in msg.obj and
     * appended to the list already shown.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 1:
                // Appends rather than replaces; every mode-1 caller clears dataOfAdapter1 first,
                // so the grid ends up holding only the new page.
                dataOfAdapter1.addAll(nib.mjb);
                // A fresh adapter wraps the same list object, so later addAll calls on
                // dataOfAdapter1 appear after notifyDataSetChanged without rebinding.
                adapter = new WaterfallAdapter(dataOfAdapter1,
                        WaterFallActivity.this, getUids());
                adapter.notifyDataSetChanged();
                waterfallView.setAdapter(adapter);
                close();
                break;
            case 2:
                if (adapter == null) {
                    dataOfAdapter1.addAll((ArrayList<MogujieBean>) msg.obj);
                    adapter = new WaterfallAdapter(dataOfAdapter1,
                            WaterFallActivity.this, getUids());
                    adapter.notifyDataSetChanged();
                    waterfallView.setAdapter(adapter);
                } else {
					 dataOfAdapter1.addAll((ArrayList<MogujieBean>) msg.obj);
					 adapter.notifyDataSetChanged();
                }
                // Ends the list's load-more state so the next scroll to the bottom can request
                // again.
                waterfallView.onLoadMoreComplete();
                close();
                break;
            default:
                break;
            }
        };

    };
    private AjaxParams params = null;
    private Aesafinalutil af = null;
    private NewInfoBean nib = null;
	/**
	 * Starts at 2 because page 1 always comes from a mode-1 request; after a selection loads page
	 * 1, the first scroll fetches page 2 and the counter becomes 3.
	 */
	private  int currentPage=2;


	/**修改cid,方便左边在变右边对应的cid共享*/
	private  void setListener(){
		waterfallView.setOnLoadMoreListener(new MultiColumnListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
               // cid equals right_cid only after the right tab button copied it there; otherwise
               // the page comes from the left endpoint.
               if (cid.equals(right_cid)) {//右边提供
               	initData_right(currentPage,cid,2);
   				// The counter moves on when the request is sent, not when the reply arrives.
   				currentPage++;
   			} else //左边提供
   			{
   				initData_left(currentPage,cid,2);
   				currentPage++;
   			}
               
			}
		});
		
		
		viewLeft.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
               /*左边分类勾选后，把视图修改为显示自己的，右边修改为Pop布局视图,
               下拉加载的数据操作均为显示加载的数据*/
					waterfallView.setVisibility(View.VISIBLE);
					rl_new.setVisibility(View.GONE);
					// Clearing before the request empties the grid at once instead of showing the
					// old category until page 1 returns.
					dataOfAdapter1.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				// The first value from ViewLeft is used as the category id for this and every
				// later page.
				cid=distance;
				// Closes the dropdown and shows the chosen label as the left tab title.
				onRefresh(viewLeft, showText);
				//下拉加载数据
				currentPage=2;
				show();
				initData_left(1,distance,1);
			}
		});
		

		water_expandview.setOnButtonClickListener(new OnButtonClickListener() {
			//监听右边的view
			@Override
			public void onClick(int selectPosition) {
				switch (selectPosition) {
				// The middle button swaps the grid for the PinView container; the PinView is built
				// once with middle_cid and reused on later presses.
				case 1:	waterfallView.setVisibility(View.GONE);
						rl_new.setVisibility(View.VISIBLE);
						if (pv==null) {
							pv=new PinView(WaterFallActivity.this,middle_cid);   //传入 中间分类默认的Cid
							rl_new.addView(pv);
						}
						dataOfAdapter1.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
				water_expandview.onPressBack();
					break;
				case 2:	waterfallView.setVisibility(View.VISIBLE);
						rl_new.setVisibility(View.GONE);
						dataOfAdapter1.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						show();
				water_expandview.onPressBack();
				/*把右Cid
				 * 让当前的Cid与右边的Cid保持一致，以方便统一*/
				 cid=right_cid;
				// Resets paging so load-more continues from page 2 of the right list.
				currentPage=2;
				initData_right(1,right_cid,1);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_new_waterfull);
		Intent intent=getIntent();
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// A missing or empty extra falls back to the built-in labels; type and typeId fall back
		// independently of each other.
		if(intent.getStringArrayExtra("type") == null || intent.getStringArrayExtra("type").length<1)
		{
			type=new String[] { "默认排行","新品风尚", "好评推荐" };
		}else
		{
			type=intent.getStringArrayExtra("type");
		}
		
		if(intent.getStringArrayExtra("typeId") == null || intent.getStringArrayExtra("typeId").length<1)
		{
			typeId=new String[] {"2","3","4"};
		}else
			typeId=intent.getStringArrayExtra("typeId");
		
		 // Address parts are sent as area1 to area3 by initData_pin; addr fills the header text.
		 Province = sp.getString("province", "");
		 City = sp.getString("city", "");
         District=sp.getString("area", "");
         addr=sp.getString("addr", "");
         
         // Tab titles and ids come from preferences and become "" when absent.
         middle_name=sp.getString("middle_name", "");
         middle_cid=sp.getString("middle_cid", "");
         right_name=sp.getString("right_name", "");
         right_cid=sp.getString("right_cid", "");
		// Must exist before any request, because every callback parses into nib.
		nib=new NewInfoBean();
		/*初始化当前的Cid*/
		cid="2";
		// Views must exist before setListener attaches listeners to them.
		initview();
		setListener();
		show();
		/*下拉加载为第一次加载的内容*/
		initData_left(1,cid,1);
		
	}



	private void initview() {
		waterfallView = (MultiColumnListView) findViewById(R.id.waterfallView);
		tv_waterfall_addres = (TextView) findViewById(R.id.tv_waterfall_addres);
		tv_waterfall_addres.setText("当前："+addr);
		water_expandview = (CustExpandTabView) findViewById(R.id.water_expandview);
		// ViewLeft receives the label and id arrays that the left dropdown offers.
		viewLeft = new ViewLeft(this,type,typeId);
		viewMiddle = new ViewMiddle(this);
		viewRight = new ViewRight(this);

		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		// Titles follow the same order as mViewArray.
		mTextArray.add("全部分类");
		mTextArray.add(middle_name);
		mTextArray.add(right_name);
		water_expandview.setValue(mTextArray, mViewArray);
		rl_new=(LinearLayout) findViewById(R.id.rl_new);
	}
	
	/**表示左边的流瀑数据请求
	 * @param type 为判断是点击 还是下拉加载*/
	private void initData_left(int currentPage,String cid,final int type)
	{
		// Posts uids, page and cid to mgjProductList.do. In mode 1 the page goes out as code 1; in
		// mode 2 a non-empty page goes out as code 2, and an empty page ends load-more without
		// touching the list.
		params = new AjaxParams();
		params.put("uids", getUids());
		params.put("currentPage", currentPage + "");
		params.put("cid", cid);
		af = new Aesafinalutil() {
			
			@Override
			public void onPreExecute() {
				
			}

			@Override
			public void onPostExecute() {
				// Parsing refills nib.mjb, which both Handler codes read.
				nib.parseJSON_waterfall(result);
                if (type==1) {
                	handler.sendEmptyMessage(1);
				}else if (type==2) {
					// 当下拉加载的数据为空的时候代表加载完成
					if (nib.mjb.isEmpty()) {
						waterfallView.onLoadMoreComplete();
						close();
					} else {
						// nib.mjb itself travels as msg.obj, so a later parse before the Handler
						// runs would change what gets appended.
						Message msg = handler.obtainMessage(2, nib.mjb);
						handler.sendMessage(msg);
					}
				}
			}
		};
		af.execute(Constant.URL
				+ "mgjProductList.do?", params.toString());
	}
	/**表示右边的流瀑数据请求
	 * @param type 为判断是点击 还是下拉加载*/
	private void initData_right(int currentPage,String cid,final int type)
	{
		// Same flow as initData_left, but the pages come from viewHistory.do.
		params = new AjaxParams();
		params.put("uids", getUids());
		params.put("currentPage", currentPage + "");
		params.put("cid", cid);
		af = new Aesafinalutil() {
			
			@Override
			public void onPreExecute() {
				
			}

			@Override
			public void onPostExecute() {
				nib.parseJSON_waterfall(result);
                if (type==1) {
                	handler.sendEmptyMessage(1);
				}else if (type==2) {
					// 当下拉加载的数据为空的时候代表加载完成
					if (nib.mjb.isEmpty()) {
						waterfallView.onLoadMoreComplete();
						close();
					} else {
						Message msg = handler.obtainMessage(2, nib.mjb);
						handler.sendMessage(msg);
					}
				}
			}
		};
		af.execute(Constant.URL
				+ "viewHistory.do?", params.toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the PinView from its container.
		rl_new.removeAllViews();
	}

    /** 点击商品统计 */
    private void onClik(String pid) {
        AjaxParams params = new AjaxParams();
        params.put("uids", getUids());
        params.put("pid", pid);
        FinalHttp fh = new FinalHttp();
        fh.post(Constant.URL + "mgjProDetail.do", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                    }
                });
    }

	/**
	 * Closes the open dropdown and retitles the tab that owns view; an unknown view gives -1 and
	 * leaves the titles unchanged.
	 */
	private void onRefresh(View view, String showText) {
		water_expandview.onPressBack();
		int position = getPositon(view);
		if (position >= 0) {
			water_expandview.setTitle(showText, position);
		}
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			// Matches by reference, not equals, so only the exact instances stored in mViewArray
			// are found.
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	
	/**中间分类的加载 ,handler_pin:判断刷新还是下拉加载*/
	protected void initData_pin(String id,int currentPage,final int handler_pin) {
		   // Posts classId, page, the three stored area parts and aes "1" to
		   // Interface.FINDBYCLASSID2, parses the reply with parseJSON_adv, then sends handler_pin
		   // as the Handler message code.
		   FinalHttp fh = new FinalHttp();
		   AjaxParams params=new AjaxParams();
		   params.put("uids", getUids());
		   params.put("classId", id);
		   params.put("currentPage", currentPage+"");
	       params.put("area1",Province);
           params.put("area2",City);
           params.put("area3", District);

           params.put("aes", "1");
           System.out.println("params="+params);
		   fh.post(Constant.URL + Interface.FINDBYCLASSID2,params, new AjaxCallBack<Object>() {
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String json=(String) t;
                System.out.println("initData===="+json);
				nib.parseJSON_adv(json);
				handler.sendEmptyMessage(handler_pin);
			    close();
			}
			
		});
	}

}
