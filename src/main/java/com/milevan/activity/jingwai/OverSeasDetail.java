/*
 * Shows the detail screen for one travel line. The screen reads a line id, a cover image URL and
 * an old price from the launching Intent, builds its views, then asks OverSeasHttpController for
 * the detail. Replies come back through handleMessage, which parses the JSON with Gson into
 * detailBean and fills the banner pager, prices, date and content text. The collect, invite,
 * rating and bottom-bar clicks all read that shared detailBean, and each onResume requests the
 * comment list to fill a one-comment preview. Sharing shows a float panel that slides up from the
 * bottom over a popup layer that catches touches.
 */
package com.milevan.activity.jingwai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.milevan.activity.detail.DiscussListBean;
import com.milevan.activity.detail.NewHeaderAdapter;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.auth.ShareView;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;
import com.milevan.home.SoftKeyboardController;
import com.milevan.tools.ELog;
import com.milevan.widget.file.ImageData;

import java.text.SimpleDateFormat;
import java.util.Date;

import widget.viewpager.CirclePageIndicator;

/**
 * 景点
 * 
 */
public class OverSeasDetail extends BaseActivity implements View.OnClickListener , FloatViewHostController , View.OnTouchListener{
	/**
	 * Intent extra keys: the line id is read as an int with default 0, the image URL is placed
	 * first in the banner, and the old price is shown as struck-through text.
	 */
	public static final String OVERSEAID = "overseaid";
	public static final String OVERSEAIMAGE = "overseaimage";
	public static final String OLDPRICE = "oldprice";
	private TextView oldprice;//原价
	private TextView jingdianname;
	private RelativeLayout yonghupinglun;
	private String imageurl;
	private ImageView iv_yue;
	/**
	 * Starts as an empty bean and is replaced as a whole by each parsed detail reply; until then
	 * its nested results are unset, which is what hasDetail checks for.
	 */
	private OverSeasDetailBean detailBean = new OverSeasDetailBean();

	
	private RelativeLayout shareBtn;
	/**
     * 父容器
     */
    private RelativeLayout rootContainer;
    private FloatViewController floatViewController;
    /**
     * Both slide animations share this listener. The playing flag is cleared on every end, but
     * only the slide-out tears the panel down, so floatViewController stays non-null while either
     * animation runs.
     */
    private final Animation.AnimationListener animListener = new Animation.AnimationListener() {
			
        @Override
        public void onAnimationStart(Animation animation) {
            
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            floatViewController.setPlaying(false);
            // After the slide-in the panel stays attached. Only the end of the slide-out removes
            // the panel's view, drops the controller and hides the layer.
            if (animation == animBottomOut) {
            	rootContainer.removeView(floatViewController.getRoot());
            	// Nulling the controller makes isFloatViewShowing false, which lets the next
            	// showFloatView call attach a new panel.
            	floatViewController = null;
            	popupLayer.setVisibility(View.GONE);
            	popupLayer.setOnTouchListener(null);
            }
            
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
            
        }
    };
    /**
	 * 跳转过来的页面标志，为真则确认行程
	 */
	private boolean flag;
	private ShareView viewShare;
    private Animation animBottomIn;
    private Animation animBottomOut;
    private FrameLayout popupLayer;
	private DisplayImageOptions options;
	
	private TextView commentContent;
	private ImageView yonghutouxiang;
	private TextView wodenicheng;
	private TextView time;
	//好评/差评
	private ImageView haoping_chaping;
	private ViewPager viewpager;
	private NewHeaderAdapter adapter;
	private CirclePageIndicator indicator;
	
	/**
	 * Line id used for both the detail request and the comment-list request; it is 0 when the
	 * extra is missing.
	 */
	private int id;
	private RelativeLayout pingjia;
	private RelativeLayout left;
	/**
	 * Its tag holds the collected state as "1" or "0". The tag stays null until a detail reply has
	 * been parsed.
	 */
	private ImageView collectBtu;// 收藏
	/**
	 * Created at the end of initData. onResume calls it, which works because onCreate always runs
	 * before onResume.
	 */
	private OverSeasHttpController controller;
	private ImageView phone;
	/**
	 * 底端栏
	 */
	private LinearLayout buttom_container;
	
	private String getOldprice;
	
