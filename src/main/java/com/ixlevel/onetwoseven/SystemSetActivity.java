/*
 * Shows the signed-in user's settings screen. It reads the nickname, phone, avatar file name and
 * user name from the "config" preferences, fills the header views with them, and sends each row
 * tap to another screen. onCreate must load the preference fields before initView, because
 * initView copies them into the views. initView must also run before setListener, which needs the
 * looked-up views. A user name containing "XGJ" cannot open the profile screen and is offered
 * registration instead.
 */
package com.ixlevel.onetwoseven;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.PersontActivity;
import com.ixlevel.PhoneActivity;
import com.ixlevel.R;
import com.ixlevel.SetActivity_gvike;
import com.ixlevel.SetActivity_set;
import com.ixlevel.SetActivity_system;
import com.ixlevel.XinApplication;
import com.ixlevel.newutil.RoundImageView;
import com.ixlevel.util.Constant;

public class SystemSetActivity extends BaseTwoActivity implements
		View.OnClickListener {
	/**
	 * Tappable rows. Each one uses this activity as its click listener, and onClick tells them
	 * apart by view id.
	 */
	private RelativeLayout rl_systemset_touxiang, rl_systemset_tongxunlu,
			rl_systemset_set, rl_systemset_xiaoxi, rl_systemset_guanyu;
	private ImageButton ib_systemset_to_newmain;
	private TextView tv_systemset_name, tv_systemset_phone;
	private Button btn_systemset_tuichu;
	private RoundImageView iv_systemset_touxiang;
	private String image;
	private String nickname, telephone, name;
	private SharedPreferences sp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemset_activity);
		// A missing key gives the empty-string default, never null, so the contains check in onClick
		// cannot throw.
		sp = this.getSharedPreferences("config", MODE_PRIVATE);
		image = sp.getString("imagetouxiang", "");
		nickname = sp.getString("nicknamenicheng", "");
		telephone = sp.getString("telephone", "");
		name = sp.getString("yonghuming", "");
		show();
		initView();
		setListener();
	}

	/**
	 * Must run after initView, because each field used here stays null until findViewById assigns
	 * it.
	 */
	private void setListener() {
		rl_systemset_touxiang.setOnClickListener(this);
		rl_systemset_tongxunlu.setOnClickListener(this);
		rl_systemset_set.setOnClickListener(this);
		rl_systemset_xiaoxi.setOnClickListener(this);
		rl_systemset_guanyu.setOnClickListener(this);
		ib_systemset_to_newmain.setOnClickListener(this);
		btn_systemset_tuichu.setOnClickListener(this);
	}

	private void initView() {
		rl_systemset_touxiang = (RelativeLayout) findViewById(R.id.rl_systemset_touxiang);
		rl_systemset_tongxunlu = (RelativeLayout) findViewById(R.id.rl_systemset_tongxunlu);
		rl_systemset_set = (RelativeLayout) findViewById(R.id.rl_systemset_set);
		rl_systemset_xiaoxi = (RelativeLayout) findViewById(R.id.rl_systemset_xiaoxi);
		rl_systemset_guanyu = (RelativeLayout) findViewById(R.id.rl_systemset_guanyu);
		tv_systemset_name = (TextView) findViewById(R.id.tv_systemset_name);
		tv_systemset_phone = (TextView) findViewById(R.id.tv_systemset_phone);
		iv_systemset_touxiang = (RoundImageView) findViewById(R.id.iv_systemset_touxiang);
		ib_systemset_to_newmain = (ImageButton) findViewById(R.id.ib_systemset_to_newmain);
		btn_systemset_tuichu = (Button) findViewById(R.id.btn_systemset_tuichu);
		tv_systemset_name.setText(nickname);
		tv_systemset_phone.setText(telephone);
		// The stored file name is appended to the Constant.IMAGE_TOU prefix to form the image
		// address, and R.drawable.default_home is passed along with it.
		XinApplication.getIns().display(Constant.IMAGE_TOU + image,
				iv_systemset_touxiang, R.drawable.default_home);
		close();
	}

	public void onClick(View v) {
		// Ids not listed in this switch match no case, so a tap on them does nothing.
		switch (v.getId()) {
		case R.id.rl_systemset_touxiang:
			// trial accounts must register first
			if (name.contains("XGJ")) {
				showDiglog();
			} else {
				Intent intent = new Intent(this, PersontActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_systemset_tongxunlu:

			// commit writes synchronously, so "newtel" is already false on disk before the toast
			// appears. Nothing on this screen sets it back to true.
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("newtel", false);
			editor.commit();
			Toast.makeText(this, "已停用通讯录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_systemset_set:
			Intent intentss = new Intent(this, SetActivity_set.class);
			startActivity(intentss);
			break;
		case R.id.rl_systemset_xiaoxi:
			Intent intent_system = new Intent(this, SetActivity_system.class);
			startActivity(intent_system);
			break;
		case R.id.rl_systemset_guanyu:
			Intent intent_gvike = new Intent(this, SetActivity_gvike.class);
			startActivity(intent_gvike);
			break;
		case R.id.ib_systemset_to_newmain:
			Intent intent_newmain = new Intent(this, NewMainActivity.class);
			startActivity(intent_newmain);
			// Finishing keeps this screen off the back stack once the main screen has been opened.
			this.finish();
			break;
		case R.id.btn_systemset_tuichu:
			Intent intent_chu = new Intent(this, ChooseActivity.class);
			startActivity(intent_chu);
			this.actvity_finish();
			break;
		}
	}

	private void showDiglog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so Back or a tap outside it does not close it. The user
		// must pick one of the two buttons.
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("您是试玩账户,必须注册后才能兑换!");
		builder.setPositiveButton("去注册",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(SystemSetActivity.this,
								PhoneActivity.class);
						startActivity(intent);
						// This screen finishes once registration starts, so returning from
						// registration does not land here.
						SystemSetActivity.this.finish();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					// The handler is empty: the dialog just closes and the user stays on this
					// screen.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
