/*
 * Lets the signed-in user view and edit a profile. On create it reads the user id from the
 * "config" preferences, posts it to findByUserId and fills the text fields from the reply's "Obj"
 * object. Five spinners turn their selected position into small integer codes held in fields. The
 * save handler checks those codes for zero, then posts everything to updateUser and moves to
 * MainActivity. Tapping the avatar opens a dialog that launches the gallery; the picked file is
 * decoded on a worker thread, then shown and uploaded through handler messages 1001 and 1002, and
 * the returned path is stored for the next save.
 */
package com.ixlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixlevel.util.BitmapUtils;
import com.ixlevel.util.Constant;
import com.ixlevel.util.HttpPost2;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * #用户个人资料类
 * 
 */
public class PersonActivity extends Activity implements OnClickListener {
	private static final String TAG = "PersontActivity";
	
	/**
	 * Each spinner is backed by one of the label arrays below, and its listener turns the chosen
	 * position into a code field.
	 */
	private Spinner spinner_set_ziliao_xingbie;
	private Spinner spinner_set_ziliao_zhiye;
	private Spinner spinner_set_ziliao_age;
	private Spinner spinner_set_ziliao_xueli;
	private Spinner spinner_set_ziliao_hunyin;
	
	//spinner显示内容
	private static final  String[] set_mm={"","  男","  女"};
	/**
	 * Entry 0 is blank in every label array and stands for no choice; the other entries map to
	 * codes from 1 up, for example "  31-40" at position 3 gives ageint 3.
	 */
	private static final  String[] set_age={"","  18-20","  21-30","  31-40","  41-50"};
	private static final  String[] set_degrees={"","  高中","  大专","  本科","  研究生"};
	private static final  String[] set_marriage={"","  已婚","  未婚"};
	/**
	 * Twenty entries, so the profession code sent ranges over 0 to 19; picking the entry at
	 * position 13 posts professional as "13".
	 */
	private static final  String[] set_professional={"","  餐饮/酒店/旅游","  市场营销/公关媒介","  编辑/出版/印刷","  影视/娱乐/ktv",
		"  美容美发/保健/健身","广告/设计/咨询","医疗/制药/生物","汽车制造/服务","人事/行政/后勤","零售/促销","教育培训","计算机/互联网/通信","保险/金融",
		"财务/审计/统计","家政保洁/安保","建筑/房产/装修/物业","贸易/采购/商务","政府/非营利机构","普工/技工/生产"};
	private ArrayAdapter<String> adapter1;
	private ArrayAdapter<String> adapter2;
	private ArrayAdapter<String> adapter3;
	private ArrayAdapter<String> adapter4;
	private ArrayAdapter<String> adapter5;
	
	/**
	 * Last label picked in the sex spinner.
	 */
	public String t;
   
	private TextView tv_set_ziliao_bianji;
	private TextView tv_set_ziliao_wanc;
	private TextView tv_set_ziliao_diqu;
	private ImageView iv_set_ziliao_tou;
	private EditText et_set_ziliao_nicheng;
	private EditText et_set_ziliao_realname;
	private EditText et_set_ziliao_consumption;
	private EditText et_set_ziliao_dizhi;
	
	/**
	 * Profile values taken from the findByUserId reply; of these only area is read again when
	 * saving.
	 */
	public  String nickname;
	public  String realname;
	public  String telephone;
	public   String area;
	public   String address;
	
	//请求状态码
	private static final int CAMERA_REQUEST_CODE = 1;
	private AlertDialog alertDialog;
	private String imageFilePath;
	/**
	 * Query result for the picked image; it stays open after the path is read and is closed only
	 * when the upload reply (message 1002) is handled.
	 */
	private Cursor cursor;
    public String tt;
	/**
	 * Grows by one path per successful pick; only the newest entry is decoded.
	 */
	private ArrayList<String> arrrylist=new ArrayList<String>();
	//接受传来的数据
    public String uids;
    public  String path;
    public  String xueli;
    public  String zhiye;
    public  String hunyan;
    public String nianl;
    public String name;
    public String tel;
    public String diqu;
    public String dizhi;
    public String nicheng;
    public String nicheng1;
    public byte[] data1;
    public Uri uri;
    public int age;
    public int sex;
	public int degrees;
	public int marriage;
	public int professional;
	
