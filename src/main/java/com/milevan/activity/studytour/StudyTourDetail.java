/*
 * Shows one study-tour record, fetched by the id passed in the launching Intent. onCreate builds
 * and wires the views, and initData requests the detail through StudyTourHttpController.
 * handleMessage then fills the header pictures, prices, collect state and itinerary rows from
 * whichever of two bean types the reply carries. The field area_type records that choice ("2"
 * after a StudyTourHomeDetailBean, "1" otherwise), and every later click handler and tab switch
 * reads it to pick between detailHomeBean and detailBean. Sharing and city/date choosing appear as
 * float views that slide up from the bottom over a touch-catching layer, one at a time.
 */
package com.milevan.activity.studytour;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.account.AccountActivity;
import com.milevan.activity.detail.BasicBean;
import com.milevan.activity.detail.NewHeaderAdapter;
import com.milevan.activity.detail.ViewPagerAndPoint;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.auth.ShareView;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;
import com.milevan.home.SoftKeyboardController;
import com.milevan.tools.ELog;
import com.milevan.widget.dialog.TwoButtonDialog;
import com.milevan.widget.file.ImageData;

import java.util.ArrayList;
import java.util.List;

import widget.viewpager.CirclePageIndicator;

public class StudyTourDetail extends BaseActivity implements OnClickListener,FloatViewHostController,OnTouchListener {

	/**
	 * Both beans start as empty instances, so the references are non-null before any reply. Only
	 * the one that matches area_type is replaced in handleMessage.
	 */
	private StudyTourDetailBean detailBean= new StudyTourDetailBean();
	private List<StudyTourDetailBean.Itinerary> data = new ArrayList<StudyTourDetailBean.Itinerary>();
	
	/**
	 * Replaced when the detail reply is a StudyTourHomeDetailBean; its itinerary list then becomes
	 * homeData.
	 */
	private StudyTourHomeDetailBean detailHomeBean= new StudyTourHomeDetailBean();
	private List<StudyTourHomeDetailBean.Itinerary> homeData = new ArrayList<StudyTourHomeDetailBean.Itinerary>();
	/**
	 * Intent extra keys. STUDYTOURID is read in initData, which falls back to -1 when the extra is
	 * absent.
	 */
	public static final String STUDYTOURID = "studytourid";
	public static final String STUDYTOURTYPE = "studytourtype";
	
	/**
	 * Created in initData with this activity's handler, so its replies arrive in handleMessage.
	 * The collect click also calls it, so it must exist before that click can run.
	 */
	private StudyTourHttpController controller;
	
	private ImageView iv_yue;
	private ViewPager viewpager;
	private CirclePageIndicator indicator;
	
	private NewHeaderAdapter adapter;
	
	private ViewPagerAndPoint viewPagerAndPoint;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	
	private DisplayImageOptions options ;    
	
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	
	private int width=-1;
	
	private int studytourid;
	private RelativeLayout re_visa,re_concern,re_prepare;
	private RelativeLayout buyBtn,callBtn;
	
	
	private ImageView collectBtu;
	private RelativeLayout shareBtn;
	
	private RelativeLayout rootContainer;
	private RelativeLayout left;
	
	
	private TextView tv_name,tv_price,tv_subtitle,tv_reason,tv_fits,tv_dday,tv_feather,tv_needknow_content,tv_detail_appler,tv_detail_location;
	private TextView tv_focusnum,tv_moneycontainer,tv_moneynotcontainer,tv_actual_price;
	
	private RelativeLayout re_summary,re_schedule,re_tips;
	
	private TextView tv_content,tv_item1,tv_item2,tv_item3;
	
	private TextView contentArraw;
	
	private LinearLayout ll_detail_applyer,ll_detail_location,ll_detail_abroad,ll_detail_home;
	
	private LinearLayout ll_item1,ll_item2,ll_item3,scheListView;
	private View line_item1,line_item2,line_item3;
	
	private RelativeLayout rl_detail_container;
	
