/*
 * Binds a list of Famousbean items to famousplace_item rows, showing an image, theme name, scenery
 * name, current price and a struck-through original price. Items are appended with setdata and
 * dropped with clear. Neither method notifies the view, so the caller must call
 * notifyDataSetChanged afterwards. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag, and it loads every image through the shared ImageLoader with a small_bg placeholder
 * and rounded corners.
 */
package com.milevan.activity.jingdian;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.milevan.R;

import java.util.ArrayList;
import java.util.List;

public class FamousAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private ImageLoader imgloader;

	/**
	 * The adapter owns this list; setdata copies elements into it rather than keeping the caller's
	 * list.
	 */
	private List<Famousbean> data = new ArrayList<Famousbean>();

	private SpannableStringBuilder builder = new SpannableStringBuilder();

	public FamousAdapter(Context cx){
		this.context = cx;
		inflater = LayoutInflater.from(context);
		imgloader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).cacheInMemory(true)
		.showStubImage(R.drawable.small_bg).showImageOnLoading(R.drawable.small_bg)
		.showImageForEmptyUri(R.drawable.small_bg)
		.showImageOnFail(R.drawable.small_bg)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		
	}
	
	/**
	 * Appends instead of replacing, so passing the same list twice shows every row twice. Call
	 * clear first to replace the contents.
	 */
	public void setdata(List<Famousbean> data){
		this.data.addAll(data);
	}
	
	public void clear(){
		data.clear();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids change whenever items are cleared or prepended.
		return i;
	}
	private RelativeLayout imgContainer;
	private int screenWidth;
	private int screenHeight;
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		
		ViewHolder vh = new ViewHolder();
		
		if(convertView==null){
			convertView = inflater.inflate(R.layout.famousplace_item, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.activityname = (TextView) convertView.findViewById(R.id.activityname);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.price = (TextView) convertView.findViewById(R.id.nowprice);
			vh.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
			vh.sale = (TextView) convertView.findViewById(R.id.sale);
			convertView.setTag(vh);
		}else{
			// A recycled row already holds its view references in its tag, so the lookups above
			// are skipped.
			vh = (ViewHolder)convertView.getTag();
		}	
		
		imgloader.displayImage(data.get(i).getImgPath(), vh.iv, options);
		vh.activityname.setText(data.get(i).getThemeName());
		vh.tv_content.setText(data.get(i).getSceneryName());
		String money = data.get(i).getAmountAdv();
		// If amountAdv has text, e.g. "88", the row shows "¥88起" at size 16. If it is null or
		// empty, the row shows "免费" at the larger size 20.
		if(!TextUtils.isEmpty(money)){
			vh.price.setTextSize(16f);
			vh.price.setText("¥"+money+"起");
		}else{
			vh.price.setTextSize(20f);
			vh.price.setText("免费");
		}
		// setFlags replaces all paint flags with strike-through plus anti-aliasing. It runs on
		// every bind, so recycled rows stay struck through.
		vh.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Prefixes the original amount, e.g. amount "120" gives "原价120".
		vh.oldprice.setText("原价"+data.get(i).getAmount());
		
		return convertView;
	}
	class ViewHolder{
		private ImageView iv;
		private TextView activityname,tv_content,price,oldprice,sale;
	}
}
