/*
 * Groups two text views and two image views of one gettask list row in one holder object.
 */
package com.ixlevel.two;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder 
{
	TextView tv_gettask_new_item_money;
	TextView tv_gettask_item_content;
	ImageView iv_gettask_new_item_tupian;
	ImageView iv_gettask_new_item_type;	

}