	//转换的数字
	public int ageint;
	public int sexint;
	public int hunyanint;
	public int xueliint;
	public int zhiyeint;
	/**
	 * Avatar path sent as "image" on save; it is set by the profile load and then replaced by a
	 * successful upload reply, and it starts empty so the equals check in the 1002 branch always
	 * has a string.
	 */
	public String imagePath="";
	private Bitmap bitTemp;
	/**
	 * Written by the decode thread before it sends 1001, then read on the main thread and by the
	 * upload thread.
	 */
	private Bitmap bitmap;
	private Bitmap cbitmap;
    /**
     * Created on the main thread, so messages run there; it joins the two worker threads: 1001
     * shows the decoded bitmap and starts the upload, 1002 handles the upload reply.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == 1001 && bitmap != null) {
            	int width =  bitmap.getWidth();
            	int height = bitmap.getHeight();
            	System.out.println("压缩前的高宽----> width: "+width+" height:"+height);
           
            	// The bitmap currently shown is recycled before being replaced so its pixel memory
            	// is released; the isRecycled check avoids recycling it a second time.
            	BitmapDrawable bd = (BitmapDrawable) iv_set_ziliao_tou.getDrawable();    
                if (bd!= null && !bd.getBitmap().isRecycled()){  
                	bd.getBitmap().recycle();    
                   }
                
            	iv_set_ziliao_tou.setImageBitmap(bitmap);
                
                // The upload runs off the main thread, and its result string comes back as message
                // 1002 so the field update and toast happen on the main thread.
                new Thread() {
					public void run() {
						String p = HttpPost2.postImg(PersonActivity.this,Constant.USERICOUP, bitmap, "123.png");
						Message m = handler.obtainMessage();
						m.what = 1002;
						m.obj = p;
						handler.sendMessage(m);
					}
				}.start();
            } else if(msg.what == 1002) {
            	// A non-null reply that lacks "image" or fails to parse leaves imagePath at its
            	// earlier value, and the toast follows that value: empty shows failure, anything
            	// else shows success.
            	getImagePath((String)msg.obj);
            	Toast.makeText(PersonActivity.this, msg.obj == null || imagePath.equals("") ? "头像上传失败" : "头像上传成功", Toast.LENGTH_SHORT).show();
                // Closes the cursor opened in onActivityResult; it is assigned before the decode
                // thread starts, so it is set by the time this message arrives.
                cursor.close();
            }
        }
    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_set_ziliao);
		//初始化url头像加载器
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
        .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheSize(1500000)
        .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).build();

		// Sets up the shared ImageLoader singleton with three loader threads, a memory cache of
		// about 1.5 MB, one cached size per image and MD5-based disk cache file names.
		ImageLoader.getInstance().init(config);
		
		SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
	    uids = sharedPreferences.getString("uids","");
	    
		// Views must be looked up before listeners are attached here and before the spinner
		// adapters are set further down.
		initView();
		setListener();
		
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		// The reply arrives asynchronously, so the spinners below can be set up before the text
		// fields are filled.
		fh.post(Constant.URL+ "findByUserId", params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, 0, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				
				String json = (String) t;
	            System.out.println("----->"+json);
				parseJsonAndfreshUi(json);
				
				super.onSuccess(t);
			}
		});
		//初始化spinner
		adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,set_mm);
		adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,set_professional);
		adapter3 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,set_age);
		adapter4 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,set_degrees);
		adapter5 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,set_marriage);
		// Drop-down rows use the platform dropdown item layout, while the closed spinner uses
		// simple_spinner_item.
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner_set_ziliao_xingbie.setAdapter(adapter1);
	    spinner_set_ziliao_zhiye.setAdapter(adapter2);
	    spinner_set_ziliao_age.setAdapter(adapter3);
	    spinner_set_ziliao_xueli.setAdapter(adapter4);
	    spinner_set_ziliao_hunyin.setAdapter(adapter5);
	    //spinner添加点击事件
	    spinner_set_ziliao_xingbie.setOnItemSelectedListener(new SpinnerSelectedListenera());
	    spinner_set_ziliao_zhiye.setOnItemSelectedListener(new SpinnerSelectedListenerb());
	    spinner_set_ziliao_age.setOnItemSelectedListener(new SpinnerSelectedListenerc());
	    spinner_set_ziliao_xueli.setOnItemSelectedListener(new SpinnerSelectedListenerd());
	    spinner_set_ziliao_hunyin.setOnItemSelectedListener(new SpinnerSelectedListenere());
	//spinner显示隐藏
	    spinner_set_ziliao_xingbie.setVisibility(View.VISIBLE);
	    spinner_set_ziliao_zhiye.setVisibility(View.VISIBLE);
	    spinner_set_ziliao_age.setVisibility(View.VISIBLE);
	    spinner_set_ziliao_xueli.setVisibility(View.VISIBLE);
	    spinner_set_ziliao_hunyin.setVisibility(View.VISIBLE);
	    
	    
	}
	
	/**
	 * 
	 * #点击事件
	 */
	private void setListener() {
		tv_set_ziliao_bianji.setOnClickListener(this);
		tv_set_ziliao_wanc.setOnClickListener(this);
		iv_set_ziliao_tou.setOnClickListener(this);
		tv_set_ziliao_diqu.setOnClickListener(this);
		
	}
	/**
	 * #控件初始化数据
	 */
	private void initView() {
		tv_set_ziliao_bianji = (TextView) findViewById(R.id.tv_set_ziliao_bianji);
		tv_set_ziliao_wanc = (TextView) findViewById(R.id.tv_set_ziliao_wanc);
		tv_set_ziliao_diqu = (TextView) findViewById(R.id.tv_set_ziliao_diqu);
		iv_set_ziliao_tou = (ImageView) findViewById(R.id.iv_set_ziliao_tou);
		
		et_set_ziliao_nicheng = (EditText) findViewById(R.id.et_set_ziliao_nicheng);
		et_set_ziliao_realname = (EditText) findViewById(R.id.et_set_ziliao_realname);
		et_set_ziliao_consumption = (EditText) findViewById(R.id.et_set_ziliao_consumption);
		et_set_ziliao_dizhi = (EditText) findViewById(R.id.et_set_ziliao_dizhi);
		//获取到相应控件
	    spinner_set_ziliao_xingbie = (Spinner) findViewById(R.id.spinner_set_ziliao_xingbie);
		spinner_set_ziliao_zhiye = (Spinner) findViewById(R.id.spinner_set_ziliao_zhiye);
		spinner_set_ziliao_age = (Spinner) findViewById(R.id.spinner_set_ziliao_age);
		spinner_set_ziliao_xueli = (Spinner) findViewById(R.id.spinner_set_ziliao_xueli);
		spinner_set_ziliao_hunyin = (Spinner) findViewById(R.id.spinner_set_ziliao_hunyin);
	      
		
	}
	/**
	 * 解析json文件相关数据，并刷新ui
	 * @param json
	 */
	protected void parseJsonAndfreshUi(String json) {
		//创建一个JSON对象
		JSONObject jsonObject;
		try {
			// The profile is nested under "Obj"; a missing key or a non-integer code throws at
			// that read, and because all setText calls come after the reads, no text view is
			// filled in that case.
			jsonObject = new JSONObject(json.toString()).getJSONObject("Obj");
			//获取json字串的名称，并保存到相应的文本当中
			//用户id
			 uids = jsonObject.getString("uids");
			//性别
			 sex = jsonObject.getInt("sex");
			//昵称
			 nickname = jsonObject.getString("nickname");
			//学历
			 degrees = jsonObject.getInt("degrees");
			//婚姻
			 marriage =jsonObject.getInt("marriage");
			//职业
			professional = jsonObject.getInt("professional");
			//地区
			area = jsonObject.getString("area");
			//地址
			address = jsonObject.getString("address");
			//年龄
    		age = jsonObject.getInt("age");
			//真实姓名
			realname = jsonObject.getString("realname");
			//手机号
			telephone =jsonObject.getString("telephone");
    		//头像
    		imagePath=jsonObject.getString("image");
    		
    		// Only the text views are filled from the reply; area is also the value sent back on
    		// save unless a region is picked.
    		tv_set_ziliao_diqu.setText(area);
    		et_set_ziliao_nicheng.setText(nickname);
    		et_set_ziliao_realname.setText(realname);
    		et_set_ziliao_consumption.setText(telephone);
    		et_set_ziliao_dizhi.setText(address);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
       case R.id.tv_set_ziliao_wanc:
			
			 // This local uids shadows the field and is read fresh from preferences, so the id
			 // sent is the stored one rather than the one parsed from the profile reply.
			 String uids = getSharedPreferences("config", Context.MODE_PRIVATE).getString("uids", "");
		     String nicknamea = et_set_ziliao_nicheng.getText().toString();
		     String realnamea = et_set_ziliao_realname.getText().toString();
		     String addressa = et_set_ziliao_dizhi.getText().toString();
		     String telephonea = et_set_ziliao_consumption.getText().toString();
		     
		     // spinner
		   		 //性别
		   		if(spinner_set_ziliao_xingbie.getSelectedItemPosition()==0){
		   			// Sex is checked by spinner position instead of sexint, because its listener
		   			// sets 2 even for the blank entry.
		   			Toast.makeText(PersonActivity.this, "请选择您的性别", Toast.LENGTH_SHORT).show();
		   			break; 		
		   		} 		
				 //职业 
				if(zhiyeint==0){
					// Each failing check shows its toast and breaks out of the switch, so only the
					// first missing choice in the order sex, profession, age, degree, marriage is
					// reported and nothing is posted.
					Toast.makeText(PersonActivity.this, "请选择您的职业", Toast.LENGTH_SHORT).show();
		   			break;
				}
				 //年龄
				if(ageint==0){
					Toast.makeText(PersonActivity.this, "请选择您的年龄", Toast.LENGTH_SHORT).show();
		   			break;
				}
				 //学历
				if(xueliint==0){
					 Toast.makeText(PersonActivity.this, "请选择您的学历", Toast.LENGTH_SHORT).show();
			   		 break; 
				}
				//婚姻状况
				if (hunyanint==0){
					 Toast.makeText(PersonActivity.this, "请选择您的婚姻状况", Toast.LENGTH_SHORT).show();
			   		 break; 		 
				} 	
				
		     FinalHttp fh = new FinalHttp();
		     AjaxParams params = new AjaxParams();
		     params.put("uids", uids);
		     params.put("nickname", nicknamea);
		     params.put("realname", realnamea);
		     params.put("address", addressa);
		     params.put("telephone", telephonea);
		     // Comes from the profile load or from the latest AreasActivity result.
		     params.put("area", area);
		     // Codes are sent as decimal strings, so ageint 2 becomes "2".
		     params.put("sex", (sexint)+"");
		     params.put("professional",(zhiyeint)+"");
		     params.put("age", (ageint)+"");
		     params.put("degrees", (xueliint)+"");
		     params.put("marriage", (hunyanint)+"");
		     params.put("image", imagePath);
		     System.out.println("----->"+imagePath);
		     
		   fh.post(Constant.URL+ "updateUser", params, new AjaxCallBack<Object>() {
		     @Override
		     public void onStart() {
		         super.onStart();
		     }

		     public void onFailure(Throwable t, String strMsg) {
		         super.onFailure(t, 0, strMsg);
		     }
		     @Override
		     public void onSuccess(Object t) {
		         // Only a successful post moves on to MainActivity; finish removes this screen so
		         // back does not return to the form.
		         Toast.makeText(PersonActivity.this, "个人资料上传成功", Toast.LENGTH_SHORT).show();
				//跳转到主界面
				Intent intent = new Intent(PersonActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
		         super.onSuccess(t);
		     }
		 });
			break;
       case R.id.iv_set_ziliao_tou:
			// 显示自定义alertDialog
			showCustomAlertDialog();
			break;
       case R.id.tv_set_ziliao_diqu:
			Intent intent = new Intent(this,AreasActivity.class);
			// Request code 1001 is matched in onActivityResult to read the chosen region.
			startActivityForResult(intent, 1001);
			break;
			
		default:
			break;
		}
	}
	/**
	 * # 自定义AlertDialog 控件初始化点击事件
	 */
	private void showCustomAlertDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown first so its own content is installed before setContentView replaces
		// it with the custom layout.
		alertDialog.show();

		Window win = alertDialog.getWindow();

		WindowManager.LayoutParams lp = win.getAttributes();

		win.setGravity(Gravity.CENTER);
		lp.alpha = 0.7f; // 设置透明度

		win.setContentView(R.layout.dialog);

		// Dismisses the dialog without picking an image.
		Button enterBtn = (Button) win.findViewById(R.id.camera_cancel);

		enterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);

