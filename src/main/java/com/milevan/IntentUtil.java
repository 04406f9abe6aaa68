/*
 * Gathers static helpers that open the app's screens. Each one builds an explicit Intent for one
 * activity class, puts that screen's input in as extras under string keys, and starts it from the
 * given Context. The keys are a contract with the receiving activities. Some are shared as
 * constants here (FORINVITE, SEARCHWORD and the two invite-bean keys) and others are written
 * inline, so a key renamed here must also be renamed where the receiver reads it. Most helpers
 * call a plain startActivity. The study-tour and order detail helpers add FLAG_ACTIVITY_NEW_TASK,
 * and the city chooser needs an Activity so it can wait for a result. Login state is judged from
 * the stored user profile.
 */
package com.milevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milevan.activity.MyStartActivity;
import com.milevan.activity.detail.ActivityDiscuss;
import com.milevan.activity.detail.DiscussForActivity;
import com.milevan.activity.detail.HuoDongDetailActivity;
import com.milevan.activity.detail.ScenicDetailActivity;
import com.milevan.activity.detail.ScenicDetailEBean;
import com.milevan.activity.invite.InviteFriend;
import com.milevan.activity.invite.ShowInviteActivity;
import com.milevan.activity.jingdian.FamousDetail;
import com.milevan.activity.jingdian.FamousPlace;
import com.milevan.activity.jingwai.ChooseDataActivity;
import com.milevan.activity.jingwai.OverSeasActivity;
import com.milevan.activity.jingwai.OverSeasDetail;
import com.milevan.activity.jingwai.OverSeasDetailBean;
import com.milevan.activity.list.AmuseActivity;
import com.milevan.activity.message.NewMessageList;
import com.milevan.activity.play.PlayActivity;
import com.milevan.activity.search.NewSearchActivity;
import com.milevan.activity.search.SearchActivity;
import com.milevan.activity.studytour.MyOrderActivity;
import com.milevan.activity.studytour.MyOrderDetail;
import com.milevan.activity.studytour.StudyTourActivity;
import com.milevan.activity.studytour.StudyTourDetail;
import com.milevan.activity.studytour.StudyTourHomeDetail;
import com.milevan.android.App;
import com.milevan.circle.CircleActivity;
import com.milevan.cities.CityChooseActivity;
import com.milevan.collect.MyCollect;
import com.milevan.home.LoginConfrim;
import com.milevan.setting.SettingActivity;
import com.milevan.usercenter.UserCenterActivity;
import com.milevan.wxpay.PayActivity;

public class IntentUtil {

	/**
	 * Serves as the request code for startActivityForResult in gotoChooseCity, so the calling
	 * activity's onActivityResult should match requestCode 10 to recognise the city picker's
	 * reply.
	 */
	public final static int RESULT_FROM_CITY_CHOOSE = 10;
    public final static String OVERSEATOYUEMA = "overseayuema";
    public final static String JINGDIANTOYUEMA = "jingdianyuema";
	public final static String SEARCHWORD = "searchword";
    /**
     * One boolean key shared by several destinations: SearchActivity, NewSearchActivity,
     * FamousDetail and OverSeasDetail all receive the invite flag under this same string.
     */
    public final static String FORINVITE = "forinvite";

    /**
     * 去系统设置
     *
     * */
    public static void gotoSetting(Context context){
        Intent intent = new Intent(context ,SettingActivity.class);
        context.startActivity(intent);
    }

    //消息推送列表
    public static void gotoMessage(Context context){
        context.startActivity(new Intent(context ,NewMessageList.class));
    }

