/*
 * A list row that inflates the share layout, shows one shared post (author name, text, approve and
 * comment counts, time, avatar and thumbnail) and reacts to taps by opening other screens or
 * sending an approve request. The constructor inflates the layout and attaches listeners, and
 * setData must run before any tap, because the handlers read item, pid, ownerId and uids at click
 * time. An approve tap encrypts its form fields, Base64-encodes them and appends them to
 * Constant.ADDCOMM. On success it decrypts the reply and updates the bound item and this row.
 */
package com.lanbelia.appdemo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.FriendXinxiAcvtivity;
import com.ixlevel.R;
import com.ixlevel.ShareNewCommentActivity;
import com.ixlevel.XinApplication;
import com.ixlevel.bean.FenItem;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewDataActivity;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ShareListItemView extends LinearLayout{

	public String suri2;
	private FenItem item;
	private Context context;
	private Bitmap bitmap;
	private TextView tv_fen_shareContent;
	private TextView tv_fen_shareName;
	private TextView tv_fenxiang_item_zan;
	private TextView tv_fenxiang_item_ping;
	private TextView tv_share_time;
	private ImageView ib_share4;
	private ImageView iv_share1;
	private ImageView iv_share2;
	private ImageView ib_share3;
	private String ownerId;
	private String pid;
	private String uids;
	private int approveCount;


	/**
	 * Views are looked up before listeners are attached, since setListener dereferences those
	 * fields directly.
	 */
	public ShareListItemView(Context context) {
		super(context);
		this.context = context;
		initView();
		setListener();
	}

	private void setListener() {
		//设置 头像单击事件
		iv_share1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FriendXinxiAcvtivity.class);
				intent.putExtra("fid", item.uids);
				intent.putExtra("friendState", 3);
				context.startActivity(intent);
				
			}
		});
		//评论按钮点击事件，打开评论页面
		ib_share3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ShareNewCommentActivity.class);
				intent.putExtra("uids",item.uids );
				intent.putExtra("pid", item.pid);
				context.startActivity(intent);
			}
		});
		// Approve tap: the post id, the post owner and the current user's uids from setData, plus
		// ctype "1", form the request.
		ib_share4.setOnClickListener(new OnClickListener() {
			private String params1;
			@Override
			public void onClick(View v) {
				//进行评论点赞请求
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("pid", pid);
				params.put("ownerId", ownerId);
				params.put("uids", uids);
				params.put("ctype", "1");
				try {
					// The AjaxParams query string is AES-encrypted, then Base64-encoded, and
					// spaces are removed before it is appended to the URL path.
					params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				fh.post(Constant.ADDCOMM+params1, new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, 0, strMsg);
					}
					@Override
					public void onSuccess(Object t) {
						// The reply is expected as a Base64 string of AES-encrypted JSON, so it is
						// decoded and decrypted in the reverse order of the request.
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jo = new JSONObject(json_aes);
							// The flag is compared as the string "true", so a JSON boolean true
							// also matches through getString.
							if(jo.getString("success").equals("true")){
								// Updating the shared FenItem, not just the label, lets getData
								// callers see the new count and the isClick flag when the row is
								// rebound.
								item.approveCount=item.approveCount+1;
								tv_fenxiang_item_zan.setText(item.approveCount+"");
								ib_share4.setImageResource(R.drawable.ixlevel_fen_zan_1);
								item.isClick = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The superclass callback runs whether or not decryption or parsing threw,
						// because the exception is caught above.
						super.onSuccess(t);
					}
				});

			}
		});
		//分享列表图片 点击事件
		iv_share2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,NewDataActivity.class);
				intent.putExtra("fid", item.pid);
				context.startActivity(intent);
			}
		});
	}

	//对外提供获取数据的能力
	public FenItem getData(){
		return item;
	}
	
	/**
	 * Exposes the approve icon so code outside the row can change its image.
	 */
	public ImageView getZanView(){
		
		return ib_share4;
	}

	public TextView getZanTextView(){
		return tv_fenxiang_item_zan;
	}

	//------------------------------------------设置数据------------------------------------------------
	public void setData(FenItem item,String uids) {
		this.item = item;
		this.uids = uids;
		// The post author's uids becomes ownerId, while the uids argument is the user sending
		// approve requests.
		this.ownerId = item.getUids();
		this.pid = item.getPid();
		tv_fen_shareName.setText(item.getNickname());
		tv_fen_shareContent.setText(item.getRemark());
		tv_fenxiang_item_zan.setText(item.getApproveCount()+"");
		tv_fenxiang_item_ping.setText(item.getComCount());
		// The first five characters of the time string are dropped, so "abcde12:30" shows "12:30".
		// A string shorter than five characters throws here.
		tv_share_time.setText(item.getAddTime().substring(5));
		item.getUids();		
		// Avatar and thumbnail URLs join different base prefixes to the item's relative paths.
		// Each image gets its own placeholder while it loads.
		String suri2 = Constant.IMAGE_TOU+item.getImage();
		String suri = Constant.IAMGE_ONE+item.getThumbnImage();
		XinApplication.getIns().display(suri, iv_share2, R.drawable.default_home);
		XinApplication.getIns().display(suri2, iv_share1, R.drawable.default_collection);
	}

	private void initView() {
		// 动态的将布局文件加载到当前view上
		View.inflate(context, R.layout.il_middle_share, this);
		ib_share4 = (ImageView) findViewById(R.id.ib_share4);
		iv_share1 = (ImageView) findViewById(R.id.iv_share1);
		tv_fen_shareName = (TextView) findViewById(R.id.tv_fen_shareName);
		tv_fen_shareContent = (TextView) findViewById(R.id.tv_fen_shareContent);
		iv_share2 = (ImageView) findViewById(R.id.iv_share2);
		tv_fenxiang_item_ping = (TextView) findViewById(R.id.tv_fenxiang_item_ping);
		tv_share_time = (TextView) findViewById(R.id.tv_share_time);
		ib_share3 = (ImageView) findViewById(R.id.ib_share3);
		tv_fenxiang_item_zan = (TextView) findViewById(R.id.tv_fenxiang_item_zan);
	}
}
