/*
 * A LinearLayout that inflates the middle share layout into itself only when initView is called,
 * and gives the share image a touch listener.
 */
package com.ixlevel.onetwoseven.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlevel.R;

public class my_view extends LinearLayout{
	private Context context;
	public my_view(Context context) {
		super(context);
		this.context = context;
		
	}
	/**
	 * The constructor inflates nothing, so findViewById finds nothing until this has run.
	 */
	public void initView(){
		View.inflate(context, R.layout.il_middle_share, this);
		ImageView iv_share2 = (ImageView)findViewById(R.id.iv_share2);
		iv_share2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the image's own click and touch
				// handling still runs.
				return false;
			}
		});
	}

}