	private TextView pingjiarenshu;
	private RelativeLayout jingdianmenpiao;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseasdetail);
		// The share panel is built before init because the share button's click handler uses
		// viewShare.
		viewShare = new ShareView(this);
		viewShare.setHost(this);
		// initUI must run before initData, because initData writes to oldprice and sets listeners
		// on views found there. initAnimation then loads the animations that showFloatView uses.
		init();
		initAnimation();
	}

	private TextView nowprice;// 当前价格
	private TextView tv_tuijianliyou;
	private TextView riqi;
	private TextView tv_content;
	
	private LinearLayout ll_neirongxiangqing;
	private TextView neirongxiangqing;
	private View view_neirong;
	private LinearLayout ll_xingcheng;
	private TextView xingcheng;
	private View viewxingcheng;
	private LinearLayout ll_chuxing;
	private TextView chuxing;
	private View viewchuxing;
	
	
	private void initUI() {
		pingjiarenshu = (TextView)findViewById(R.id.pingjiarenshu);
		id = getIntent().getIntExtra(OVERSEAID, 0);
		viewpager = (ViewPager) findViewById(R.id.header_viewpager);
		adapter = new NewHeaderAdapter();
		viewpager.setAdapter(adapter);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewpager);
		indicator.setFillColor(getResources().getColor(R.color.white));
		
		ViewGroup.LayoutParams layout2 = viewpager.getLayoutParams();// 取控件viewPager当前的布局参数
		layout2.width = getResources().getDisplayMetrics().widthPixels;// 图片宽度
		// Keeps the banner at a 29:18 aspect using integer division. For example, a 1080 px wide
		// screen gives 1080*18/29 = 670 px high.
		layout2.height = layout2.width * 18 / 29;// 图片高度
		viewpager.setLayoutParams(layout2);
		
		left = (RelativeLayout)findViewById(R.id.left);
		shareBtn = (RelativeLayout) findViewById(R.id.right_share);
		
		collectBtu = (ImageView) findViewById(R.id.right_collect);// 收藏

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					finish();
			}
		});

		jingdianname = (TextView) findViewById(R.id.jingdianname);
		
		// 当前价格
		nowprice = (TextView) findViewById(R.id.nowprice);
		oldprice = (TextView) findViewById(R.id.oldprice);

		// 推荐理由内容
		tv_tuijianliyou = (TextView) findViewById(R.id.tv_tuijianliyou);

		// 日期内容
		riqi = (TextView) findViewById(R.id.riqi);

		// 内容详细
		ll_neirongxiangqing = (LinearLayout) findViewById(R.id.ll_neirongxiangqing);
		neirongxiangqing = (TextView) findViewById(R.id.neirongxiangqing);
		view_neirong = findViewById(R.id.view_neirong);
		ll_neirongxiangqing.setOnClickListener(this);

		// 行程介绍
		ll_xingcheng = (LinearLayout) findViewById(R.id.ll_xingcheng);
		xingcheng = (TextView) findViewById(R.id.xingcheng);
		viewxingcheng = findViewById(R.id.viewxingcheng);
		ll_xingcheng.setOnClickListener(this);

		// 出行贴士
		ll_chuxing = (LinearLayout) findViewById(R.id.ll_chuxing);
		chuxing = (TextView) findViewById(R.id.chuxing);
		viewchuxing = findViewById(R.id.viewchuxing);
		ll_chuxing.setOnClickListener(this);

		// 内容
		tv_content = (TextView) findViewById(R.id.tv_content);
		// Collecting requires login and then a non-empty user profile; without a profile the
		// account screen opens instead.
		collectBtu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IntentUtil.isLogin(OverSeasDetail.this)) {
					if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
						Intent intent = new Intent(OverSeasDetail.this,
								AccountActivity.class);
						startActivity(intent);
					} else {

						// A null tag means no detail reply has been parsed yet, so there is no
						// line to collect.
						if (collectBtu.getTag() == null) {
							Toast.makeText(OverSeasDetail.this, "数据出现异常了,请重试", Toast.LENGTH_SHORT).show();
							return;
						}
						showProgressDialog();

						// The value sent is the opposite of the current state: a tag of "1" sends
						// 0 and a tag of "0" sends 1. The icon only changes later, when the
						// HANDLER_COLLECT reply reports success.
						if (collectBtu.getTag().equals("1")) {
							controller
									.collectPlace(
											App.PREFS.getUid(),
											detailBean.getResult().getResult().getLineId(),
											0,
											detailBean.getResult().getResult().getTitle(),
											imageurl,
											detailBean.getResult().getResult().getMinPrice(),
											"适合所有年龄");
						} else if (collectBtu.getTag().equals("0")) {
							controller
									.collectPlace(
											App.PREFS.getUid(),
											detailBean.getResult().getResult().getLineId(),
											1,
											detailBean.getResult().getResult().getTitle(),
											imageurl,
											detailBean.getResult().getResult().getMinPrice(),
											"适合所有年龄");
						}
					}
				} else {
					IntentUtil.setdialog(OverSeasDetail.this);
				}
			}
		});
		
		iv_yue = (ImageView) findViewById(R.id.iv_yue);
		iv_yue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
					Intent intent = new Intent(OverSeasDetail.this,
							AccountActivity.class);
					startActivity(intent);
				} else {
					// Invites with the line id, the first summary image (or an empty string when
					// there are none) and the title. The catch turns any failure in this getter
					// chain, such as a missing detail, into the error toast.
					try {
						// 发送给好友
						IntentUtil
								.sendDataToInviteFriend(
										OverSeasDetail.this,
										detailBean.getResult().getResult()
												.getLineId()
												+ "",
										detailBean.getResult().getResult().getSummary()
												.getImgs().size() > 0 ? detailBean
												.getResult().getResult().getSummary()
												.getImgs().get(0) : "", detailBean
												.getResult().getResult().getTitle(),
										"1");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(OverSeasDetail.this, "数据出现异常了,请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		jingdianmenpiao = (RelativeLayout) findViewById(R.id.jingdianmenpiao);
		jingdianmenpiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						IntentUtil.gotoChooseDate(OverSeasDetail.this);
			}
		});
		
		pingjia = (RelativeLayout) findViewById(R.id.pingjia);
		pingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// hasDetail stops the comment screen from opening before the detail reply has set
				// the line id.
				if (hasDetail())
					IntentUtil.gotoActivityDiscuss(OverSeasDetail.this,Integer.valueOf(detailBean.getResult().getResult().getLineId()));
			}
		});
		
		yonghutouxiang = (ImageView)findViewById(R.id.yonghutouxiang);
		wodenicheng = (TextView)findViewById(R.id.wodenicheng);
		time = (TextView)findViewById(R.id.time);
		haoping_chaping = (ImageView)findViewById(R.id.haoping_chaping);
		commentContent = (TextView)findViewById(R.id.tv_pinglun);
		
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailBean != null) {
					// Passes the current bean, which is still the empty initial one if no detail
					// reply has arrived.
					viewShare.setShareData(detailBean);
					showFloatView(viewShare);
				}
			}
		});
		
		rootContainer = (RelativeLayout)findViewById(R.id.rootview);
		popupLayer = (FrameLayout)findViewById(R.id.layer);
		// The listener is attached here and again in showFloatView, because the end of the
		// slide-out clears it.
		popupLayer.setOnTouchListener(this);
		//评论
		yonghupinglun = (RelativeLayout) findViewById(R.id.yonghupinglun);
	}

	/**
	 * Builds one stretched banner image, loaded with options. Because of that, options must be
	 * built before any call.
	 */
	private ImageView getViewPager(String imgUrl) {
		ImageView imageview = new ImageView(this);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(imgUrl, imageview, options);
		return imageview;
	}

	private void initData() {
		// Caches images on disk and in memory, uses the same placeholder for stub, loading,
		// empty-URL and failure cases, and rounds corners with radius 10.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).showStubImage(R.drawable.big_bg)
				.showImageOnLoading(R.drawable.big_bg)
				.showImageForEmptyUri(R.drawable.big_bg)
				.showImageOnFail(R.drawable.big_bg)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		imageurl = getIntent().getStringExtra(OVERSEAIMAGE);
		flag = getIntent().getBooleanExtra("forinvite",false);
		phone = (ImageView) findViewById(R.id.phone);
		buttom_container = (LinearLayout) findViewById(R.id.buttom_container);
		buttom_container.setVisibility(View.VISIBLE);
		
		getOldprice = getIntent().getStringExtra(OLDPRICE);
		oldprice.setTextSize(16);
		// setFlags replaces every paint flag, so anti-aliasing has to be set again alongside the
		// strike-through.
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG); 
		// If the extra is absent, Java string concatenation appends the text null.
		oldprice.setText("原价"+getOldprice);
		
		
		// In invite mode the bottom bar becomes a confirm button that sends the invite. Otherwise
		// it opens the booking web page, which needs a profile and a parsed detail.
		if(flag){
			phone.setBackgroundResource(0);
			phone.setBackgroundResource(R.drawable.querenxuanze);
			buttom_container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
					 IntentUtil.sendDataToInviteFriend(OverSeasDetail.this,detailBean.getResult().getResult().getLineId()+"",detailBean.getResult().getResult().getSummary().getImgs().size()>0?detailBean.getResult().getResult().getSummary().getImgs().get(0):"",detailBean.getResult().getResult().getTitle(),"1");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(OverSeasDetail.this, "数据出现异常了,请重试", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			
		}else{
			buttom_container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
						Intent intent = new Intent(OverSeasDetail.this,
								AccountActivity.class);
						startActivity(intent);
					} else if (hasDetail()) {
						// The page address is built from the line id plus a fixed referral query.
						IntentUtil.gotoNewWebViewActivity(OverSeasDetail.this,
								"http://m.ly.com/dujia/tours/"
										+ detailBean.getResult().getResult().getLineId() + ".html?"+ "refid="+"YOUR_REFID");
					}
				}
			});
			
		}
		
		// The progress dialog stays up until handleMessage dismisses it on the reply.
		showProgressDialog();
		
		controller = new OverSeasHttpController(this, handler);
		controller.overseasDetail(id);
		

	}

	private void init() {
		initUI();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (viewShare != null) {
			viewShare.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is dismissed first for every message type, so the detail, collect and comment
		// replies all close it.
		dismissProgressDialog();
		switch (msg.what) {

		case OverSeasHttpController.HANDLER_OVERSEATDETAIL:
			try {
				// Any exception from malformed JSON or a missing nested object lands in the catch
				// and shows the toast. Views already filled before the failure keep their new
				// values.
				detailBean = (OverSeasDetailBean) (new Gson().fromJson(
						msg.obj.toString(), OverSeasDetailBean.class));
				// Runs before the text fields are set, so an exception here leaves the title,
				// price and content unfilled.
				setImageViewPager();
				// 景点名称
				jingdianname.setText(detailBean.getResult().getResult().getTitle());

				// 当前价格
				nowprice.setText("￥"
						+ detailBean.getResult().getResult().getMinPrice() + "起");

				// 推荐理由内容
				if (!TextUtils.isEmpty(detailBean.getResult().getResult().getSubTitle()))
					tv_tuijianliyou.setText(Html.fromHtml(detailBean.getResult()
							.getResult().getSubTitle()));

				// 日期内容
				if (detailBean.getResult().getResult().getPriceList() != null
						&& detailBean.getResult().getResult().getPriceList().size() > 0)
					riqi.setText(detailBean.getResult().getResult().getPriceList().get(0)
							.getDate().substring(0, 10));

				// 内容详细
				tv_content.setText(Html.fromHtml(detailBean.getResult().getResult()
						.getCostInclude()));

				detailBean.getResult().getResult().getLineId();

				// isCollect 0 means not collected and sets tag "0"; any other value means
				// collected and sets tag "1". Setting resource 0 first clears the old background.
				if (detailBean.getResult().getIsCollect() == 0) {
					collectBtu.setBackgroundResource(0);
					collectBtu.setBackgroundResource(R.drawable.weishoucang1);
					collectBtu.setTag("0");
				} else {
					collectBtu.setBackgroundResource(0);
					collectBtu.setBackgroundResource(R.drawable.shoucang1);
					collectBtu.setTag("1");
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(OverSeasDetail.this, "数据出现异常了,请重试", Toast.LENGTH_SHORT).show();
			}

			break;

		// A null reply returns early. Otherwise the server message is always toasted, and only
		// code 1 flips the tag and icon; any other code leaves the state unchanged.
		case OverSeasHttpController.HANDLER_COLLECT:
			dismissProgressDialog();

			if (msg.obj == null)
				return false;

			BasicBean basicBean = new Gson().fromJson(msg.obj.toString(),
					BasicBean.class);

			Toast.makeText(OverSeasDetail.this, basicBean.getMsg(), Toast.LENGTH_SHORT).show();

			if (basicBean.getCode() == 1) {

				if (collectBtu.getTag().equals("1")) {
					collectBtu.setTag("0");
					collectBtu.setBackgroundResource(R.drawable.weishoucang1);
				} else {
					collectBtu.setTag("1");
					collectBtu.setBackgroundResource(R.drawable.shoucang1);
				}
			}

			break;
		// Shows the comment count and previews only the first comment, or hides the preview when
		// the list is empty. Failures here are only logged, with no toast.
		case OverSeasHttpController.DISCUSSACTIVITY:
			try {
				if(msg.obj==null)return false;
				DiscussListBean listBean = new Gson().fromJson(msg.obj.toString(), DiscussListBean.class);
				pingjiarenshu.setText("已有"+listBean.getCommentCount()+"人评价");
				if(listBean.getResult().size() > 0){
					yonghupinglun.setVisibility(View.VISIBLE);
				
					// Null head image or nickname fields leave whatever those views showed before.
					if(listBean.getResult().get(0).getHeadImage()!=null){
						ImageLoader.getInstance().displayImage(listBean.getResult().get(0).getHeadImage(), yonghutouxiang, App.CIRCLE_IMAGE_LOADING_LISTENER);	
						
					}
					if(listBean.getResult().get(0).getNickName()!=null){
						wodenicheng.setText(listBean.getResult().get(0).getNickName());
					}
					
					// The comment time arrives in seconds and is formatted by coverTime.
					time.setText(coverTime(listBean.getResult().get(0).getCommentTime()));
					commentContent.setText(listBean.getResult().get(0).getCommentContent());
					// Level 1 shows the good-rating icon; every other level shows the bad-rating
					// icon.
					if(listBean.getResult().get(0).getLevel()==1){
						haoping_chaping.setImageResource(R.drawable.huodong_comment_haoping);
					}else{
						haoping_chaping.setImageResource(R.drawable.huodong_comment_chaping);
					}
				}else{
					yonghupinglun.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		}
		return false;
	}

	/**
	 * True only when the bean and both nested result levels exist, which is the minimum needed to
	 * read the line fields.
	 */
	private boolean hasDetail() {
		return detailBean != null && detailBean.getResult() != null
				&& detailBean.getResult().getResult() != null;
	}

	/**
	 * Multiplies seconds by 1000 to get milliseconds, for example 90 becomes 90000, then formats
	 * as yyyy-MM-dd in the default time zone.
	 */
	private String coverTime(long time){
		long time2 = time * 1000;
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
		String sd = d.format(new Date(time2));
		return sd;
	}

	/**
	 * Prepends the Intent's cover URL to the parsed image list, so the cover becomes the first
	 * banner page.
	 */
	private void setImageViewPager() {
		if (!TextUtils.isEmpty(imageurl)) {
			detailBean.getResult().getResult().getSummary().getImgs().add(0, imageurl);
		}
		// The container of iv_yue is sized to the banner height plus half of iv_yue's height. For
		// example, 1080 px wide with a 120 px tall iv_yue gives 670 + 60 = 730 px, leaving the
		// button overlapping the banner's lower edge.
		ViewGroup layout2 = (ViewGroup) iv_yue.getParent();
		layout2.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;// 图片宽度
		// 图片高度
		layout2.getLayoutParams().height = layout2.getLayoutParams().width * 18
				/ 29 + iv_yue.getLayoutParams().height / 2;
		layout2.setLayoutParams(layout2.getLayoutParams());
		int size = detailBean.getResult().getResult().getSummary().getImgs().size();
		// With an empty image list the adapter keeps its previous pages. With one image the
		// indicator is hidden.
		if (size > 0) {
			if (size <= 1) {
				indicator.setVisibility(View.GONE);
			} else {
				indicator.setVisibility(View.VISIBLE);
			}
			// The adapter list is cleared before refilling so that a repeated reply does not
			// duplicate pages.
			adapter.datas.clear();
			for (int i = 0; i < size; i++) {
				ImageData data = new ImageData(detailBean.getResult().getResult()
						.getSummary().getImgs().get(i));
				adapter.datas.add(data);
			}
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * @param position
	 * 
	 *            0 内容详情 ll_neirongxiangqing 1 行程 ll_xingcheng 2 出行贴士 ll_chuxing
	 */
	@SuppressLint("ResourceAsColor") private void changeState(int position) {
		// Highlights the chosen tab's text and underline in blue and greys the other two. It then
		// loads the matching HTML field into tv_content: 0 shows cost details, 1 the preference
		// text, 2 the safety notice. Other positions do nothing.
		switch (position) {
		case 0:
			neirongxiangqing
					.setTextColor(getResources().getColor(R.color.over_blue));

			view_neirong.setBackgroundColor(getResources().getColor(
					R.color.over_blue));

			xingcheng.setTextColor(getResources().getColor(R.color.over_hui));
			viewxingcheng.setBackgroundColor(getResources().getColor(
					R.color.over_qianhui));

			chuxing.setTextColor(getResources().getColor(R.color.over_hui));
			viewchuxing.setBackgroundColor(getResources().getColor(
					R.color.over_qianhui));

			// Before a detail reply the getter chain throws; the exception is only logged and the
			// content text stays unchanged.
			try {
				tv_content.setText(Html.fromHtml(detailBean.getResult().getResult().getCostInclude()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 1:

			neirongxiangqing
					.setTextColor(getResources().getColor(R.color.over_hui));
			view_neirong.setBackgroundColor(getResources().getColor(R.color.over_qianhui));

			xingcheng.setTextColor(getResources().getColor(R.color.over_blue));
			viewxingcheng.setBackgroundColor(getResources().getColor(R.color.over_blue));

			chuxing.setTextColor(getResources().getColor(R.color.over_hui));
			viewchuxing.setBackgroundColor(getResources().getColor(R.color.over_qianhui));

			try {
				tv_content.setText(Html.fromHtml(detailBean.getResult().getResult().getPreference()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 2:
			neirongxiangqing
					.setTextColor(getResources().getColor(R.color.over_hui));
			view_neirong.setBackgroundColor(getResources().getColor(R.color.over_qianhui));

			xingcheng.setTextColor(getResources().getColor(R.color.over_hui));
			viewxingcheng.setBackgroundColor(getResources().getColor(R.color.over_qianhui));

			chuxing.setTextColor(getResources().getColor(R.color.over_blue));
			viewchuxing.setBackgroundColor(getResources().getColor(R.color.over_blue));

			try {
				tv_content.setText(Html.fromHtml(detailBean.getResult().getResult()
						.getSecurityNoticy()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the three tab rows registered in initUI to tab positions 0, 1 and 2.
		switch(v.getId()){
		case R.id.ll_neirongxiangqing:
			//内容详情
			changeState(0);
			break;
		case R.id.ll_xingcheng:
			//行程介绍
			changeState(1);
			break;
		case R.id.ll_chuxing:
			//出行贴士
			changeState(2);
			break;
	}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the comment preview on every resume, including on return from the comment
		// screen.
		controller.getDiscussList(id+"");
	}

	private void initAnimation() {
        // Both animations share animListener, which is how their ends are told apart by identity.
        animBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
        animBottomIn.setAnimationListener(animListener);
        animBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
        animBottomOut.setAnimationListener(animListener);
    }

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean isFloatViewShowing() {
		// A panel counts as showing while it is sliding in either direction, so new show requests
		// are blocked during animations.
		return (floatViewController != null && (floatViewController.isPlaying() || floatViewController.isShowing()));
	}

	@Override
	public void showFloatView(FloatViewController controller) {
		// Ignores the request while another panel is present. Otherwise it adds the panel
		// full-width at the bottom of rootContainer, slides it in, opens the keyboard for
		// keyboard-aware panels, and shows the touch-catching layer.
		if (!isFloatViewShowing()) {
            floatViewController = controller;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            View container = floatViewController.show();
            rootContainer.addView(container, params);
            container.startAnimation(animBottomIn);
            if (controller instanceof SoftKeyboardController) {
                SoftKeyboardController kb = (SoftKeyboardController)controller;
                kb.showSoftKeyboard();
            }
            popupLayer.setVisibility(View.VISIBLE);
            popupLayer.setOnTouchListener(this);
        }
	}

	@Override
	public void hideFloatView() {
		// Only starts the slide-out; the view is removed later, in animListener's end callback.
		if (isFloatViewShowing()) {
			View container = floatViewController.hide();
            container.startAnimation(animBottomOut);
        }
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        // A finger lift on the layer hides the panel, but only when it is fully shown and not
        // animating.
        if ((v == popupLayer) && (event.getAction() == MotionEvent.ACTION_UP)) {
            if (floatViewController != null && !floatViewController.isPlaying() && floatViewController.isShowing()) {
                hideFloatView();
            }
        }
        // Always consuming the touch keeps taps on the layer from reaching the views beneath it.
        return true;
    }

	@Override
	protected void applicationDidEnterForeground() {
		// Only logs the screen name when the app enters the foreground or background.
		ELog.i("Add :OverSeasDetail");
	}

	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :OverSeasDetail");
	}
}
