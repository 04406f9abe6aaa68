/*
 * Shows a read-only summary of an invitation, filled from the launching Intent. onCreate inflates
 * the layout, initUI looks up the views, and initData reads string extras and copies them into
 * those views. The extra keys are the public constants declared below, so a caller must put each
 * value under the matching key. Of the registered click listeners, only the back button's click
 * does anything: it closes the screen.
 */
package com.milevan.activity.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.milevan.R;
import com.milevan.activity.detail.ScenicDetailEBean;
import com.milevan.activity.jingwai.OverSeasDetailBean;
import com.milevan.android.BaseActivity;
import com.milevan.auth.AuthAdapter;
import com.milevan.auth.ShareData;
import com.milevan.tools.ELog;

public class ShowInviteActivity extends BaseActivity implements View.OnClickListener{
  
	private ImageView backBtn;
	private String id,imageurl,title,zhuti,minage,maxage,shijian,place,num;
	private TextView et_zhuti,et_jiheshijian,et_age,et_renshu;
	private ImageView iv_invitefriend;
	//图片展示控件
	private ImageView iv;
	private TextView et_2age,et_jihesdidian,tv_invitefrined;
	private TextView tv_title;
	
	/**
	 * Image options built in initData: big_bg is shown while loading and for an empty or failed
	 * URI, and corners are rounded with a radius of 10.
	 */
	private DisplayImageOptions options;
	public static final String GUOWAI="1",GUONEI="0",HUODONG="2";
	public static final String TYPE="type";//参数展示
	/**
	 * Keys for the Intent extras that initData reads. A value stored under any other key comes
	 * back as null.
	 */
	public static final String ACTIVITYURL="url";
    public	static final String ACTIVITYTITLE="title";
    public	static final String ACTIVITYZHUTI="zhuti";
    public	static final String ACTIVITYMINAGE="minage";
    public	static final String ACTIVITYMAXAGE="maxage";
    public	static final String ACTIVITYTIME="time";
    public	static final String ACTIVITYPLACE="place";
    public	static final String ACTIVITYNUM="num";
	public	static final String ACTIVITYID="id";
	private String tourType;
	private OverSeasDetailBean overSeasDetailBean;
	private ScenicDetailEBean scenicDetailEBean;
	
	private InviteFriendHttpController inviteFriendHttpController;
	
	private ShareData data;// 分享数据
	private ShareToWX shareToWX;// 分享到微信
	private AuthAdapter share;
	private ImageView ivsend;
	private String shareType;
	private String shareContent;
	private String shareTitle;
	private String shareImageUrl;
	private String shareLinkUrl;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity_show);
		init();
	}
	/**
	 * initUI must run before initData, because initData writes into the views that initUI finds.
	 */
	private void init() {
		initUI();
		initData();
	}
	private void initUI() {
	  
		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		et_zhuti = (TextView)findViewById(R.id.et_zhuti);
		et_jiheshijian = (TextView)findViewById(R.id.et_jiheshijian);
		et_age =  (TextView)findViewById(R.id.et_age);
		et_renshu =  (TextView)findViewById(R.id.et_renshu);
		iv_invitefriend = (ImageView) findViewById(R.id.iv_invitefriend);
		iv_invitefriend.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.iv);
		et_2age = (TextView)findViewById(R.id.et_2age);
		et_jihesdidian = (TextView)findViewById(R.id.et_jihesdidian);
	}
	
		
	
	private void initData() {
	options = new DisplayImageOptions.Builder()
	.cacheOnDisc(true).cacheInMemory(true)
	.showStubImage(R.drawable.big_bg).showImageOnLoading(R.drawable.big_bg)
	.showImageForEmptyUri(R.drawable.big_bg)
	.showImageOnFail(R.drawable.big_bg)
	.displayer(new RoundedBitmapDisplayer(10)).build();
	
	// getStringExtra returns null for any key the caller did not set. For the text fields, setText
	// then shows empty text.
	id =getIntent().getStringExtra(ACTIVITYID);
	imageurl =getIntent().getStringExtra(ACTIVITYURL);
	tourType = getIntent().getStringExtra(TYPE);
	title =getIntent().getStringExtra(ACTIVITYTITLE);
	zhuti =getIntent().getStringExtra(ACTIVITYZHUTI);
	minage =getIntent().getStringExtra(ACTIVITYMINAGE);
	maxage =getIntent().getStringExtra(ACTIVITYMAXAGE);
	shijian =getIntent().getStringExtra(ACTIVITYTIME);
	place =getIntent().getStringExtra(ACTIVITYPLACE);
	num =getIntent().getStringExtra(ACTIVITYNUM);

	
	// The image is requested only when the url extra is non-empty. The extra must be present,
	// since equals is called on it directly.
	if (!imageurl.equals("")) {
		ImageLoader.getInstance().displayImage(imageurl, iv, options);
		
	}
	
		et_zhuti.setText(zhuti);
		et_jiheshijian.setText(shijian);
		// The minimum and maximum age go into two separate fields, et_age and et_2age.
		et_age.setText(minage);
		et_2age.setText(maxage);
		et_renshu.setText(num);
		et_jihesdidian.setText(place);
		
	}
	/*onClick*/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The back button simply finishes the activity, returning to the previous screen.
		case R.id.backBtn:
			finish();
			break;
			
		default:
			break;
		}
	}
		
	@Override
	protected void applicationDidEnterForeground() {
		// BaseActivity hook. Here it only logs the screen name with an "Add" prefix, and the
		// background hook below logs it with "Remove".
		ELog.i("Add :"+"ShowInviteActivity");
		
	}
	
	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :"+"ShowInviteActivity");
		
	}
	
	
}
