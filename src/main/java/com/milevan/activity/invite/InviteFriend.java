/*
 * Screen where the user writes a group-outing invitation (theme, gathering date and place, child
 * age range and head count) and sends it. onClick checks the fields, shows a progress dialog and
 * passes them to InviteFriendHttpController, which answers through this activity's handler.
 * handleMessage parses that answer with Gson. On a success code it builds a WeChat share of the
 * new invitation through ShareToWX and AuthAdapter. The tour id, image URL, type and title come in
 * as intent extras, read once in initData, and go into the request unchanged.
 */
package com.milevan.activity.invite;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.activity.detail.ScenicDetailEBean;
import com.milevan.activity.jingwai.OverSeasDetailBean;
import com.milevan.android.BaseActivity;
import com.milevan.auth.AuthAdapter;
import com.milevan.tools.ELog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * OnTouchListener is implemented only as a no-op; closing the keyboard is done in onTouchEvent.
 */
public class InviteFriend extends BaseActivity implements OnClickListener,  OnTouchListener{
	private ImageView backBtn;
	private InviteFriendHttpController inviteFriendHttpController;
	private EditText et_zhuti,et_age,et_renshu,et_2age,et_jihesdidian;
	private TextView et_jiheshijian,tv_title,tv_invitefrined;
	private ImageView ivsend,iv_invitefriend,iv;
	// 分享
	  private String shareTitle;
	  private String shareContent;
	  private String shareImageUrl;
	  private String shareLinkUrl;
	  private String shareType;
	  private AuthAdapter share;
    private DisplayImageOptions options;
	private ShareToWX shareToWX;

