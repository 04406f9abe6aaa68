/*
 * Binds a list of Homepage products to rows of an Android list, showing title, market and current
 * price, cover image, view count, age tags, a coloured flag tag, gift text and teacher or VIP
 * badges. getView follows the holder pattern: a new row is inflated and its child views are cached
 * in a ViewHolder set as its tag, while a recycled row reuses that holder. Because rows are
 * reused, most views are written or have their visibility reset on each bind so the previous
 * product's values are replaced. Tapping the top badge opens YuyueActivity with a fixed teacher
 * URL extra.
 */
package com.milevan.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.bean.Flag;
import com.milevan.bean.Homepage;
import com.milevan.ui.YuyueActivity;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private Context context;
	private List<Homepage> list;

	public ProductAdapter(Context context, List<Homepage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Homepage getItem(int arg0){
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is the product's own id from getId, not its position.
		return list.get(arg0).getId();
	}

	@TargetApi(21)
	@Override
	public View getView(int pos, View view, ViewGroup arg2) {

		ViewHolder holder = null;
		if (view == null) {
			// Inflating with a null parent means the layout root's layout_ attributes are not
			// applied to the row.
			view = LayoutInflater.from(context).inflate(
					R.layout.view_homepage_item, null);
			holder = new ViewHolder();
			// 别名
			holder.alias = (TextView) view
					.findViewById(R.id.text_title_homepage_fu);
			// 原价
			holder.market_price = (TextView) view
					.findViewById(R.id.details_text_yuanjia_homepage);
			// Strike-through is set once at inflation; it stays on the TextView's paint, so
			// recycled rows keep it without being set again.
			holder.market_price.getPaint().setFlags(holder.market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			// 现价
			holder.milevan_price = (TextView) view
					.findViewById(R.id.details_text_xianjia_homepage);

			// 封面图片
			holder.cover = (ImageView) view
					.findViewById(R.id.details_image_title_home_page);
			// 行程
			holder.model_type_str = (TextView) view
					.findViewById(R.id.model_type_str);
			// 浏览量
			holder.view_count = (TextView) view
					.findViewById(R.id.view_count);
			// 老师指名，保险
			holder.details_text_jinwai_top = (ImageView) view
					.findViewById(R.id.details_text_jinwai_top);
			holder.details_text_jinwai_bottom = (ImageView) view
					.findViewById(R.id.details_text_jinwai_bottom);
			holder.text_age1= (TextView) view
					.findViewById(R.id.homepage_text_age1);
			holder.text_age2= (TextView) view
					.findViewById(R.id.homepage_text_age2);
			holder.text_age3= (TextView) view
					.findViewById(R.id.homepage_text_age3);
			holder.text_age4= (TextView) view
					.findViewById(R.id.homepage_text_age4);
			holder.text_age5= (TextView) view
					.findViewById(R.id.homepage_text_age5);
			holder.text_age6= (TextView) view
					.findViewById(R.id.homepage_text_age6);
			holder.text_age7= (TextView) view
					.findViewById(R.id.homepage_text_age7);
			holder.tv_adapter_tag = (TextView) view.findViewById(R.id.tv_adapter_tag);
			holder.rl_gift = (RelativeLayout)view.findViewById(R.id.rl_gift) ;
			holder.iv_adapter_ziying = (ImageView)view.findViewById(R.id.iv_self_run) ;
			holder.tv_adapter_gift = (TextView)view.findViewById(R.id.li_ping) ;
			holder.tv_allages = (TextView)view.findViewById(R.id.tv_allages) ;
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Homepage homepage = getItem(pos);

		// 别名
		holder.alias.setText(homepage.getTitle() + " ");
		// 原价
		holder.market_price.setText("市场价：" + homepage.getMarket_price());
		// 现价
		Integer price = homepage.getMilevan_price();
		// getMilevan_price() is unboxed here, so a null price throws. Zero shows "免费" in orange.
		if (price==0){
			// The colour is set in both branches because a recycled row may still carry the orange
			// of a free product.
			holder.milevan_price.setTextColor(Color.parseColor("#FF6633"));
			holder.milevan_price.setText("免费");
		}else{
			holder.milevan_price.setTextColor(Color.parseColor("#000000"));
			StringBuffer s1 = new StringBuffer();
			// For a price of 299 the HTML is <font size='7'>¥299起/人</font>, which Html.fromHtml
			// turns into styled text.
			s1.append("<font size='7'>¥").append(homepage.getMilevan_price()).append("起/人</font>");
			holder.milevan_price.setText(Html.fromHtml(s1.toString()));
		}
		// 老师，保险
		if (homepage.getCat_id() == 3) {
			holder.details_text_jinwai_bottom.setVisibility(View.GONE);
			if (homepage.getIs_vip() == 1) {// 周边
				holder.details_text_jinwai_top.setVisibility(View.VISIBLE);
				holder.details_text_jinwai_top.setImageDrawable(context.getResources().getDrawable(R.drawable.my_vip));
			} else {
				holder.details_text_jinwai_top.setVisibility(View.GONE);
			}
		} else {
			if (homepage.getHas_teacher() == 0) {
				holder.details_text_jinwai_top.setVisibility(View.GONE);
				holder.details_text_jinwai_bottom.setVisibility(View.GONE);
			} else if (homepage.getHas_teacher() == 1) {
				holder.details_text_jinwai_top.setImageDrawable(context.getResources().getDrawable(R.drawable.yuyueshi));
				holder.details_text_jinwai_top.setVisibility(View.VISIBLE);
				holder.details_text_jinwai_bottom.setVisibility(View.VISIBLE);
			} 
		}
		// The listener is attached on every bind and opens the same teacher page whatever drawable
		// the top badge shows, including the VIP one in category 3.
		holder.details_text_jinwai_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// 预约老师
				Intent intent = new Intent(context, YuyueActivity.class);
				intent.putExtra("teacher_url", "http://wap.travel.example/tour/yls");
				context.startActivity(intent);
			}
		});
		// The gift row shows only when is_self is "1" and gift_str is non-empty; a null in either
		// field hides the row.
		if (homepage.getIs_self()!=null && homepage.getIs_self().equals("1")) {//自营
			if (homepage.getGift_str()!=null && !homepage.getGift_str().equals("")) {
				holder.rl_gift.setVisibility(View.VISIBLE);
				holder.tv_adapter_gift.setText("随行赠送礼品："+homepage.getGift_str());// 随行礼品
			}else{
				holder.rl_gift.setVisibility(View.GONE);
			}
		}else{
			holder.rl_gift.setVisibility(View.GONE);
		}
		// 封面图片
		ImageLoader.getInstance().displayImage(
				homepage.getCover().replace("https:", "http:"), holder.cover);
		// 行程
		holder.model_type_str.setText(homepage.getModel_type_str());

		// 浏览量
		if (homepage.getView_count() < 100000) {// 浏览量小于10W时，显示原数字
			// Counts under 100000 print as they are after two spaces; larger ones fall into
			// 100000-wide buckets, so 123456 shows "10W+", 650000 reaches the "60W+" branch
			// because every lower range was taken first, and 1000000 and up show "100W+".
			holder.view_count.setText("  " + homepage.getView_count());
		} else if (homepage.getView_count() >= 100000
				&& homepage.getView_count() < 200000) {
			holder.view_count.setText("10W+");
		} else if (homepage.getView_count() >= 200000
				&& homepage.getView_count() < 300000) {
			holder.view_count.setText("20W+");
		} else if (homepage.getView_count() >= 300000
				&& homepage.getView_count() < 400000) {
			holder.view_count.setText("30W+");
		} else if (homepage.getView_count() >= 400000
				&& homepage.getView_count() < 500000) {
			holder.view_count.setText("40W+");
		}  else if (homepage.getView_count() >= 500000
				&& homepage.getView_count() < 600000) {
			holder.view_count.setText("50W+");
		}else if (homepage.getView_count() >= 200000
				&& homepage.getView_count() < 700000) {
			holder.view_count.setText("60W+");
		} else if (homepage.getView_count() >= 700000
				&& homepage.getView_count() < 800000) {
			holder.view_count.setText("70W+");
		} else if (homepage.getView_count() >= 800000
				&& homepage.getView_count() < 900000) {
			holder.view_count.setText("80W+");
		} else if (homepage.getView_count() >= 900000
				&& homepage.getView_count() < 1000000) {
			holder.view_count.setText("90W+");
		}else if (homepage.getView_count() >= 1000000) {
			holder.view_count.setText("100W+");
		}
		
		
		
		
		// All seven age tags are hidden first so a recycled row shows none of the previous
		// product's ages.
		holder.text_age1.setVisibility(View.GONE);
		holder.text_age2.setVisibility(View.GONE);
		holder.text_age3.setVisibility(View.GONE);
		holder.text_age4.setVisibility(View.GONE);
		holder.text_age5.setVisibility(View.GONE);
		holder.text_age6.setVisibility(View.GONE);
		holder.text_age7.setVisibility(View.GONE);
		
		// With up to seven ages, index i fills text_age(i+1), so three ages show the first three
		// tags and leave the rest hidden; more than seven hide every tag and show tv_allages
		// instead, an empty array shows neither, and a null new_ages throws.
		if(homepage.new_ages.length<=7){
			holder.tv_allages.setVisibility(View.GONE);
			for ( int i = 0; i < homepage.new_ages.length; i++) 
		      {
		         switch(i)
		            {
		            case 0:
		            	holder.text_age1.setVisibility(View.VISIBLE);
		            	holder.text_age1.setText(String.valueOf(homepage.new_ages[0]));
		                  break;
		            case 1:
		            	holder.text_age2.setVisibility(View.VISIBLE);
		            	holder.text_age2.setText(String.valueOf(homepage.new_ages[1]));
		                  break;
		            case 2:
		            	holder.text_age3.setVisibility(View.VISIBLE);
		            	holder.text_age3.setText(String.valueOf(homepage.new_ages[2]));
		                  break;
		            case 3:
		            	holder.text_age4.setVisibility(View.VISIBLE);
		            	holder.text_age4.setText(String.valueOf(homepage.new_ages[3]));
		                  break;
		            case 4:
		            	holder.text_age5.setVisibility(View.VISIBLE);
		            	holder.text_age5.setText(String.valueOf(homepage.new_ages[4]));
		                  break;
		            case 5:
		            	holder.text_age6.setVisibility(View.VISIBLE);
		            	holder.text_age6.setText(String.valueOf(homepage.new_ages[5]));
		                  break;
		            case 6:
		            	holder.text_age7.setVisibility(View.VISIBLE);
		            	holder.text_age7.setText(String.valueOf(homepage.new_ages[6]));
		                  break;
		            
		            default :
		            break;
		            }
		        }
		}else{
			holder.tv_allages.setVisibility(View.VISIBLE);
		}
		
		//标签
		Flag flag = homepage.getFlag();
		// A product without a flag hides the tag; otherwise the tag gets the flag's title and a
		// background tinted with the flag's colour.
		if (flag!=null) {
			holder.tv_adapter_tag.setVisibility(View.VISIBLE);
			holder.tv_adapter_tag.setText(flag.getTitle());
			
			Drawable drawable = context.getResources().getDrawable(R.drawable.tag_red);
			// mutate gives this drawable its own state, so tinting it does not recolour other
			// tag_red drawables loaded from the same resource.
			drawable.mutate();
			final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
			// flag.getColor must return a string Color.parseColor accepts, such as "#FF6633", or
			// parsing throws IllegalArgumentException.
			DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor(flag.getColor())));
			holder.tv_adapter_tag.setBackgroundDrawable(wrappedDrawable);
		}else{
			holder.tv_adapter_tag.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		private TextView alias;
		private TextView market_price;
		private TextView milevan_price;
		private TextView ages;
		private TextView model_type_str;
		private TextView view_count;
		private TextView text_age1;
		private TextView text_age2;
		private TextView text_age3;
		private TextView text_age4;
		private TextView text_age5;
		private TextView text_age6;
		private TextView text_age7;
		private ImageView cover;
		private TextView has_teacher;
		private ImageView details_text_jinwai_top;
		private ImageView details_text_jinwai_two;
		private ImageView details_text_jinwai_bottom;
		private TextView aliastext_alias;
		private TextView tv_adapter_tag;
		private TextView tv_adapter_gift;
		private RelativeLayout rl_gift;
		private ImageView iv_adapter_ziying; 
		private TextView tv_allages; 
	}
}