	/**
	 * "2" selects detailHomeBean and any other value selects detailBean. Only handleMessage
	 * changes it, and only to "2".
	 */
	private String area_type= "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studytour_detail_layout);
		// viewShare and viewChoose are built before init because the share and buy listeners
		// created there hand data to them. initAnimation runs afterwards, and showFloatView needs
		// the animations it loads.
		viewShare = new ShareView(this);
		viewShare.setHost(this);
		viewChoose =new ChooseCityDate(getApplicationContext());
		init();
		initAnimation();
	}
	
	
	
	private void init(){
	    initUI();
		initData();
	}
	private void initUI(){
		ll_detail_applyer = (LinearLayout) findViewById(R.id.ll_detail_applyer);
		ll_detail_location = (LinearLayout) findViewById(R.id.ll_detail_location);
		ll_detail_home = (LinearLayout) findViewById(R.id.ll_detail_home);
		ll_detail_abroad = (LinearLayout) findViewById(R.id.ll_detail_abroad);
		tv_detail_appler = (TextView) findViewById(R.id.tv_detail_applyer);
		tv_detail_location = (TextView) findViewById(R.id.tv_detail_location);
		
		rl_detail_container = (RelativeLayout) findViewById(R.id.detail_container);
		rl_detail_container.setOnClickListener(this);
		contentArraw = (TextView) findViewById(R.id.detail_content);
		tv_needknow_content = (TextView) findViewById(R.id.tv_needknow_content);
	    
	    		
		// Used by getViewPager: every loading, empty and failure state shows the same placeholder,
		// and images are cached on disc and in memory and drawn with corners of radius 10.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).cacheInMemory(true)
		.showStubImage(R.drawable.big_bg)
		.showImageOnLoading(R.drawable.big_bg)
		.showImageForEmptyUri(R.drawable.big_bg)
		.showImageOnFail(R.drawable.big_bg)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		viewpager = (ViewPager) findViewById(R.id.header_viewpager);
		adapter = new NewHeaderAdapter();
		viewpager.setAdapter(adapter);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The indicator follows the pager's pages; setImageViewPager hides it when there is only
		// one picture.
		indicator.setViewPager(viewpager);
		indicator.setFillColor(getResources().getColor(R.color.white));
		iv_yue = (ImageView) findViewById(R.id.iv_yue);
	    iv_yue.setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						// An empty stored profile counts as signed out and opens AccountActivity
						// instead of the invite.
						if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
							Intent intent = new Intent(StudyTourDetail.this,
									AccountActivity.class);
							StudyTourDetail.this.startActivity(intent);
						} else {
				  // The invite uses the first picture, or an empty string when the list is empty.
				  // Any exception from incomplete data is caught and shown as a toast, so the tap
				  // cannot crash the screen.
				  try{
					  	if("2".equals(area_type)){
							IntentUtil.sendDataToInviteFriend(StudyTourDetail.this,
									Integer.toString(studytourid),
									detailHomeBean.getData().getPics().size()>0?detailHomeBean.getData().getPics().get(0):"",
											detailHomeBean.getData().getTitle(), "3");
					  	}else{
							IntentUtil.sendDataToInviteFriend(StudyTourDetail.this,
									Integer.toString(studytourid),
									detailBean.getData().getPics().size()>0?detailBean.getData().getPics().get(0):"",
											detailBean.getData().getTitle(), "3");
						}
						}catch(Exception e){
							e.printStackTrace();
							Toast.makeText(StudyTourDetail.this, "数据出现异常了,请重试", Toast.LENGTH_SHORT).show();
						}
							
						}
					}
				});
		//initview
		setViewDefaultHeight(getResources().getDisplayMetrics().widthPixels);
		left = (RelativeLayout) findViewById(R.id.left);
		shareBtn =(RelativeLayout)findViewById(R.id.right_share);
		collectBtu = (ImageView) findViewById(R.id.right_collect);
		ll_item1 = (LinearLayout) findViewById(R.id.ll_item1);
		tv_item1 = (TextView) findViewById(R.id.tv_item1);
		line_item1 = findViewById(R.id.item1_line);
		ll_item2 = (LinearLayout) findViewById(R.id.ll_item2);
		tv_item2 = (TextView) findViewById(R.id.tv_item2);
		line_item2 = findViewById(R.id.item2_line);
		ll_item3 = (LinearLayout) findViewById(R.id.ll_item3);
		tv_item3 = (TextView) findViewById(R.id.tv_item3);
		line_item3 = findViewById(R.id.item3_line);
		ll_item1.setOnClickListener(this);
		ll_item2.setOnClickListener(this);
		ll_item3.setOnClickListener(this);
		tv_content = (TextView) findViewById(R.id.tv_content);
		
		rootContainer = (RelativeLayout) findViewById(R.id.rootview);
		popupLayer = (FrameLayout) findViewById(R.id.layer);
		popupLayer.setOnTouchListener(this);
		re_summary = (RelativeLayout) findViewById(R.id.re_summary);
		re_schedule = (RelativeLayout) findViewById(R.id.re_schedule);
		re_tips = (RelativeLayout) findViewById(R.id.re_tips);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_actual_price = (TextView) findViewById(R.id.tv_actual_price);
		tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		tv_focusnum = (TextView) findViewById(R.id.tv_focusnum);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_fits = (TextView) findViewById(R.id.tv_fits);
		tv_dday = (TextView) findViewById(R.id.tv_dday);
		tv_feather = (TextView) findViewById(R.id.tv_feather);
		
		tv_moneycontainer = (TextView) findViewById(R.id.tv_moneycontainer);
		tv_moneynotcontainer =(TextView) findViewById(R.id.tv_moneynotcontainer);
		
		re_visa = (RelativeLayout) findViewById(R.id.re_visa);
		re_concern = (RelativeLayout) findViewById(R.id.re_concerns);
		re_prepare = (RelativeLayout) findViewById(R.id.re_prepares);
		scheListView = (LinearLayout) findViewById(R.id.listview_schedule);
		callBtn = (RelativeLayout) findViewById(R.id.call_btn);
		buyBtn =(RelativeLayout)findViewById(R.id.sign_btn);
		
		// Each tip row launches TourTipActivity with tiptype "visas", "concerns" or "prepares".
		// Because these rows start the activity from the application context rather than the
		// activity, FLAG_ACTIVITY_NEW_TASK is required, or Android refuses the start.
		re_visa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(),TourTipActivity.class);
				intent.putExtra("tiptype", "visas");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
				
			}
		});
		re_concern.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(),TourTipActivity.class);
				intent.putExtra("tiptype", "concerns");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
				
			}
		});
		re_prepare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(),TourTipActivity.class);
				intent.putExtra("tiptype", "prepares");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
				
			}
		});
		left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StudyTourDetail.this.finish();
			}
		});
		callBtn.setOnClickListener(this);
		
		// The bean chosen by area_type is handed to viewChoose on every tap, so the picker sees
		// the latest reply. showFloatView ignores the tap while another float view is up or still
		// animating.
		buyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("2".equals(area_type)){
					 viewChoose.setData(detailHomeBean);
				}else{
					 viewChoose.setData(detailBean);
				}
				
				showFloatView(viewChoose);
				
			}
		});
		
		 collectBtu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Two sign-in checks run in order: IntentUtil.isLogin first, which shows a
					// dialog when false, and then an empty profile, which opens AccountActivity.
					if (IntentUtil.isLogin(StudyTourDetail.this)) {
						if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
							Intent intent = new Intent(StudyTourDetail.this,
									AccountActivity.class);
							StudyTourDetail.this.startActivity(intent);
						} else {
							// The tag is set only after handleMessage has handled a detail reply.
							// A tap before that returns here, before the progress dialog is shown.
							if (collectBtu.getTag() == null) {
								return;
							}
							showProgressDialog();
							// Tag "1" sends 0 as the third argument and tag "0" sends 1. The
							// remaining arguments are the same in both: 3, title, first picture or
							// "", price and crowd. The tag itself flips only when the reply
							// reports success in handleMessage.
							if (collectBtu.getTag().equals("1")) {
								if("2".equals(area_type)){
										controller.collectStudyTour(App.PREFS.getUid(), detailHomeBean.getData().getAid(), 0,
											3,detailHomeBean.getData().getTitle(),detailHomeBean.getData().getPics().size()>0?detailHomeBean.getData().getPics().get(0):"",
											detailHomeBean.getData().getPrice(),detailHomeBean.getData().getCrowd());
								}else{
									controller.collectStudyTour(App.PREFS.getUid(), detailBean.getData().getAid(), 0,
											3,detailBean.getData().getTitle(),detailBean.getData().getPics().size()>0?detailBean.getData().getPics().get(0):"",
											detailBean.getData().getPrice(),detailBean.getData().getCrowd());
								}
							} else if (collectBtu.getTag().equals("0")) {
								if("2".equals(area_type)){
										controller.collectStudyTour(App.PREFS.getUid(), detailHomeBean.getData().getAid(), 1,
											3,detailHomeBean.getData().getTitle(),detailHomeBean.getData().getPics().size()>0?detailHomeBean.getData().getPics().get(0):"",
											detailHomeBean.getData().getPrice(),detailHomeBean.getData().getCrowd());
								}else{
									controller.collectStudyTour(App.PREFS.getUid(), detailBean.getData().getAid(), 1,
											3,detailBean.getData().getTitle(),detailBean.getData().getPics().size()>0?detailBean.getData().getPics().get(0):"",
											detailBean.getData().getPrice(),detailBean.getData().getCrowd());
								}	
						    }
						} 
					} else {
						IntentUtil.setdialog(StudyTourDetail.this);
					}
				}
			});
				
			shareBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 // The flag is true when the bean picked by area_type is non-null. Both fields
					 // start as new instances and are only replaced by objects that passed an
					 // instanceof check.
					 boolean isnull =false;
					if("2".equals(area_type)){
						isnull = detailHomeBean != null;
					}else{
						isnull = detailBean != null;
					}
					
					if (isnull) {
						if("2".equals(area_type)){
							 viewShare.setShareData(detailHomeBean);
						}else{
							 viewShare.setShareData(detailBean);
						}
						showFloatView(viewShare);
					}
				}
			});
	}
	/**
	 * The progress dialog shown here is dismissed by handleMessage. The layout starts in its
	 * non-home form, with the abroad section visible and the applicant, location and home sections
	 * hidden, until a home reply switches it. The request passes 1 as its second argument.
	 */
	private void initData() {
		showProgressDialog();
		studytourid = getIntent().getIntExtra(STUDYTOURID, -1);
		
		ll_detail_applyer.setVisibility(View.GONE);
		ll_detail_location.setVisibility(View.GONE);
		ll_detail_home.setVisibility(View.GONE);
		ll_detail_abroad.setVisibility(View.VISIBLE);
		
		controller = new StudyTourHttpController(handler, this);
		controller.getStudyTourDetail(studytourid,1);
	}
	/**
	 * Every activity result is forwarded to the share view when it exists; nothing else here
	 * handles results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (viewShare != null) {
			viewShare.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		
		dismissProgressDialog();
		switch (msg.what) {
		case StudyTourHttpController.HANDLER_STUDYTOURDETAIL:
			// The reply's class picks the layout. A home bean shows the applicant, location and
			// home sections and sets area_type to "2". That assignment must come before
			// setImageViewPager, which reads area_type to choose the picture list.
			if(msg.obj instanceof StudyTourHomeDetailBean){
					ll_detail_applyer.setVisibility(View.VISIBLE);
					ll_detail_location.setVisibility(View.VISIBLE);
					ll_detail_home.setVisibility(View.VISIBLE);
					ll_detail_abroad.setVisibility(View.GONE);
					area_type="2";
					detailHomeBean = (StudyTourHomeDetailBean) msg.obj;
					tv_detail_location.setText(detailHomeBean.getData().getArea());
					tv_detail_appler.setText(detailHomeBean.getData().getApplicants());
					tv_needknow_content.setText(detailHomeBean.getData().getRemind());
					ELog.i("tourid=="+detailHomeBean.getData().getAid()+","+detailHomeBean.getData().getTitle());
					setImageViewPager();
					tv_name.setText(detailHomeBean.getData().getTitle());
					tv_actual_price.setText("原价:"+"   " + "￥" + detailHomeBean.getData().getPrice()
							+ "元/人");
					// The strike-through bit is ORed into the existing paint flags, so the other
					// paint settings stay as they were.
					tv_actual_price.getPaint().setFlags(tv_actual_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					String prices = detailHomeBean.getData().getPrice_apply();
					// A null apply price shows a fixed label instead of an amount; both branches
					// use text size 18.
					if(prices==null){
						tv_price.setText("免费");
						tv_price.setTextSize(18);
					}else{
						tv_price.setTextSize(18);
						tv_price.setText("￥"+prices+"元/人");
					}
					// An isCollect of 0 or -1 gives tag "0" with weishoucang1, and any other value
					// gives tag "1" with shoucang1. The collect click and the collect reply both
					// read this tag.
					if (detailHomeBean.getData().getIsCollect() == 0 || detailHomeBean.getData().getIsCollect() == -1) {
						collectBtu.setBackgroundResource(0);
						collectBtu.setBackgroundResource(R.drawable.weishoucang1);
						collectBtu.setTag("0");
					} else {
						collectBtu.setBackgroundResource(0);
						collectBtu.setBackgroundResource(R.drawable.shoucang1);
						collectBtu.setTag("1");
					}
					tv_subtitle.setText(detailHomeBean.getData().getType_name());
					tv_focusnum.setText(detailHomeBean.getData().getHots()+"人关注");
					tv_reason.setText(Html.fromHtml(detailHomeBean.getData().getRecommend_msg()));
					tv_fits.setText(detailHomeBean.getData().getCrowd());
					tv_dday.setText(detailHomeBean.getData().getApply_stop());
					tv_feather.setText(Html.fromHtml(detailHomeBean.getData().getFeature()));
					homeData = detailHomeBean.getData().getItinerary();
					// Clearing the rows first keeps a second reply from appending a duplicate
					// itinerary. One row is inflated per entry, with its holder kept as the row's
					// tag.
					scheListView.removeAllViews();
					for(int i=0;i<homeData.size();i++){
						ViewHolder vh = new ViewHolder();
						LinearLayout layer = (LinearLayout) LayoutInflater.from(scheListView.getContext()).inflate(R.layout.studytour_schedule_item, null);
				        vh.sche_day = (TextView) layer.findViewById(R.id.sche_day);
				        vh.sche_city = (TextView) layer.findViewById(R.id.sche_city);
				        vh.sche_content = (TextView) layer.findViewById(R.id.sche_content);
				        vh.sche_stay = (TextView) layer.findViewById(R.id.sche_stay);
				        layer.setTag(vh);
				        vh.sche_day.setText(homeData.get(i).getDays());
				        vh.sche_city.setText(homeData.get(i).getCity());
				        vh.sche_content.setText(homeData.get(i).getInfo());
				        // Only an exact empty stay string hides the stay row's parent. Any other
				        // value, null included, is set as text.
				        if("".equals(homeData.get(i).getStay())){
				        	((View)vh.sche_stay.getParent()).setVisibility(View.GONE);
				        }else{
				        	vh.sche_stay.setText(homeData.get(i).getStay());
				        }
				        scheListView.addView(layer);
					}
					
			}else if(msg.obj instanceof StudyTourDetailBean){
				// For this reply type the sections stay as initData set them, and area_type keeps
				// its current value.
				detailBean = (StudyTourDetailBean) msg.obj;
				ELog.i("tourid=="+detailBean.getData().getAid()+","+detailBean.getData().getTitle());
				setImageViewPager();
				tv_name.setText(detailBean.getData().getTitle());
				// The prefix differs from the home branch, and this branch does not set the
				// strike-through flag.
				tv_actual_price.setText("总价:"+"   " + "￥" + detailBean.getData().getPrice()
						+ "元/人");
				String prices = detailBean.getData().getPrice_apply();
				if(prices==null){
					tv_price.setText("免费");
					tv_price.setTextSize(18);
				}else{
					tv_price.setTextSize(18);
					tv_price.setText("报名预付 "+"￥"+prices+"元/人");
				}
				if (detailBean.getData().getIsCollect() == 0 || detailBean.getData().getIsCollect() == -1) {
					collectBtu.setBackgroundResource(0);
					collectBtu.setBackgroundResource(R.drawable.weishoucang1);
					collectBtu.setTag("0");
				} else {
					collectBtu.setBackgroundResource(0);
					collectBtu.setBackgroundResource(R.drawable.shoucang1);
					collectBtu.setTag("1");
				}
				tv_subtitle.setText(detailBean.getData().getType_name());
				tv_focusnum.setText(detailBean.getData().getHots()+"人关注");
				tv_reason.setText(Html.fromHtml(detailBean.getData().getRecommend_msg()));
				tv_fits.setText(detailBean.getData().getCrowd());
				tv_dday.setText(detailBean.getData().getApply_stop());
				tv_feather.setText(Html.fromHtml(detailBean.getData().getFeature()));
				
				data = detailBean.getData().getItinerary();
				scheListView.removeAllViews();
				for(int i=0;i<data.size();i++){
					ViewHolder vh = new ViewHolder();
					LinearLayout layer = (LinearLayout) LayoutInflater.from(scheListView.getContext()).inflate(R.layout.studytour_schedule_item, null);
			        vh.sche_day = (TextView) layer.findViewById(R.id.sche_day);
			        vh.sche_city = (TextView) layer.findViewById(R.id.sche_city);
			        vh.sche_content = (TextView) layer.findViewById(R.id.sche_content);
			        vh.sche_stay = (TextView) layer.findViewById(R.id.sche_stay);
			        layer.setTag(vh);
			        vh.sche_day.setText(data.get(i).getDays());
			        vh.sche_city.setText(data.get(i).getCity());
			        vh.sche_content.setText(data.get(i).getInfo());
			        if("".equals(data.get(i).getStay())){
			        	((View)vh.sche_stay.getParent()).setVisibility(View.GONE);
			        }else{
			        	vh.sche_stay.setText(data.get(i).getStay());
			        }
			        scheListView.addView(layer);
				}
				
		  }
			break;
		// The collect reply is parsed with Gson into a BasicBean, and its message is toasted
		// whatever the code. Only code 1 flips the tag and icon, so a refused request leaves the
		// earlier state. A parse failure shows a fixed failure toast instead.
		case StudyTourHttpController.HANDLER_STUDYTOURCOLLECT:
			dismissProgressDialog();
			if (msg.obj != null) {
				try {
					BasicBean basicBean = new Gson().fromJson(msg.obj.toString(),
							BasicBean.class);
					Toast.makeText(this, basicBean.getMsg(), Toast.LENGTH_SHORT).show();
					if (basicBean.getCode() == 1) {
						
						if (collectBtu.getTag().equals("1")) {
							collectBtu.setTag("0");
							collectBtu.setBackgroundResource(R.drawable.weishoucang1);
						} else {
							collectBtu.setTag("1");
							collectBtu.setBackgroundResource(R.drawable.shoucang1);
						
						}
					
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				}

			}
			break;

		default:
			break;
		}
		return false;
	}
	/**
	 * Values 0, 1 and 2 select the three tabs; any other value does nothing. The chosen tab's text
	 * and underline turn over_blue while the others are greyed, and exactly one of the three
	 * sections is shown.
	 */
	private void changeState(int i){
		switch(i){
		case 0:
			//介绍
			tv_item1.setTextColor(getResources().getColor(R.color.over_blue));
			line_item1.setBackgroundColor(getResources().getColor(R.color.over_blue));
			tv_item2.setTextColor(getResources().getColor(R.color.choose_not_cate_color));
			line_item2.setBackgroundColor(getResources().getColor(R.color.over_qianhui));
			tv_item3.setTextColor(getResources().getColor(R.color.choose_not_cate_color));
			line_item3.setBackgroundColor(getResources().getColor(R.color.over_qianhui));
			
			re_summary.setVisibility(View.VISIBLE);
			re_schedule.setVisibility(View.GONE);
			re_tips.setVisibility(View.GONE);
			
			// The summary fields are re-read from the current bean on each switch, so they follow
			// area_type at that moment.
			tv_fits.setText("2".equals(area_type)?detailHomeBean.getData().getCrowd(): detailBean.getData().getCrowd());
			tv_dday.setText("2".equals(area_type)?detailHomeBean.getData().getApply_stop(): detailBean.getData().getApply_stop());
			tv_feather.setText(Html.fromHtml("2".equals(area_type)?detailHomeBean.getData().getFeature(): detailBean.getData().getFeature()));
			break;
		case 1:
			//行程
			tv_item1.setTextColor(getResources().getColor(R.color.choose_not_cate_color));
			line_item1.setBackgroundColor(getResources().getColor(R.color.over_qianhui));
			tv_item2.setTextColor(getResources().getColor(R.color.over_blue));
			line_item2.setBackgroundColor(getResources().getColor(R.color.over_blue));
			tv_item3.setTextColor(getResources().getColor(R.color.choose_not_cate_color));
			line_item3.setBackgroundColor(getResources().getColor(R.color.over_qianhui));
			
			re_summary.setVisibility(View.GONE);
			re_schedule.setVisibility(View.VISIBLE);
			re_tips.setVisibility(View.GONE);
			break;
		case 2:
			//提示
			tv_item1.setTextColor(getResources().getColor(R.color.choose_not_cate_color));
			line_item1.setBackgroundColor(getResources().getColor(R.color.over_qianhui));
			tv_item2.setTextColor(getResources().getColor(R.color.choose_not_cate_color));
			line_item2.setBackgroundColor(getResources().getColor(R.color.over_qianhui));
			tv_item3.setTextColor(getResources().getColor(R.color.over_blue));
			line_item3.setBackgroundColor(getResources().getColor(R.color.over_blue));
			
			re_summary.setVisibility(View.GONE);
			re_schedule.setVisibility(View.GONE);
			re_tips.setVisibility(View.VISIBLE);
			
			//设置金钱
			tv_moneycontainer.setText(Html.fromHtml("2".equals(area_type)?detailHomeBean.getData().getCost_in(): detailBean.getData().getCost_in()));
			tv_moneynotcontainer.setText(Html.fromHtml("2".equals(area_type)?detailHomeBean.getData().getCost_out(): detailBean.getData().getCost_out()));
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_item1:
			changeState(0);
			break;
		case R.id.ll_item2:
			changeState(1);
			break;
		case R.id.detail_container:
			// Each tap toggles the notice text and swaps the arrow drawing on the label's right
			// side to match.
			if(tv_needknow_content.getVisibility()==View.GONE){
				tv_needknow_content.setVisibility(View.VISIBLE);
				contentArraw.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up),null);  
				
			}else{
				tv_needknow_content.setVisibility(View.GONE);
				contentArraw.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_open),null);  
				
			}
			break;
		case R.id.call_btn:
			
			// The dialog appears only when the phone number is non-empty. The number is read again
			// when confirming, so it follows area_type at that moment.
			if(!TextUtils.isEmpty("2".equals(area_type)?detailHomeBean.getData().getAskphone(): detailBean.getData().getAskphone())){
				final TwoButtonDialog tip = new TwoButtonDialog(this);
				tip.getTitleView().setText("偶们提示");
				tip.getMessageView().setText("是否拨打"+("2".equals(area_type)?detailHomeBean.getData().getAskphone(): detailBean.getData().getAskphone())+"？");
				tip.getMessageView().setGravity(Gravity.LEFT);
				tip.getLeftButton().setText("拨打");
				tip.getLeftButton().setOnClickListener(
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// ACTION_CALL places the call directly, using a tel: URI built
								// from the number.
								Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+
										("2".equals(area_type)?detailHomeBean.getData().getAskphone(): detailBean.getData().getAskphone())
										));
								startActivity(intent);
								tip.dismiss();
							}
						});
				tip.getRightButton().setText("返回");
				tip.getRightButton().setOnClickListener(
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								tip.dismiss();
							}
						});
				tip.show();
			}
			break;
		case R.id.ll_item3:
			changeState(2);
			break;
		}
		
		
	}
	/**
	 * Holds the four text views of one itinerary row; it is stored as that row's tag when the row
	 * is built.
	 */
	class ViewHolder{
       private TextView sche_day,sche_city;
       private TextView sche_content,sche_stay;
	}
	
     /**
      * The pager takes the given width and a height of width*18/29, using integer division. For
      * example, a width of 1080 gives 19440/29 = 670.
      */
     public void setViewDefaultHeight(int width){
	   LayoutParams params  = viewpager.getLayoutParams();
	   params.width = width;
	   params.height=params.width*18/29;
	   viewpager.setLayoutParams(params);
}
	private void setImageViewPager(){
			// The pager's parent gets the screen width and a height of the pager height plus half
			// of iv_yue's height. For example, 670 + 100/2 = 720.
			ViewGroup parent = (ViewGroup) iv_yue.getParent();
			parent.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
			parent.getLayoutParams().height = parent.getLayoutParams().width*18/29+iv_yue.getLayoutParams().height/2;
			// A null or empty picture list returns after the parent has been sized, which leaves
			// the adapter's earlier pictures in place.
			if(("2".equals(area_type)?detailHomeBean.getData().getPics():detailBean.getData().getPics())==null)return;
			if (("2".equals(area_type)?detailHomeBean.getData().getPics().size():detailBean.getData().getPics().size())==0) {
				return;
			}
			final int len = "2".equals(area_type)?detailHomeBean.getData().getPics().size():detailBean.getData().getPics().size();
			if (len <= 1) {
				indicator.setVisibility(View.GONE);
			}else{
				indicator.setVisibility(View.VISIBLE);
			}
			// The adapter's list is rebuilt in server order, one ImageData per URL, before the
			// pager is notified.
			adapter.datas.clear();
			for (int i = 0; i < len; i++) {
				ImageData data = new ImageData("2".equals(area_type)?detailHomeBean.getData().getPics().get(i):detailBean.getData().getPics().get(i));
				adapter.datas.add(data);
			}
			adapter.notifyDataSetChanged();
	}

	/**
	 * Returns a full-width view stretched with FIT_XY, with the image loaded asynchronously using
	 * the shared options.
	 */
	private ImageView getViewPager(String url){
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, iv, options);
        return iv;
		
	}
	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :StudyTourDetail");
	}
	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :StudyTourDetail");
	}
	/**
	 * Set by showFloatView and cleared only when the slide-out animation ends, so it is non-null
	 * for the whole time a float view is on screen.
	 */
	private FloatViewController floatViewController;
	private Animation animBottomIn;
	private Animation animBottomOut;
	private ShareView viewShare;
	private FrameLayout popupLayer;
	private ChooseCityDate viewChoose;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == popupLayer && event.getAction() == MotionEvent.ACTION_UP) {
			if (floatViewController != null && !floatViewController.isPlaying() && floatViewController.isShowing()) {
				hideFloatView();
			}
		}
		return true;
	}
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public boolean isFloatViewShowing() {
		// A float view also counts as showing while it animates, so both showing and hiding are
		// blocked during a slide.
		return floatViewController != null && (floatViewController.isPlaying() || floatViewController.isShowing());
	}
	@Override
	public void showFloatView(FloatViewController controller) {
		if (!isFloatViewShowing()) {
			floatViewController = controller; 
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			View container = floatViewController.show(); 
			rootContainer.addView(container, params);

			// 显示
			container.startAnimation(animBottomIn);
			
			if (controller instanceof SoftKeyboardController) {
				SoftKeyboardController kb = (SoftKeyboardController) controller;
				kb.showSoftKeyboard();
			}
			
			popupLayer.setVisibility(View.VISIBLE);
			popupLayer.setOnTouchListener(this);
		}
	}
	@Override
	public void hideFloatView() {
		if (isFloatViewShowing()) {
			View container = floatViewController.hide(); 
			container.startAnimation(animBottomOut);
		}
	}
	/**
	 * Both animations share one listener, which tells them apart by reference.
	 */
	private void initAnimation() {
		animBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
		animBottomIn.setAnimationListener(animListener);
		
		animBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
		animBottomOut.setAnimationListener(animListener);
	}
	private final AnimationListener animListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			floatViewController.setPlaying(false);	
			if (animation == animBottomOut) {
				rootContainer.removeView(floatViewController.getRoot());
				floatViewController = null;
				popupLayer.setVisibility(View.GONE);
				popupLayer.setOnTouchListener(null);
			}
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};
}
