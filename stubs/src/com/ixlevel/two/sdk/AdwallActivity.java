/*
 * Stand-in for the Limei offer-wall SDK's wall screen, an outside ad service that is not rebuilt:
 * it shows no offers, only a line naming the wall and the signed-in user ("uids" in the "config"
 * preferences) it was opened for.
 */
package com.ixlevel.two.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdwallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String uids = getSharedPreferences("config", MODE_PRIVATE).getString("uids", "");
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("Limei offer wall (stand-in)\nuser " + uids);
		setContentView(tv);
	}
}