	 /**
	  * The first four constants are the keys of the intent extras read in initData.
	  */
	 public static final String ACTIVITYID = "id";
	    public static final String ACTIVITYURL = "url";
	    public static final String TYPE = "type";
	    public static final String ACTIVITYTITLE = "title";
	    public static final String GUONEI = "0";
	    public static final String GUOWAI = "1";
	    public static final String HUODONG = "2";
	    public static final String STUDYTOUR = "3";
	    private ScenicDetailEBean scenicDetailEBean;
	    private OverSeasDetailBean overSeasDetailBean;
	    private String id,imageurl,title;
	    private String tourType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriend);
		// With ADJUST_PAN the window slides up so the focused field stays above the keyboard, and
		// the layout is not resized.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		init();
	}
	private void init() {
		initUI();
		initData();
	}
	private void initUI() {
		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		et_zhuti = (EditText) findViewById(R.id.et_zhuti);
		et_jiheshijian = (TextView) findViewById(R.id.et_jiheshijian);
		et_jiheshijian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The picker starts at the current time and writes the chosen date into
				 // et_jiheshijian. changeTime and handleMessage later read that text as
				 // year-month-day separated by '-'.
				 DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(InviteFriend.this, "");
                 dateTimePicKDialog.dateTimePicKDialog(et_jiheshijian,System.currentTimeMillis(),-1);

			}
		});
		et_age = (EditText) findViewById(R.id.et_age);
		et_renshu = (EditText) findViewById(R.id.et_renshu);
		ivsend = (ImageView) findViewById(R.id.ivsend);
		ivsend.setOnClickListener(this);
		iv_invitefriend = (ImageView) findViewById(R.id.iv_invitefriend);
		iv_invitefriend.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.iv);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_2age = (EditText) findViewById(R.id.et_2age);
		et_jihesdidian = (EditText) findViewById(R.id.et_jihesdidian);
		tv_invitefrined = (TextView) findViewById(R.id.tv_invitefrined);
	}
	private void initData() {
        // Images get corners rounded with radius 10, the big_bg drawable while loading and for an
        // empty or failed URI, and both disk and memory caching.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .showStubImage(R.drawable.big_bg)
                .showImageOnLoading(R.drawable.big_bg)
                .showImageForEmptyUri(R.drawable.big_bg)
                .showImageOnFail(R.drawable.big_bg)
                .displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true).build();
		id = getIntent().getStringExtra(ACTIVITYID);
		imageurl = getIntent().getStringExtra(ACTIVITYURL);
		tourType = getIntent().getStringExtra(TYPE);
		title = getIntent().getStringExtra(ACTIVITYTITLE);
		// A passed title means the invitation is already tied to a tour. The entry for searching
		// one is hidden, and the passed image and title are shown.
		if(!TextUtils.isEmpty(title)){
			iv_invitefriend.setVisibility(View.GONE);
			tv_invitefrined.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(imageurl, iv,options);
			tv_title.setText(title);
		}
        scenicDetailEBean= (ScenicDetailEBean) getIntent().getSerializableExtra("jingdianyuema");
        overSeasDetailBean= (OverSeasDetailBean) getIntent().getSerializableExtra("overseayuema");
		inviteFriendHttpController = new InviteFriendHttpController(this,handler);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			break;

		case R.id.iv_invitefriend:
			// Opens the tour search in invite mode.
			IntentUtil.gotoSearchFromInvite(InviteFriend.this,true);
			break;
		case R.id.ivsend:
			// All six fields are required, and text made only of whitespace counts as empty.
			if(TextUtils.isEmpty(et_zhuti.getText().toString().trim())||TextUtils.isEmpty(et_2age.getText().toString().trim())||
					TextUtils.isEmpty(et_age.getText().toString().trim())||TextUtils.isEmpty(et_jiheshijian.getText().toString().trim())
					||TextUtils.isEmpty(et_jihesdidian.getText().toString().trim())||TextUtils.isEmpty(et_renshu.getText().toString().trim()))
			{
				Toast.makeText(this, "请将内容填写完毕", Toast.LENGTH_SHORT).show();
				return;
			}
			try//判断宝宝年龄情况
			{
				// Non-numeric text throws NumberFormatException, and a minimum above the maximum
				// throws here on purpose. Both land in the catch: for example, 3 and 6 pass, but 6
				// and 3 are rejected. The break then leaves the switch without sending.
				int minAge = new Integer(et_age.getText().toString()).intValue();
				int maxAge =new Integer(et_2age.getText().toString()).intValue();
				if(minAge>maxAge)
				throw new Exception();
			}
			catch(Exception e)
			{
				Toast.makeText(this, "宝宝年龄格式不正确, 请检查宝宝年龄", Toast.LENGTH_SHORT).show();
				break;//结束switch
			}
			showProgressDialog();
			 // startDate is sent as epoch seconds from changeTime. id, tourType, imageurl and
			 // title are the intent extras, and the other values are the trimmed field texts.
			 inviteFriendHttpController.activityDetail(id,changeTime(et_jiheshijian.getText().toString().trim())+"",et_age.getText().toString().trim(),et_2age.getText().toString().trim(),et_renshu.getText().toString().trim()
         ,et_zhuti.getText().toString().trim(),et_jihesdidian.getText().toString().trim(),tourType,imageurl,title);
			break;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case InviteFriendHttpController.YUEURL:
			InviteBean inviteBean = null;
			try {
				// The controller's failure text is not a JSON object, so Gson throws and
				// inviteBean stays null.
				inviteBean = new Gson().fromJson(msg.obj.toString(), InviteBean.class);
				  String temp="";
				  if(inviteBean.getCode()==1){
	                  //分享到微信

					  // 参加的时间
					  String str = et_jiheshijian.getText().toString();
					  // Indexes 1 and 2 are month and day; parseInt drops leading zeros, so "03"
					  // becomes "3". A date text with fewer than three parts throws after
					  // inviteBean is set. The catch then falls through and closes the screen
					  // without sharing.
					  String str_array[] = str.split("-");

					  //都去掉0
					  String month1 = Integer.parseInt(str_array[1])+"";
					  String day1 = Integer.parseInt(str_array[2])+"";
					  temp += month1+"月"+day1 +"日, ";

					  temp +="我想约"+et_renshu.getText().toString()+"个"+et_age.getText().toString()+"-"+et_2age.getText().toString()+"岁孩子的家庭出去玩, 约吗?";

					  String shareBackImg = "http://img.app.example/appointment/img/yue.png";
					  String appointTheme="活动名称: "+tv_title.getText().toString();



					  // The share link carries the team tour id returned by the server. The
					  // message text built above and the tour title go into the share together.
					  shareToWX = new ShareToWX("http://m.app.example/appointment/share?id="+inviteBean.getResult().getTeamTourId()
					  ,shareBackImg,
				       temp,appointTheme);
					  // The WeChat adapter has to be initialised with this activity before share
					  // is called.
					  share = AuthAdapter.create(null, AuthAdapter.Type.WEIXIN);
					  share.shareInit(this);
					  share.share(shareToWX.getShareType(), 1, shareToWX.getShareTitle(), shareToWX.getShareContent(),
				              shareToWX.getShareLinkUrl(), shareToWX.getShareImageUrl());
                     finish();

				  }else{
					  Toast.makeText(this, inviteBean.getMsg(), Toast.LENGTH_SHORT).show();
				  }
				
			} catch (Exception e) {
				e.printStackTrace();
				// Only a reply that did not parse keeps the screen open with the entered invite.
				if (inviteBean == null) {
					dismissProgressDialog();
					Toast.makeText(this, "提交失败, 请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
	        // Reached for every parsed reply, so the screen closes after it.
	        dismissProgressDialog();
		    // A reply with a non-success code also ends here after its message toast, so the
		    // screen closes.
		    finish();
			break;

		default:
			break;
		}
		return false;
	}
	/**
	 * Parses the text as yyyy-MM-dd at midnight in the device's default time zone. It then divides
	 * the milliseconds by 1000 to return epoch seconds. The text must be in that format.
	 */
	public long changeTime(String timeString)
    {    
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");    
        Date d = null;
		try {
			d = format.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}    
        long rightTime = d.getTime()/1000; 
		return rightTime;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	/**
	 * Touches that no child view consumes reach here. They close the keyboard for the focused
	 * view, and the method returns false when nothing has focus.
	 */
	public boolean onTouchEvent(MotionEvent event) {    
	    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
	    View focus = getCurrentFocus();
	    if (focus == null) {
	        return false;
	    }
	    return im.hideSoftInputFromWindow(focus.getWindowToken(), 0);    
	}
	/**
	 * Both lifecycle hooks only log the screen name.
	 */
	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :"+"InviteFriend");
		
	}
	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :"+"InviteFriend");
	}

}
