/*
 * One grid cell showing a product image at half the screen width, text for title, price, sales and
 * score, and a favourite icon. setData binds a product and attaches listeners. Tapping the image
 * opens MogujieWebViewAcitivity with the product URL and score and posts a click count. Tapping
 * the icon posts a favourite add or remove; a successful reply updates the tapped product's
 * isClick and, if the cell still shows that product, the icon and isstor.
 */
package com.ixlevel.pubuliu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.newbean.MogujieBean;
import com.ixlevel.newutil.GetWindowWidth;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterfallItemView extends LinearLayout {

	private Context context;
	private ImageView iv_datu;
	private TextView tv_conten;
	private TextView tv_pirce;
	private ImageView iv_waterfall_shouc;
	private TextView tv_sale;
	private TextView tv_score;
	private float ratio;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Mirrors the icon: true while waterfall_shouc_0 shows, false while waterfall_shouc_1 shows.
	 */
	public boolean isstor;
	private MogujieBean mb;
	private String uids;

	public WaterfallItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Inflates the item layout with this view as parent, so findViewById below searches the
		// inflated children.
		View.inflate(context, R.layout.waterfall_item, this);
				
		iv_datu = (ImageView) findViewById(R.id.iv_datu);
		
		tv_conten = (TextView) findViewById(R.id.tv_conten);
		tv_pirce = (TextView) findViewById(R.id.tv_pirce);
		iv_waterfall_shouc = (ImageView) findViewById(R.id.iv_waterfall_shouc);
		tv_sale = (TextView) findViewById(R.id.tv_sale);
		tv_score = (TextView) findViewById(R.id.tv_score);
	}

	public void setData(MogujieBean mb,String uids) {
		this.mb = mb;
		this.uids=uids;
		// The image is half the window width minus 15, and its height is that width times the
		// ratio; a 1080 px window and a ratio of 1.5 give 525 by 787 after truncation.
		ratio =GetSize.ratio(mb.image);    //控件大小的 百分比
		imageWidth=GetWindowWidth.getWidth(context)/2-15;
		imageHeight=(int) (imageWidth*ratio);
		iv_datu.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
		XinApplication.getIns().display(mb.image, iv_datu);
		tv_conten.setText(mb.title);
		tv_pirce.setText("￥" + mb.nowprice);
		tv_sale.setText("已售" + mb.sale+"件");
		tv_score.setText("返金蛋"+mb.score+"个");

		// Any other isStore value leaves the icon and isstor as a recycled cell last had them.
		if (mb.isStore.equals("0")) {
			isstor=false;
			iv_waterfall_shouc.setImageResource(R.drawable.waterfall_shouc_1);
		}else if(mb.isStore.equals("1"))
		{
			isstor=true;
			iv_waterfall_shouc.setImageResource(R.drawable.waterfall_shouc_0);
		}
		// Listeners are reattached on every bind and read the field mb when tapped, so they always
		// act on the product shown at that moment.
		setListener();
	}

	public ImageView getZanView() {
		return iv_waterfall_shouc;
	}

	// 添加监听事件
	private void setListener() {
		iv_datu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_buy = new Intent(context,MogujieWebViewAcitivity.class);
					intent_buy.putExtra("score", mb.score);//分数
					intent_buy.putExtra("targetUrl", mb.url);//商品链接
						context.startActivity(intent_buy);
				//统计商品 点击次数
	             onClik(mb.pid);
			}
		});
		
		// The choice follows isClick, not isstor: true sends type "2", false sends type "1".
		iv_waterfall_shouc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 设置收藏的图片状态 */
				if (mb.isClick) {
					//取消收藏			   
					Shou(mb.pid,"2");
				}else
				{
					//进行收藏			
					Shou(mb.pid,"1");
				}
			}
		});

	}

      // 统计商品点击 
      private void onClik(String pid) {
          // Posts uids and pid to mgjProDetail.do to count the click; the reply is ignored.
          AjaxParams params = new AjaxParams();
          params.put("uids", uids);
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
   
//    uids:用户数字id
//    pid：商品id
//    aes：是否加密 
 // 收藏
	private void Shou(String pid,final String type) {
		// 回复到达前这格可能已换成别的商品，所以记下点的那件
		final MogujieBean tapped = mb;
		    // type "1" adds a favourite and "2" removes one, as the calls in setListener use them.
		    AjaxParams params = new AjaxParams();
			params.put("uids", uids);
			params.put("pid", pid);
			params.put("aes","1");
			params.put("type", type);
			FinalHttp fh = new FinalHttp();
	        fh.post(Constant.URL + "storeMgjPro.do", params,
	                new AjaxCallBack<Object>() {
	                    @Override
	                    public void onSuccess(Object t) {
	                        super.onSuccess(t);
	                      	String json = (String) t;
	                    	try {
								JSONObject jsonObject=new JSONObject(json);
								 // State changes only when the reply has success true. A missing
								 // key or bad JSON is caught and logged, and the cell stays as it
								 // was. The icon changes only while the cell still shows the
								 // tapped product.
								 if (jsonObject.getBoolean("success")) {
									 // On an add, the toast and the isClick change happen even
									 // after the cell has been rebound; a remove shows no toast.
									 if (type.equals("1")) {
											 if (mb == tapped) {
											 iv_waterfall_shouc
												.setImageResource(R.drawable.waterfall_shouc_0);
												isstor = true;
											 }
												Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
												tapped.isClick=true;
									}else if(type.equals("2"))
									{
										tapped.isClick=false;
										if (mb == tapped) {
										 isstor = false;
										iv_waterfall_shouc
										.setImageResource(R.drawable.waterfall_shouc_1);
										}
									}
								}
						} catch (JSONException e) {
							// The stack trace is printed and the cell stays as it was.
							e.printStackTrace();
						}
	                    	
	                    	
	                    }
	                });
}

}
