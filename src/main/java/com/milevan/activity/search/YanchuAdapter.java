/*
 * List adapter that renders Famousbean rows in three layouts, chosen by sceneryId. An id of "-1"
 * gives a header row, "-2" gives a footer row, and any other id gives a content row with an image
 * loaded through Universal Image Loader, a scenery name and a theme name. getViewTypeCount and
 * getItemViewType make ListView recycle a convertView only for rows of the same type. getView
 * relies on that when it reuses the holder stored in the view's tag.
 */
package com.milevan.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.activity.jingdian.Famousbean;

import java.util.ArrayList;
import java.util.List;

public class YanchuAdapter extends BaseAdapter{

	private Context context;
	private List<Famousbean> data=new ArrayList<Famousbean>();
	private LayoutInflater inflater;
	private ImageLoader imgloader;
	
	public YanchuAdapter(Context cx) {
		super();
		this.context = cx;
		inflater=LayoutInflater.from(context);
		imgloader=ImageLoader.getInstance();
	}
	public void setdata(List<Famousbean> data){
		// The list is stored by reference, so later changes to the caller's list show through;
		// this method does not call notifyDataSetChanged.
		this.data=data;
	}
	

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Returns 0 for "-1", 1 for "-2" and 2 otherwise. This must agree with the layout chosen
		// in getView so that a recycled view has the widgets that setData touches.
		return data.get(position).getSceneryId().equals("-1")?0 : data.get(position).getSceneryId().equals("-2")?1:2;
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
		return i;
	}
	/**
	 * Holder for the row currently being bound; it is shared between calls and only meaningful
	 * within one getView call.
	 */
	private  ViewHolder vh;
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		 if (convertView == null ) {
			 // Only the widgets belonging to the inflated layout are looked up; the other holder
			 // fields stay null, which clear checks for.
			 if(data.get(i).getSceneryId().equals("-1")){
			    convertView = inflater.inflate(R.layout.newsearch_head, null);
			    vh=new ViewHolder(convertView);
			    vh.head=(TextView) convertView.findViewById(R.id.tv_head);
			 }else if(data.get(i).getSceneryId().equals("-2")){
				 convertView = inflater.inflate(R.layout.newsearch_foot, null);
				 vh=new ViewHolder(convertView);
				 vh.foot=(TextView) convertView.findViewById(R.id.tv_foot);
			 }else{
				 convertView = inflater.inflate(R.layout.play_item, null);
				 
				 vh=new ViewHolder(convertView);
				 
				 vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				 vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				 vh.activityname=(TextView) convertView.findViewById(R.id.activityname);
			 }
			 convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call because a recycled view still shows the previous item's
		// content.
		setData(vh, data.get(i));
		return convertView;
	}
	private void setData(ViewHolder view, Famousbean famousbean) {
		// Every widget is hidden first, then only the widgets for this row's type are made visible
		// and filled.
		clear(view);
		if(famousbean.getSceneryId().equals("-1")) {
			view.head.setVisibility(View.VISIBLE);
			view.head.setText("相关演出");
		}else if(famousbean.getSceneryId().equals("-2")){
			view.foot.setVisibility(View.VISIBLE);
			view.foot.setText("查看更多相关演出");
		}else{
			view.iv.setVisibility(View.VISIBLE);
			view.tv_content.setVisibility(View.VISIBLE);
			view.activityname.setVisibility(View.VISIBLE);
			imgloader.displayImage(famousbean.getImgPath(), view.iv);
			view.tv_content.setText(famousbean.getSceneryName());
			view.activityname.setText(famousbean.getThemeName());
		}
	}
	
	private void clear(ViewHolder h){
		if(h.iv != null)
			h.iv.setVisibility(View.GONE);
		if(h.tv_content != null) 
			h.tv_content.setVisibility(View.GONE);
		if(h.head !=null)
			h.head.setVisibility(View.GONE);
		if (h.foot !=null) 
			h.foot.setVisibility(View.GONE);
		if(h.activityname != null)
			h.activityname.setVisibility(View.GONE);
	}
	class ViewHolder{
		private ImageView iv;
		private TextView tv_content,activityname;
		private TextView head,foot;
		/**
		 * The view argument is ignored; getView fills the fields after construction.
		 */
		public ViewHolder(View view) {
		}
	}
	
	
	
}
