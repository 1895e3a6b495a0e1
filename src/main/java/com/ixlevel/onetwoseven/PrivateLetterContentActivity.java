/*
 * Shows one private-message thread and lets the user reply in it. onCreate reads the thread id
 * ("mid") and the other user's id ("targetUids"). initData(page, mode) then encrypts the query,
 * fetches one page, parses it into the shared NewInfoBean and posts the mode to the handler. The
 * handler builds the list from reversed pages: modes 1 and 3 replace it and reset paging, and mode
 * 2 adds an older page above it. A reply goes out through Aesafinalutil, and if it succeeds page 1
 * is reloaded in mode 3.
 */
package com.ixlevel.onetwoseven;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.FriendXinxiAcvtivity;
import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.newutil.RoundImageView;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.bean.PrivateLetterContent_Bean;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容  回复
 *
 */
public class PrivateLetterContentActivity extends BaseTwoActivity implements View.OnClickListener ,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	int value;
	private ImageButton btn_private_back;
	private PullToRefreshView privateletter_comment_view;
	private ListView private_content_listview;
	private EditText et_private_sendmessage;
	private Button btn_private_send;
	private NewInfoBean nib;
	private String mid;
	private String targetUids;
	private String params1;
	/**
	 * Shared by the item-click listener and the adapter's getView; each one overwrites it with the
	 * row it is handling.
	 */
	private PrivateLetterContent_Bean pcb;
	/**
	 * The list the adapter reads; the handler changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<PrivateLetterContent_Bean> dataOfAdapter=new ArrayList<PrivateLetterContent_Bean>();
	private MyAdaper adapter;
	/**
	 * Starts at 2 because onCreate already loads page 1; modes 1 and 3 of the handler set it back
	 * to 2.
	 */
	private int currentPage=2;
	/**
	 * Set on each initData call and read in onSuccess, so it holds the mode of the latest request
	 * when the reply arrives.
	 */
	private int handlerId ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatelettercontent_activity);
		Intent intent=getIntent();
		mid=intent.getStringExtra("mid");
		targetUids=intent.getStringExtra("targetUids");
		nib=new NewInfoBean();
		initView();
		setListener();
		initData(1, 3);
	}
	private void initView(){
		btn_private_back=(ImageButton) findViewById(R.id.btn_private_back);
		privateletter_comment_view=(PullToRefreshView) findViewById(R.id.privateletter_comment_view);
		private_content_listview=(ListView) findViewById(R.id.private_content_listview);
		btn_private_send=(Button) findViewById(R.id.btn_private_send);
		et_private_sendmessage=(EditText) findViewById(R.id.et_private_sendmessage);
	}
	private void setListener(){
		btn_private_back.setOnClickListener(this);
		btn_private_send.setOnClickListener(this);
		privateletter_comment_view.setOnHeaderRefreshListener(this);
		privateletter_comment_view.setOnFooterRefreshListener(this);
		
		private_content_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The bean's uids is the sender of that message, and it is passed as "fid" to the
				// profile screen.
				pcb=(PrivateLetterContent_Bean) arg0.getItemAtPosition(arg2);
				Intent intent=new Intent(PrivateLetterContentActivity.this,FriendXinxiAcvtivity.class);
				intent.putExtra("fid", pcb.uids);
				startActivity(intent);
				
			}
		});
	}
	/**
	 * handl selects the handler case: 1 for a footer pull, 2 for an older page from a header pull,
	 * 3 for the first load or a reload after sending.
	 */
	private void initData(int currentPage,final int handl){
		handlerId=handl;
		FinalHttp fh=new FinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("uids", getUids());
		params.put("mid", mid);
		params.put("targetUids", targetUids);
		params.put("currentPage", currentPage+"");
		try {
			// The whole parameter string is AES-encrypted, Base64-encoded with spaces stripped,
			// and appended to the endpoint URL rather than sent as form fields.
			params1=Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL+Interface.PRIVATEMSGBYMIDLIST+params1 , new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				show();
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				close();
				privateletter_comment_view.onFooterRefreshComplete();
				privateletter_comment_view.onHeaderRefreshComplete();
				// Only header pulls advance the counter, so modes 1 and 3 leave it unchanged here.
				if (handl == 2) {
					PrivateLetterContentActivity.this.currentPage--;
				}
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String json=(String) t;
				// The response is decoded in reverse order of the request: Base64 first, then AES
				// decryption.
				byte[] encrypted=Base64.decode(json);
				try {
					byte[] decrypted=AES256Encryption.decrypt(encrypted);
					String json_aes=new String(decrypted);
					nib.parseJSON_private(json_aes);
					// The handler, not this callback, completes the pull indicators on success.
					handler.sendEmptyMessage(handlerId);
					close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_private_back:
			Intent intent=new Intent(this,NewMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_private_send:
			// Only an exactly empty string is refused; text made only of spaces is still sent.
			if (et_private_sendmessage.getText().toString()==null || et_private_sendmessage.getText().toString().equals("")) {
				Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
			}else {
				initData(et_private_sendmessage.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends one reply to targetUids; Aesafinalutil runs the request, then calls onPostExecute with
	 * the raw reply in result.
	 */
	private void initData(String content){
		AjaxParams params=new AjaxParams();
		params.put("uids", getUids());
		params.put("conten", content);
		params.put("targetUids", targetUids);
		Aesafinalutil afl=new Aesafinalutil(){
			@Override
			public void onPreExecute() {
				show();
			}
			
			@Override
			public void onPostExecute() {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Code "0000" means success: the input is cleared and page 1 is reloaded in
					// mode 3, which replaces the shown list.
					if (jsonObject.getString("code").equals("0000")) {
						Toast.makeText(PrivateLetterContentActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
						et_private_sendmessage.setText("");
						initData(1, 3);
					}else{
						Toast.makeText(PrivateLetterContentActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after either branch and after a JSON error, so the progress display is
				// always closed.
				close();
			}
		};
		String urlString=Constant.URL + "sendPrivateMsg.do?";
		afl.execute(urlString, params.toString());
	}	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A pull at the bottom reloads page 1 in mode 1, which rebuilds the adapter around fresh
		// data.
		initData(1, 1);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Header pull asks for the next older page, then advances: the first pull asks for page 2,
		// the next for page 3. A failed pull steps it back.
		initData(currentPage, 2);
		currentPage++;
	}
	/**
	 * Builds one row per message, picking the layout by whether the current user sent it.
	 */
	private class MyAdaper extends BaseAdapter{
		private LayoutInflater inflater=null;
		private ArrayList<PrivateLetterContent_Bean> items;
		public String muids;
		public Bitmap bitmap;
		private Context context;
		/**
		 * This constructor leaves items and inflater unset; getCount and getView need the
		 * two-argument one.
		 */
		public MyAdaper(Context context){
			this.context=context;
		}
		public MyAdaper(Context context, ArrayList<PrivateLetterContent_Bean> items) {
			this.context=context;
			this.items = items;
			inflater=LayoutInflater.from(context);
		}
		public void setItems(ArrayList<PrivateLetterContent_Bean> items) {
			this.items=items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int id) {
			return id;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so a recycled row of
			// the other layout is never reused.
			pcb=items.get(position);
			// Messages whose sender uid equals the logged-in uid use the right-hand layout; all
			// others use the left-hand one.
			if (getUids().equals(pcb.uids)) {
				convertView=inflater.inflate(R.layout.privatelettercontent_item_right, null);
				RoundImageView iv_fen_ping_you_tou=(RoundImageView) convertView.findViewById(R.id.iv_fen_ping_you_tou);
				TextView tv_fen_ping_you_content=(TextView) convertView.findViewById(R.id.tv_fen_ping_you_content);
				TextView tv_fen_sendtime=(TextView) convertView.findViewById(R.id.tv_fen_sendtime);
				tv_fen_ping_you_content.setText(pcb.conten);
				tv_fen_sendtime.setText(pcb.addtime);
				// The avatar URL is Constant.IMAGE_TOU plus the bean's image, with
				// default_collection shown until it loads.
				XinApplication.getIns().display(Constant.IMAGE_TOU+pcb.image, iv_fen_ping_you_tou,R.drawable.default_collection);
			}else {
				convertView=inflater.inflate(R.layout.chatting_item_msg_text_left, null);
				RoundImageView iv_fen_zuo_tou=(RoundImageView) convertView.findViewById(R.id.iv_fen_zuo_tou);
				TextView tv_fen_zuo_conent=(TextView) convertView.findViewById(R.id.tv_fen_zuo_conent);
				TextView tv_fen_sendtime=(TextView) convertView.findViewById(R.id.tv_fen_sendtime);
				tv_fen_zuo_conent.setText(pcb.conten);
				tv_fen_sendtime.setText(pcb.addtime);
				XinApplication.getIns().display(Constant.IMAGE_TOU+pcb.image, iv_fen_zuo_tou,R.drawable.default_collection);
				
			}
			return convertView;
		}
		
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				dataOfAdapter.clear();
				// The page is reversed before it is shown; for example, a page [c, b, a] is listed
				// as [a, b, c].
				dataOfAdapter.addAll(reversalList(nib.pcb));
				currentPage=2;
				adapter=new MyAdaper(PrivateLetterContentActivity.this, dataOfAdapter);
				adapter.notifyDataSetChanged();
				private_content_listview.setAdapter(adapter);
				private_content_listview.setSelection(private_content_listview.getBottom());
			}
				break;
			case 2:{
				if (adapter==null) {
					// With no adapter yet, this page is added in server order without reversing.
					dataOfAdapter.addAll(nib.pcb);
					adapter=new MyAdaper(PrivateLetterContentActivity.this, dataOfAdapter);
					adapter.notifyDataSetChanged();
					private_content_listview.setAdapter(adapter);
				}else {
					// The older page is reversed and inserted at index 0; for example, list [d, e]
					// plus page [b, a] becomes [a, b, d, e].
					dataOfAdapter.addAll(0,reversalList(nib.pcb));
					adapter.setItems(dataOfAdapter);
					adapter.notifyDataSetChanged();
				}
			}
				break;
			case 3:
				if (adapter==null) {
					dataOfAdapter.addAll(reversalList(nib.pcb));
					adapter=new MyAdaper(PrivateLetterContentActivity.this, dataOfAdapter);
					adapter.notifyDataSetChanged();
					private_content_listview.setAdapter(adapter);
				}else {
					// The shown list is replaced in place, so a later mode 2 extends it.
					dataOfAdapter.clear();
					dataOfAdapter.addAll(reversalList(nib.pcb));
					currentPage=2;
					adapter.notifyDataSetChanged();
				}
				private_content_listview.setSelection(private_content_listview.getBottom());
				break;
			}
			// Both pull indicators are finished for every mode, after the list has changed.
			privateletter_comment_view.onFooterRefreshComplete();
			privateletter_comment_view.onHeaderRefreshComplete();
		}
	};
	/**
	 * Returns a new list in reverse order and leaves the input unchanged; an empty input gives an
	 * empty list.
	 */
	private ArrayList<PrivateLetterContent_Bean> reversalList(ArrayList<PrivateLetterContent_Bean> items){
		ArrayList<PrivateLetterContent_Bean> list=new ArrayList<PrivateLetterContent_Bean>();
		for (int i = items.size()-1; i >= 0; i--) {
			list.add(items.get(i));
		}
		return list;
		
	}
}
