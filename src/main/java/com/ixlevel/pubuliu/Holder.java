/*
 * Groups two image views and two text views as public fields, with no behavior of its own.
 */
package com.ixlevel.pubuliu;

import android.widget.ImageView;
import android.widget.TextView;

class Holder{
		public ImageView iv_datu;
		public ImageView iv_waterfall_shouc;
		public TextView tv_conten;
		public TextView tv_pirce;
	}
