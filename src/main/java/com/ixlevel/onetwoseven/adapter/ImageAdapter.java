/*
 * Supplies pages for an image flow backed by a list of Newmain_two entries. It reports a fixed
 * count of 32767 and maps each position onto the list with position % size, so the pictures repeat
 * in order. Each page image is sized to the screen width and half that height. Tapping a page
 * opens NewDataActivity, passing that entry's pid as the "fid" extra.
 */
package com.ixlevel.onetwoseven.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.onetwoseven.NewDataActivity;
import com.ixlevel.onetwoseven.bean.Newmain_two;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    // large count so the image flow seems to loop endlessly
    private static final int INFINITE_LOOP_COUNT = 32767;

    private LayoutInflater 	mInflater;

    private ArrayList<Newmain_two> ntw;
    
    private Context mContext;
    
    private int 	windowWideh;
    public ImageAdapter(Context context,ArrayList<Newmain_two> itemps) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ntw = itemps;
        
        DisplayMetrics dm = new DisplayMetrics();    
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		manager.getDefaultDisplay().getMetrics(dm);  
		windowWideh = dm.widthPixels;
    }

    @Override
    public int getCount() {
    	return INFINITE_LOOP_COUNT;
    }

    /**
     * Returns the position itself rather than the Newmain_two entry.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_viewflow_item, null);
        }
        
        ImageView iv_viewflow_item_image = (ImageView)convertView.findViewById(R.id.iv_viewflow_item_image);
        iv_viewflow_item_image.setLayoutParams(new LinearLayout.LayoutParams(windowWideh, windowWideh/2));
        // With three entries, position 7 maps to 7 % 3 = 1, the second image; an empty list makes
        // the modulo throw ArithmeticException.
        XinApplication.getIns().display(Constant.IAMGE_TWO+ntw.get(position%ntw.size()).image, iv_viewflow_item_image);
        
        // A new listener replaces the old one on every bind, so a recycled view always opens the
        // entry for its current position; position is final so the anonymous class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,NewDataActivity.class);
				// Uses the same modulo mapping as the image, so the opened entry matches the
				// picture shown.
				String fid = ntw.get(position % ntw.size()).pid;
				intent.putExtra("fid", fid);
				mContext.startActivity(intent);
				
			}
		});
        return convertView;
    }
    
}
