/*
 * Shows the user's points, score and balance along with a day-count image, and lets the user open
 * history, help and exchange screens. The values first come from the launching intent and are
 * replaced once the server answers. To build the request, the uids parameter is encrypted with
 * AES256Encryption, Base64-encoded and appended to the getDayPoints.do URL; the Base64 reply is
 * decrypted and read from its Obj object. The same request is sent from onCreate and again from
 * onResume, so each return to this screen refreshes the numbers, and the first open sends two
 * requests whose replies write the same views.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 积分界面
 *
 */
public class JfenActivity extends Activity {

	private TextView tv_jfen_dianshu;
	private TextView tv_jfen_jifen;
	private TextView tv_jfen_yue;
	private RelativeLayout rl_jiangping;
	private RelativeLayout ll_ll_b;
	private RelativeLayout ll_ll_c;
	private RelativeLayout rl_jifen_dianshu;
	private String uids;
	private String params1;
	private String params2;
	/**
	 * Public and static, so it is shared across instances; each onCreate overwrites it from the
	 * intent.
	 */
	public static String balance ;
	/**
	 * Defaults to 1 when the extra is missing; it indexes the 21-entry image array, so it must be
	 * 0 to 20.
	 */
	private int dayPoints;
	private String score;
	private int points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_jifen_shou);// 界面布局文件---夹jiang界面
		//接收上一个页面传来的数据
		Intent intent = getIntent();
		balance = intent.getStringExtra("balance");
		dayPoints = intent.getIntExtra("dayPoints", 1);
		
		score = intent.getStringExtra("score");
		points = intent.getIntExtra("points", 0);
		uids  = intent.getStringExtra("uids");
		
		
		//联网判断用户当前积分状态，将正确的数据添加到界面
		//初始化finalHttp工具类对象
		FinalHttp fh=new FinalHttp();
		//获取AjaxParams对象
  		AjaxParams params = new AjaxParams();
  		//赋值，封装进params对象
  		params.put("uids", uids);
  		//加密
  		try {
  			// The text form of the params is encrypted, Base64-encoded and stripped of spaces
  			// before going after the "?"; if encryption throws, params1 stays null.
  			params1=Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
  		} catch (Exception e1) {
  			e1.printStackTrace();
  		}
  		//访问网络,将用户uids传给网络,获取服务器返回过来的数据
  		fh.post(Constant.URL +  "getDayPoints.do?"+params1, new AjaxCallBack<Object>() {


  			@Override
  			public void onStart() {
  				super.onStart();
  			}

  			public void onFailure(Throwable t, String strMsg) {
  				super.onFailure(t, 0, strMsg);
  			}

  			@Override
  			public void onSuccess(Object t) {
  				// The reply is decoded from Base64, decrypted and parsed as JSON; a failure at any
  				// step is printed and the intent values stay on screen.
  				String json1=(String)t;
  				byte[] decoded = Base64.decode(json1);
  				try {
  					byte[] json2 = AES256Encryption.decrypt(decoded);
  					String json_aes = new String(json2);			
  					JSONObject jsonObject = new JSONObject(json_aes).getJSONObject("Obj");			
  					// These TextView fields are assigned further down in onCreate, so this
  					// callback relies on arriving after that.
  					tv_jfen_dianshu.setText(jsonObject.getString("points"));
  					tv_jfen_jifen.setText(jsonObject.getString("score"));
  					tv_jfen_yue.setText(jsonObject.getString("balance"));
  					
  				} catch (Exception e) {
  					e.printStackTrace();
  				}
  				super.onSuccess(t);
  			}
  		});
  
		//兑换历史，跳转到历史Activity
		RelativeLayout ll_duihuan_lishi=(RelativeLayout)findViewById(R.id.ll_duihuan_lishi);
		ll_duihuan_lishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(JfenActivity.this,LishiActivity.class);
				startActivity(intent);

			}
		});
		//根据用户设置的天数判断需要加载哪个图片
		ImageView iv_dui_dui=(ImageView)findViewById(R.id.iv_dui_dui);

		//点击登陆天数所在的区域，跳转到积分在互动中的位置
		rl_jifen_dianshu=(RelativeLayout)findViewById(R.id.rl_jifen_dianshu);
		rl_jifen_dianshu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  intent = new Intent(JfenActivity.this,ShuoaActivity.class);
				startActivity(intent);
			}
		});
		
		//点击兑破条第一个热区，实现红包提现功能
		ll_ll_b = (RelativeLayout)findViewById(R.id.ll_ll_b);
		
		ll_ll_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JfenActivity.this,ShuobActivity.class);
				startActivity(intent);
			}
		});
		//点击兑换条第二个热区，实现兑换礼品功能
		ll_ll_c = (RelativeLayout)findViewById(R.id.ll_ll_c);
		ll_ll_c.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(JfenActivity.this,ShuocActivity.class);
				startActivity(intent);
			}
		});
		//实例化TextView
		tv_jfen_dianshu=(TextView)findViewById(R.id.tv_jfen_dianshu);
		tv_jfen_jifen=(TextView)findViewById(R.id.tv_jfen_jifen);
		tv_jfen_yue=(TextView)findViewById(R.id.tv_jfen_yue);
		//将数据设置给TextView
		tv_jfen_dianshu.setText(points+"");
		tv_jfen_jifen.setText(score);
		tv_jfen_yue.setText(balance);

		//根据用户设置的天数判断需要加载哪个图片
		Integer[] images = {
				R.drawable.jifen_0,R.drawable.jifen_1,R.drawable.jifen_2,R.drawable.jifen_3,R.drawable.jifen_4,R.drawable.jifen_5,R.drawable.jifen_6,R.drawable.jifen_7,R.drawable.jifen_8,R.drawable.jifen_9,R.drawable.jifen_10
				,R.drawable.jifen_11,R.drawable.jifen_12,R.drawable.jifen_13,R.drawable.jifen_14,R.drawable.jifen_15,R.drawable.jifen_16,R.drawable.jifen_17,R.drawable.jifen_18,R.drawable.jifen_19,R.drawable.jifen_20
		};
		// For example, dayPoints 5 shows jifen_5, and a missing extra shows jifen_1.
		iv_dui_dui.setImageResource(images[dayPoints]);




		//点击兑换条，跳转到我的兑换界面，显示最近兑换礼品
		rl_jiangping = (RelativeLayout)findViewById(R.id.rl_jiangping);
		rl_jiangping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JfenActivity.this,DuiWuActivity.class);
				startActivity(intent);

			}
		});

	}

	//界面恢复时，联网请求数据
	@Override
	protected void onResume() {

		// Runs after onCreate on the first start and after each return from the screens opened
		// here.
		FinalHttp fh=new FinalHttp();
		//获取AjaxParams对象
		AjaxParams params = new AjaxParams();
		//赋值，封装进params对象
		params.put("uids", uids);
		//加密
		try {
			// Built the same way as params1 in onCreate, from the same uids.
			params2=Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		//访问网络,将用户uids传给网络,获取服务器返回过来的数据
		fh.post(Constant.URL +  "getDayPoints.do?"+params2, new AjaxCallBack<Object>() {


			@Override
			public void onStart() {
				super.onStart();
			}

			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, 0, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json1=(String)t;
				byte[] decoded = Base64.decode(json1);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);			
					JSONObject jsonObject = new JSONObject(json_aes).getJSONObject("Obj");			
					tv_jfen_dianshu.setText(jsonObject.getString("points"));
					tv_jfen_jifen.setText(jsonObject.getString("score"));
					tv_jfen_yue.setText(jsonObject.getString("balance"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
		// The base onResume is called after the request is queued; the reply is handled later in
		// the callback.
		super.onResume();
	}
}
