/*
 * Menu screen that routes to redemption pages. The two card rows open DuiWukasActivity with a
 * "jiekou" extra naming the list endpoint ("rechargeCardList.do" or "qqCardList.do"), and this
 * screen stays open underneath. The back button and the Alipay row start another activity and
 * finish this one.
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixlevel.DuiWukasActivity;
import com.ixlevel.R;

public class BalanceActivity extends BaseTwoActivity implements View.OnClickListener{

	private RelativeLayout rl_balance_duihuang;
	private RelativeLayout rl_balance_zhifubao;
	private ImageButton ib_balance_to_newmain;
	private RelativeLayout rl_balance_qq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		
		initView();
		setListener();
		
	}

	private void setListener() {
		rl_balance_duihuang.setOnClickListener(this);
		rl_balance_zhifubao.setOnClickListener(this);
		ib_balance_to_newmain.setOnClickListener(this);
		rl_balance_qq.setOnClickListener(this);
	}

	private void initView() {
		rl_balance_duihuang = (RelativeLayout) findViewById(R.id.rl_balance_duihuang);
		rl_balance_zhifubao = (RelativeLayout) findViewById(R.id.rl_balance_zhifubao);
		ib_balance_to_newmain = (ImageButton) findViewById(R.id.ib_balance_to_newmain);
		rl_balance_qq = (RelativeLayout) findViewById(R.id.rl_balance_qq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_balance_to_newmain:
			Intent intent = new Intent(BalanceActivity.this, NewMainActivity.class);
			startActivity(intent);
			BalanceActivity.this.finish();
			break;
			
		case R.id.rl_balance_duihuang:
			
			Intent intent1 = new Intent(this, DuiWukasActivity.class);
			// The extra tells DuiWukasActivity which endpoint's list to load.
			intent1.putExtra("jiekou", "rechargeCardList.do");
			startActivity(intent1);
			break;
			
		case R.id.rl_balance_zhifubao:
			Intent intent_bao = new Intent(BalanceActivity.this,AlipayUpActivity.class);
			startActivity(intent_bao);
			// Unlike the card rows, this screen is finished here, so backing out of the withdrawal
			// screen does not return to it.
			BalanceActivity.this.finish();
			break;
		case R.id.rl_balance_qq:
			
			Intent intent_qq = new Intent(this, DuiWukasActivity.class);
			intent_qq.putExtra("jiekou", "qqCardList.do");
			startActivity(intent_qq);
			
		// The qq case has no break and falls into default, which only breaks, so nothing else
		// runs.
		default:
			break;
		}
	}
}