	/**
	 * 
	 * 朋友圈
	 * */
	public static void gotopengyouquan(Context context) {
		Intent intent = new Intent(context, CircleActivity.class);
		// With SINGLE_TOP and CLEAR_TOP a CircleActivity already in the stack is brought back, the
		// screens above it closed, instead of a second instance being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

    /**
     * 判断是否登陆
     * @param cx
     */
    public static boolean isLogin(Context cx){
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so a missing
        // profile counts as logged out. Any non-empty stored value counts as logged in, and its
        // contents are never checked.
        if(TextUtils.isEmpty(App.PREFS.getUserProfile())){
            return false;
        }else{
            return true;
        }
    }

    public static void setdialog(Context cx){
        // Each call builds a new LoginConfrim on the given context and opens its dialog; nothing
        // is kept, so repeated calls create separate instances.
        LoginConfrim loginConfirm = new LoginConfrim(cx);
        loginConfirm.openDialog();
    }

    /**
     * 去个人主页
     * */
    public static void gotoActivity(Context context){
        // Despite the method name, the target is UserCenterActivity.
        Intent intent = new Intent(context ,UserCenterActivity.class);
        context.startActivity(intent);
    }

    //去景点详情页
    public static void gotoScenicDetail(Context cx ,int id){
        Intent intent = new Intent(cx ,ScenicDetailActivity.class);
        // The key is a bare literal, so it must match the string ScenicDetailActivity reads.
        intent.putExtra("scenicid" ,id);
        cx.startActivity(intent);
    }

    //去搜索页
    public static void gotoSearch(Context cx){
       // Unlike gotoSearchFromInvite, no FORINVITE extra is set, so SearchActivity finds that key
       // absent.
       Intent intent = new Intent(cx ,SearchActivity.class);
       cx.startActivity(intent);
    }

    public static void gotoSearchFromInvite(Context cx ,boolean flag){
        Intent intent = new Intent(cx ,SearchActivity.class);
        intent.putExtra(FORINVITE, flag);
        cx.startActivity(intent);
    }

    //娱乐活动列表页
    public static void gotoActivityList(Context cx ,int condition2){
    	Intent intent = new Intent(cx ,AmuseActivity.class);
		// The caller's value is passed unchanged; gotoQinzi fills the same key with a fixed -1.
		intent.putExtra("huodong_type", condition2);
        cx.startActivity(intent);
    }
    //景点列表页
    public static void gotoFamousPlace(Context cx){
        Intent intent = new Intent(cx ,FamousPlace.class);
        cx.startActivity(intent);
    }

    //国外首游列表页
    public static void gotoOverSeasPlace(Context cx){
        Intent intent = new Intent(cx ,OverSeasActivity.class);
        cx.startActivity(intent);
    }
    //游学列表页
    public static void gotoStudyTour(Context cx){
        Intent intent = new Intent(cx ,StudyTourActivity.class);
        cx.startActivity(intent);
    }
    //景点详情页
    public static void gotoFamousDetail(Context cx ,int id ,String name ,String oldprice){
        Intent intent = new Intent(cx ,FamousDetail.class);
        // The keys are taken from FamousDetail's own constants rather than written inline; the old
        // price goes in as a String.
        intent.putExtra(FamousDetail.FAMOUSID, id);
        intent.putExtra(FamousDetail.FAMOUSNAME, name);
        intent.putExtra(FamousDetail.OLDPRICCE, oldprice);
        cx.startActivity(intent);
    }

    public static void gotoFamousDetailfromSearch(Context cx ,int id ,String name ,boolean forinvite){
        Intent intent = new Intent(cx ,FamousDetail.class);
        intent.putExtra(FamousDetail.FAMOUSID, id);
        intent.putExtra(FamousDetail.FAMOUSNAME, name);
        // In place of the old price, this variant passes the FORINVITE flag, so a screen opened
        // from search gets no OLDPRICCE extra.
        intent.putExtra(FORINVITE, forinvite);
        cx.startActivity(intent);
    }

    //国外首游详情页
    public static void gotoOverSeasDetail(Context cx ,int id){
         Intent intent = new Intent(cx ,OverSeasDetail.class);
        // Only the id is sent; gotoOverSeasDetailSendImage also adds the image and old price under
        // "overseaimage" and "oldprice".
        intent.putExtra("overseaid", id);
         cx.startActivity(intent);
    }

    //国外首游详情页
    public static void gotoOverSeasDetailSendImage(Context cx ,int id ,String image ,String price){
        Intent intent = new Intent(cx ,OverSeasDetail.class);
        intent.putExtra("overseaid", id);
        intent.putExtra("overseaimage", image);
        intent.putExtra("oldprice", price);
        cx.startActivity(intent);
    }

    //游学详情页
    public static void gotoStudyTourDetail(Context cx ,int id){
        Intent intent = new Intent(cx ,StudyTourDetail.class);
        intent.putExtra("studytourid", id);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
        // the application context, which a plain startActivity does not allow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cx.startActivity(intent);
    }

    //游学首页详情页
    public static void gotoStudyTourHomeDetail(Context cx ,int id){
        Intent intent = new Intent(cx ,StudyTourHomeDetail.class);
        intent.putExtra("studytourid", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cx.startActivity(intent);
    }

    //我的订单详情页面
    public static void gotoMyOrderDetail(Context cx ,String order_sn){
        Intent intent = new Intent(cx ,MyOrderDetail.class);
        intent.putExtra("order_sn",order_sn);
        // Uses the same NEW_TASK flag as the study-tour detail helpers, so it can be called from a
        // non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cx.startActivity(intent);
    }

    public static void gotoMyOrderDetail(Context cx, String order_sn, int tour_type, String tour_day_num) {
        Intent intent = new Intent(cx, MyOrderDetail.class);
        intent.putExtra("order_sn", order_sn);
        // tour_day_num is put as a String and tour_type as an int, so MyOrderDetail must read them
        // with getStringExtra and getIntExtra; a mismatched getter returns the default instead.
        intent.putExtra("tour_day_num", tour_day_num);
        intent.putExtra("tour_type", tour_type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cx.startActivity(intent);
    }

    public static void gotoOverSeasDetailFromSearch(Context cx ,int id ,boolean forinvite){
            Intent intent = new Intent(cx ,OverSeasDetail.class);
        intent.putExtra("overseaid", id);
        intent.putExtra(FORINVITE, forinvite);
        cx.startActivity(intent);
    }

     //福利详情页
    public static void gotoHuodongDetail(Context cx ,int id){
        Intent intent = new Intent(cx ,HuoDongDetailActivity.class);
        intent.putExtra("activity_id" ,id );
        cx.startActivity(intent);
    }

    public static void gotoWebView(Context cx ,String weburl ,String title ,boolean share_flag , String share_pic){
        // Web pages open in PayActivity. The four extras carry the URL, the title, the share flag
        // and the share picture URL.
        Intent intent = new Intent(cx ,PayActivity.class);
        intent.putExtra("webview_url" ,weburl);
        intent.putExtra("webview_title" ,title);
        intent.putExtra("webview_share_flag" ,share_flag);
        intent.putExtra("webview_picurl" ,share_pic);
        cx.startActivity(intent);
    }

    /**
     * Opens the invitation's web page, the same page MyStartActivity opens for an invitation id.
     */
    public static void gotoMyInviteWebView(Context cx ,String id){
        Intent intent = new Intent(cx ,PayActivity.class);
        // id is concatenated as is, without URL encoding, and a null id becomes the text "null" in
        // the query. Only the URL extra is set, none of gotoWebView's title or share extras.
        intent.putExtra("webview_url" ,"http://m.travel-app.example/appointment/share_inapp?id=" + id);
        cx.startActivity(intent);
    }

    public static void gotoChooseCity(Context cx){
        // The cast below requires cx to be an Activity, otherwise it throws ClassCastException.
        // The picker's reply arrives in that activity's onActivityResult.
        Intent intent = new Intent(cx ,CityChooseActivity.class);
        ((Activity)cx).startActivityForResult(intent ,RESULT_FROM_CITY_CHOOSE);
    }

    //去亲子列表页
    public static void gotoQinzi(Context cx){
        Intent intent = new Intent(cx ,AmuseActivity.class);
        // -1 goes under the same "huodong_type" key that gotoActivityList fills from its caller,
        // so AmuseActivity opens with this fixed type.
        intent.putExtra("huodong_type" ,-1);
        cx.startActivity(intent);
    }

    //jingwaixianping
    public static void overseaGotoInviteFriend(Context cx ,OverSeasDetailBean o){
        Intent intent = new Intent(cx ,InviteFriend.class);
        // This bean goes under OVERSEATOYUEMA and the scenic one under JINGDIANTOYUEMA, so the key
        // that is present distinguishes the two sources. The bean type must be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra(OVERSEATOYUEMA, o);
        cx.startActivity(intent);
    }

    //jingdianxianping
    public static void jingdianGotoInviteFriend(Context cx ,ScenicDetailEBean o){
        Intent intent = new Intent(cx ,InviteFriend.class);
        intent.putExtra(JINGDIANTOYUEMA ,o);
        cx.startActivity(intent);
    }

    public static void sendDataToInviteFriend(Context cx ,String id ,String url ,String title ,String type){
        Intent intent = new Intent(cx ,InviteFriend.class);
        // Passes plain string fields instead of a bean; all four are Strings, the id included.
        intent.putExtra("id" ,id);
        intent.putExtra("url" ,url);
        intent.putExtra("title" ,title);
        intent.putExtra("type" ,type);
        cx.startActivity(intent);
    }

    public static void gotoInviteFriend(Context cx){
        Intent intent = new Intent(cx ,InviteFriend.class);
        // Sets no extras, so InviteFriend starts with none of the keys the three helpers above
        // set.
        cx.startActivity(intent);
    }

    //收藏
    public static void gotoCollect(Context cx){
        Intent intent = new Intent(cx ,MyCollect.class);
        cx.startActivity(intent);
    }

    //去play
    public static void gotoPlay(Context cx){
        Intent intent = new Intent(cx,PlayActivity.class);
        cx.startActivity(intent);
    }

    //去新搜索框
    public static void gotoNewSearch(Context cx ,String name ,boolean forinvite){
        Intent intent = new Intent(cx,NewSearchActivity.class);
        // SEARCHWORD carries the starting query text alongside the invite flag;
        // gotoNewSearchForInvite sends the flag without it.
        intent.putExtra(SEARCHWORD, name);
        intent.putExtra(FORINVITE, forinvite);
        cx.startActivity(intent);
    }

    //去新搜索主页
    public static void gotoNewSearchForInvite(Context cx ,boolean forinvite){
        Intent intent = new Intent(cx ,NewSearchActivity.class);
        intent.putExtra(FORINVITE, forinvite);
        cx.startActivity(intent);
    }

    //时间选择页
    public static void gotoChooseDate(Context cx){
        Intent intent = new Intent(cx ,ChooseDataActivity.class);
        cx.startActivity(intent);
    }

    //去活动评论说走生活
    public static void gotoActivityDiscuss(Context cx ,int id){
        Intent intent = new Intent(cx ,ActivityDiscuss.class);
        intent.putExtra("huodong_id" ,id);
        cx.startActivity(intent);
    }

    //去评论列表页
    public static void gotoDiscussForActivity(Context cx ,int id){
        Intent intent = new Intent(cx ,DiscussForActivity.class);
        intent.putExtra("huodong_id" ,id);
        cx.startActivity(intent);
    }

    //去新的webView界面
    public static void gotoNewWebViewActivity(Context cx ,String id){
       // Same target and URL key as gotoWebView, but without the title or share extras.
       Intent intent = new Intent(cx ,PayActivity.class);
        // The string argument is the page's URL.
        intent.putExtra("webview_url", id);
        cx.startActivity(intent);
    }

    public static void gotoNewMessageList(Context cx){
        // Opens the same NewMessageList screen as gotoMessage.
        Intent intent = new Intent(cx ,NewMessageList.class);
        cx.startActivity(intent);
    }

    public static void gotoMyStartActivity(Context cx){
        // This overload opens MyStartActivity; the seven-argument overload below opens
        // ShowInviteActivity instead.
        Intent intent = new Intent(cx ,MyStartActivity.class);
        cx.startActivity(intent);
    }
    
    public static void gotoMyOrderActivity(Context cx){
        Intent intent = new Intent(cx ,MyOrderActivity.class);
        cx.startActivity(intent);
    }

    public static void gotoMyStartActivity(Context cx ,String zhuti ,String minage ,String maxage ,String time ,String num ,String place ,String imageurl){
        // Every value goes in as a String, the ages and count included, and the image address goes
        // under "url".
        Intent intent = new Intent(cx ,ShowInviteActivity.class);
        intent.putExtra("zhuti", zhuti);
        intent.putExtra("minage", minage);
        intent.putExtra("maxage", maxage);
        intent.putExtra("time", time);
        intent.putExtra("num", num);
        intent.putExtra("place", place);
        intent.putExtra("url", imageurl);
        cx.startActivity(intent);
    }

}