		camera_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				systemPhoto();
			}
		});
	}
	
	/**
	 * #启动系统图库 选择图片
	 */
	private void systemPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 routes the result to the gallery branch of onActivityResult, and the
		// dialog is closed right after launching.
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
		alertDialog.cancel();
	}
	/**
	 * #从系统图库拿到 图片
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,Intent data) {	
		// Two request codes arrive here: 1 from the gallery and 1001 from AreasActivity; a result
		// that is not RESULT_OK skips both branches.
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {// 调用系统图片库
			 try {
	                Uri uri = data.getData();
	                // The file path is read from the DATA column. A null intent or cursor ends in
	                // the catch, which only prints the trace.
	                cursor = getContentResolver().query(uri, null, null, null, null);
	                // Reads the first row; if the DATA column is absent, getColumnIndexOrThrow
	                // throws into the catch below.
	                cursor.moveToFirst();
	                imageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));// 图片文件路径 
	                Log.d(TAG, "imageFilePath"+imageFilePath);
	                arrrylist.add(imageFilePath);
	                
	                int i = arrrylist.size();
	                Log.d(TAG, "arrrylist-->"+i);
	                // The list always holds at least the path just added, so this branch runs
	                // after every successful pick.
	                if (i>0) {
	                	new Thread(){
	                		public void run() {
	                			// Decoding happens off the main thread, and 1001 is sent only
	                			// after bitmap is assigned, which is what lets the handler read
	                			// it.
	                			bitmap = BitmapUtils.getMyBitmap(arrrylist.get(arrrylist.size()-1),100, 100);
	                            handler.sendEmptyMessage(1001);
	                            
							}
						}.start();
					}
		 	
		            }catch(Exception e) {
		                e.printStackTrace();
		            }
			
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode==1001&&resultCode==RESULT_OK)
		{
			// AreasActivity returns the region in the "address" extra; copying it into area makes
			// the next save send it.
			tv_set_ziliao_diqu.setText(data.getStringExtra("address"));
			area=tv_set_ziliao_diqu.getText().toString();
		}


	}
	
	 /**
	  * Crops to a square and masks it to a circle. Portrait or square input keeps its top
	  * width-by-width square, and landscape input keeps the centred height-by-height square. For
	  * 300x200, roundPx is 100, clip is 50, src is (50,0,250,200) and the output is 200x200. The
	  * halves use integer division before becoming float, so a width of 101 gives roundPx 50.
	  */
	 public Bitmap toRoundBitmap(Bitmap bitmap) {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         float roundPx;
         float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
         if (width <= height) {
             roundPx = width / 2;
             left = 0;
             top = 0;
             right = width;
             bottom = width;
             height = width;
             dst_left = 0;
             dst_top = 0;
             dst_right = width;
             dst_bottom = width;
         } else {
             roundPx = height / 2;
             float clip = (width - height) / 2;
             left = clip;
             right = width - clip;
             top = 0;
             bottom = height;
             width = height;
             dst_left = 0;
             dst_top = 0;
             dst_right = height;
             dst_bottom = height;
         }
         
         Bitmap output = Bitmap.createBitmap(width,height, Config.ARGB_8888);
         Canvas canvas = new Canvas(output);
         
         final int color = 0xff424242;
         final Paint paint = new Paint();
         final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
         final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
         final RectF rectF = new RectF(dst);
         
         paint.setAntiAlias(true);
         
         // Clears the new bitmap to transparent so pixels outside the circle stay see-through.
         canvas.drawARGB(0, 0, 0, 0);
         // The colour only needs to be opaque; under SRC_IN its alpha decides where the image
         // shows, and with both radii at half the side the rounded rectangle is a full circle.
         paint.setColor(color);
         // 以Mode.SRC_IN模式合并bitmap和已经draw了的Circle
         canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

         paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
         canvas.drawBitmap(bitmap, src, dst, paint);
         return output;
     }
	 /**
     * getImagePath
     * #从上传头像返回的json里取出头像地址
     */
    private void getImagePath(String jsonString) {
    	// Null or empty replies are ignored, leaving imagePath unchanged.
    	if (jsonString != null && !jsonString.equals("")) {
    		try {
    			JSONObject json = new JSONObject(jsonString);
    			imagePath =json.getString("image");
    		}catch(JSONException e) {
    			e.printStackTrace();
    		}
		}
    }
	
	class SpinnerSelectedListenera implements OnItemSelectedListener
	{		
		@Override
		
		public void onItemSelected(AdapterView <?> arg0, View arg1, int arg2,
		long arg3) {
		 t=set_mm[arg2];
		 // Labels are compared by reference; both sides are the same compile-time string
		 // constants, which Java interns, so a match means the same entry. Every other position,
		 // including blank position 0, gives 2.
		 if(t=="  男"){
			 sexint=1;
		 }
		 else{
			 sexint=2;
		 }
		
		 
		}		
		@Override
		public void onNothingSelected(AdapterView <?> arg0) {
		}		 
    }
	
	class SpinnerSelectedListenerb implements OnItemSelectedListener
	{		
		@Override
		
		public void onItemSelected(AdapterView <?> arg0, View arg1, int arg2,
		long arg3) {
		 zhiye=set_professional[arg2];
		 // The code is the position in set_professional; none of the labels below is in it.
		 zhiyeint=arg2;
		 if(zhiye=="  学生"){
			 zhiyeint=1;
		 }
		 if(zhiye=="  农民"){
			 zhiyeint=2;
		 }
	  	if(zhiye=="  金融"){
	  		zhiyeint=3;
	    }
		if(zhiye=="  事业"){
			zhiyeint=4;
		} 
	     if(zhiye=="  工人") {
		    zhiyeint=5;
		  }  
		}
		@Override
		public void onNothingSelected(AdapterView <?> arg0) {
		}		 
		
	}
	class SpinnerSelectedListenerc implements OnItemSelectedListener
	{		
		@Override
		public void onItemSelected(AdapterView <?> arg0, View arg1, int arg2,
		long arg3) {
		 nianl=set_age[arg2];
		 // Position 0 matches no branch, so ageint keeps its earlier value; it is 0 only until a
		 // real age has been picked.
		 if(nianl=="  18-20"){
			 ageint=1;
		 }
		 if(nianl=="  21-30"){
			 ageint=2;
		 }
	 	if(nianl=="  31-40"){
	 		ageint=3;
	    }
		if(nianl=="  41-50"){
			ageint=4;
		} 
		}
		@Override
		public void onNothingSelected(AdapterView <?> arg0) {
		}	
	}
	class SpinnerSelectedListenerd implements OnItemSelectedListener
	{		
		@Override
		public void onItemSelected(AdapterView <?> arg0, View arg1, int arg2,
		long arg3) {
		 xueli=set_degrees[arg2];
		 // Same pattern as age: positions 1 to 4 give codes 1 to 4, and the blank entry leaves
		 // xueliint unchanged.
		 if(xueli=="  高中"){
			 xueliint=1;
		 }
		 if(xueli=="  大专"){
			 xueliint=2;
		 }
	 	if(xueli=="  本科"){
	 		xueliint=3;
	    }
		if(xueli=="  研究生"){
			xueliint=4;
		} 
		}
		@Override
		public void onNothingSelected(AdapterView <?> arg0) {
		}		 
	}
	class SpinnerSelectedListenere implements OnItemSelectedListener
	{		 	
		@Override
		public void onItemSelected(AdapterView <?> arg0, View arg1, int arg2,
		long arg3) {
		 hunyan=set_marriage[arg2];
		 // Married gives 1 and unmarried gives 2; the blank entry leaves hunyanint unchanged.
		 if(hunyan=="  已婚"){
			 hunyanint=1;
		 }
		 if(hunyan=="  未婚"){
			 hunyanint=2;
		 }
		}
		@Override
		public void onNothingSelected(AdapterView <?> arg0) {
		}
	}
}
