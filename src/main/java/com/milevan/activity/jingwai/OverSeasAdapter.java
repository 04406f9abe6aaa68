/*
 * Binds overseas trip entries to list rows. Each row shows a rounded, screen-wide banner image
 * loaded by ImageLoader, a title, a subtitle, the lowest package price and a struck-through
 * original price. The data list is supplied by setdata and replaced wholesale, so the caller must
 * call notifyDataSetChanged after changing it. Row views are cached in a ViewHolder stored as the
 * row's tag, and image sizing is worked out only when a row is first inflated.
 */
package com.milevan.activity.jingwai;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.milevan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 境外数据适配器
 */
public class OverSeasAdapter extends BaseAdapter{
    
	
    private LayoutInflater inflater;
    private Context context;
    private List<OverSeaBean.Resources> data = new ArrayList<OverSeaBean.Resources>();
    private int screenWidth;
    private int screenHeight;
    private DisplayImageOptions options;
    private ImageLoader imgloader;
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private ImageView imgContainer;
    
    /**
     * The context must be an Activity, because getView casts it to read the window's display
     * metrics.
     */
    public OverSeasAdapter(Context cx){
    	this.context = cx;
    	inflater = LayoutInflater.from(context);
    	imgloader = ImageLoader.getInstance();
    	// Every image state (stub, loading, empty URL, failure) shows the same placeholder, images
    	// are cached in memory and on disk, and corners are rounded with radius 10.
    	options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
		.showStubImage(R.drawable.big_bg). showImageOnLoading(R.drawable.big_bg)
		.showImageForEmptyUri(R.drawable.big_bg). showImageOnFail(R.drawable.big_bg)
		.displayer(new RoundedBitmapDisplayer(10)).build(); 

    }
    
    //设置数据源
    public void setdata(List<OverSeaBean.Resources> data){
    	// Stores the caller's list itself rather than a copy, so changes the caller makes to it
    	// show up on the next redraw.
    	this.data = data;
    }
    
    @Override public int getCount() {
										return data.size();
		}

	    @Override public Object getItem(int position) {
										return data.get(position);
		}
	
	    /**
	     * Position doubles as the id, so ids are not stable when the list is refreshed.
	     */
	    @Override public long getItemId(int position) {
										return position;
		}
	
	    @Override public View getView(int position, View convertView,ViewGroup parent) {
										ViewHolder vh = new ViewHolder();
										
											// Only fresh rows are sized and have their child views
											// looked up; recycled rows reuse the holder kept in
											// their tag.
											if (convertView == null) {
				                                convertView = inflater.inflate(R.layout.overseasplace_item,null);
				                                DisplayMetrics metric = new DisplayMetrics();
													  ((Activity) context)
				                                .getWindowManager().getDefaultDisplay()
				                                .getMetrics(metric);
					                               screenWidth = metric.widthPixels;
					                               screenHeight = metric.heightPixels;
				                                
				                               imgContainer=(ImageView)convertView.findViewById(R.id.iv);   
				                               ViewGroup.LayoutParams params=imgContainer .getLayoutParams();
				                               params. width=screenWidth;   
				                               // The banner is as wide as the screen and half as
				                               // tall, for example 1080 by 540 pixels on a
				                               // 1080-pixel-wide display.
				                               params. height= (params.width)/2;
				                               imgContainer .setLayoutParams(params);
				                               vh.iv = imgContainer;
				                               vh.tv_name = (TextView)convertView.findViewById(R.id.tv_name1);
				                               vh.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				                               vh.nowprice = (TextView)convertView.findViewById(R.id.nowprice);
				                               vh.oldprice = (TextView)convertView.findViewById(R.id.oldprice);
				                                convertView.setTag(vh);
											}
											else vh = (ViewHolder) convertView.getTag();
			                                
			                                imgloader.displayImage(data.get(position).getImg(),vh.iv, options);
			                                vh.tv_name.setText(data.get(position).getTitle());
			                                vh.tv_content.setText(data.get(position).getSubTitle());
			                                List<OverSeaBean.PriceList> list = data.get(position).getPriceList();
			                                // -1 marks that no price has been seen yet, so the
			                                // first entry seeds the minimum and later entries only
			                                // lower it; prices 300, 200, 500 leave 200, shown as
			                                // "¥200起".
			                                int temp = -1;
			                                for(int i=0;i<list.size();i++){
			                                	if(-1 == temp){
			                                		temp = list.get(i).getTcPrice();
			                                	}else if(temp > list.get(i).getTcPrice()){
			                                		temp = list.get(i).getTcPrice();
			                                	}
			                                }
			                                // A lowest price of 0 is shown as free in larger text;
			                                // any other value is shown as a starting price.
			                                if(temp != 0){
			                                	vh.nowprice.setTextSize(16);
			                                	vh.nowprice.setText("¥"+temp+"起");
			                                }else{
			                                	vh.nowprice.setTextSize(18);
			                                	vh.nowprice.setText("免费");
			                                }
			                                
		                                    // setFlags replaces the paint's flags, so
		                                    // strike-through and anti-aliasing are the only ones
		                                    // kept.
		                                    vh.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			                                // The original price always comes from the first price
			                                // entry, whichever entry set the lowest price.
			                                vh.oldprice.setText("原价"+data.get(position).getPriceList().get(0).getAdvicePirce());
										
			                                return convertView;
        									
		}
	
	
	
	    /**
	     * Holds a row's child views so rebinding a recycled row needs no findViewById lookups.
	     */
	    class ViewHolder{
										private ImageView iv;
										private TextView tv_name;
										private TextView tv_content;
										private TextView nowprice;
										private TextView oldprice;
										
	   }
	
	}
