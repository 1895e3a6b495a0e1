/*
 * Feeds Advertis_Bean items into a grid whose cells hold an image and a line of text. The
 * constructor records the screen width, and getView gives every cell and its text a width of
 * (screen width − 2 − 5) / 2. For example, a 1080-pixel screen gives 1073 / 2 = 536 pixels after
 * integer division. setItems swaps the backing list. Cells are recycled through the ViewHolder
 * stored as the view tag, and images load from Constant.IAMGE_ONE followed by thumbnImage.
 */
package com.ixlevel.onetwoseven.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.onetwoseven.bean.Advertis_Bean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class DataGridViewAdapter extends BaseAdapter {
	private Context context;
    private ArrayList<Advertis_Bean> items;
    
    public  Bitmap bp;
    
    private int windowWideh;
       
    public DataGridViewAdapter(Context context, ArrayList<Advertis_Bean> items){
        this.context = context;
        this.items = items;
        DisplayMetrics dm = new DisplayMetrics();    
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		manager.getDefaultDisplay().getMetrics(dm);    
		windowWideh =dm.widthPixels;
		// Prints the screen width and height to standard output.
		System.out.println("----->"+dm.widthPixels+"*"+dm.heightPixels);
    }
    
    /**
     * Only the list reference changes; the caller must call notifyDataSetChanged for the grid to
     * rebind.
     */
    public  void setItems(ArrayList<Advertis_Bean> items){
    	this.items = items;
    }
    
    public DataGridViewAdapter(Context context){
        this.context = context;
    }
   
    public int getCount() {
        return items.size();
    }
   
    public Object getItem(int item) {
        return items.get(item);
    }
   
    public long getItemId(int id) {
        return id;
    }
   
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Advertis_Bean infoBeanItem = items.get(position);
        if(convertView==null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.datagridview_item, null);
            
            holder.ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
            holder.iv =(ImageView)convertView.findViewById(R.id.item_iv);
            holder.tv =(TextView)convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        }else{
                  holder = (ViewHolder)convertView.getTag();
            }  
        
        
        // Both widths are reapplied on every bind so recycled cells keep the same size; the
        // subtraction happens before halving, so an odd result rounds down.
        holder.ll.setLayoutParams(new AbsListView.LayoutParams((windowWideh-2-5) / 2, AbsListView.LayoutParams.WRAP_CONTENT));
        holder.tv.setLayoutParams(new LinearLayout.LayoutParams((windowWideh-2-5) / 2,  LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // Even positions get the long text and odd positions the short one, so neighbouring cells
        // get texts of very different lengths.
        if (position%2==0){
            holder.tv.setText("dsadsdasdsdadsadsadasdsadasdsadasdadasdadasdasdsadsadsadsadasdasdasdasd");
        }else{
            holder.tv.setText("dsadsdassadasd");
        }
        
        // A freshly inflated ImageView has not been laid out yet, so this usually prints 0*0 for
        // new cells.
        System.out.println("----->"+holder.iv.getWidth()+"*"+holder.iv.getHeight());
       
        XinApplication.getIns().display(Constant.IAMGE_ONE+infoBeanItem.thumbnImage, holder.iv);

        return convertView;
    }
    
    public class ViewHolder{
          LinearLayout ll;
          ImageView iv;
          TextView tv;
        }
}
