/*
 * Drives the activity home screen shown by a MainContentFragment host: it loads a banner and three
 * recommendation sections for the chosen city and routes taps on them to other screens. Network
 * and cache work runs on App.THREAD. Results come back as Messages to a Handler whose callback is
 * this controller, and handleMessage is where banner and section views change. Banner data can
 * arrive before the host's view exists, so it is held until onCreateView runs. initData builds the
 * image options the section slots use. Link data stored per slot while rendering is read back by
 * onClick to choose where a tap goes.
 */
package com.milevan.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.milevan.Controller;
import com.milevan.IntentUtil;
import com.milevan.UrlConfig;
import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;
import com.milevan.util.httpproxy.CacheRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewActivityMainController  extends
        Controller<MainContentFragment> implements
        Handler.Callback,View.OnClickListener {


    /**
     * Banner message code. arg1 carries the source tag passed to the banner view: 1 for a network
     * response, 2 for the cached copy read in onCreate.
     */
    static final int HANDLER_UPDATE_BANNER = 1;
    static final int HANDLER_UPDATE_TAG = 2;
    /**
     * Codes for the week, month and season section results. Each message carries either a
     * ResultBean to render or a failure text to toast. They must stay distinct from the banner
     * codes and MAINIMAGE.
     */
    private static final int ITEM1 = 10;
    private static final int ITEM2 = 11;
    private static final int ITEM3 = 12;

    /**
     * False from onCreate until onCreateView. While false, banner messages are held in
     * pendingBanner instead of touching views.
     */
    boolean prepareFinishFlag = false;
    /**
     * Latest banner message that arrived before the fragment's view was created; sent again from
     * onCreateView.
     */
    private Message pendingBanner;
    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * controller. Messages sent from App.THREAD workers are handled on that thread, not on the
     * workers.
     */
    Handler handler = new Handler(this);

    /**
     * Current city label. Falls back to a fixed default when the cache holds no chosen city.
     */
    private String cityName;

    public NewActivityMainController(
            MainContentFragment host) {
        super(host);
    }

    /**
     * Resets the view-ready flag and starts the banner load. A cached banner is posted with tag 2;
     * otherwise a full network load starts. The cache read runs on App.THREAD, so it does not
     * block the caller.
     */
    public void onCreate(Bundle savedInstanceState) {

        prepareFinishFlag = false;

        cityName = App.CACHE.read("user_choose_city");
        if(TextUtils.isEmpty(cityName)){
            cityName = "北京";
        }

        App.THREAD.execute(new Runnable() {
            @Override
            public void run() {
                String temp = App.CACHE.read("cache_activity_scroll_image_tag");
                if (!TextUtils.isEmpty(temp)) {

                    // Sent from the worker. If the view is not ready yet, handleMessage parks it
                    // in pendingBanner.
                    handler.sendMessage(handler.obtainMessage(NewActivityMainController.HANDLER_UPDATE_BANNER, 2, 0, temp));

                }else{
                	// No cached banner, so request the banner and all three sections from the
                	// network.
                	getActivityMessage();
                }
            }
        });




    }

    /**
     * Marks views ready and replays a banner that arrived too early. The copy is sent rather than
     * handled inline, so it goes through the same handleMessage path.
     */
    void onCreateView() {
        prepareFinishFlag = true;
        if (pendingBanner != null) {
            handler.sendMessage(pendingBanner);
            // Cleared after sending so the same Message is never queued twice.
            pendingBanner = null;
        }
    }

    /**
     * Refreshes banner and sections from the network unless the device reports no connection. When
     * online, a cached banner shown from onCreate is then replaced by fresh data.
     */
    void onViewCreated() {
        if (!App.NetworkType.NONE.equals(App.getNetworkType())) {

            getActivityMessage();

        }
    }


    /**
     * Does nothing when host is null.
     */
    public void stopBannerTimer() {
        if (host != null) {
            host.getBannerView().stopPlay();
        }
    };

    /**
     * Plays only when the banner view reports more data; a null host is skipped.
     */
    public void startBannerTimer() {
        if (host != null) {
            if (host.getBannerView().isMoreData()) {
                host.getBannerView().startPlay();
            }
        }
    };

    /**
     * Runs on the handler's Looper thread. Returning false lets Handler's own handleMessage run
     * after this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_UPDATE_BANNER:{

                // held until the fragment's view has been created
                if(!prepareFinishFlag) {
                    // Message.obtain(msg) copies the message because the Looper recycles the
                    // original once this call returns. Keeping the original would leave a reused
                    // object. Only the latest early banner is kept.
                    pendingBanner = Message.obtain(msg);
                    break;
                }

                String s = (String) msg.obj;
                // Source tag: 1 for network, 2 for cache.
                int tag = msg.arg1;

                // Malformed JSON or any other error is printed and skipped. The visibility check
                // below still runs on whatever data the banner view already holds.
                try {

                    host.getBannerView().onSuccess(new JSONArray(s),tag);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hides the banner when it has no items; otherwise shows it and refreshes its
                // pages.
                if(host.getBannerView().isEmpty()){
                    host.getBannerView().setVisibility(View.GONE);
                }else{
                    if(!host.getBannerView().isEmpty()){
                        host.getBannerView().setVisibility(View.VISIBLE);
                        host.getBannerView().notifyDataSetChanged();
                    }
                }

            }
            break;

            // Slots 1 and 2 are filled when present; get throws for a shorter list and the slot
            // stays null and is hidden. Slots 3 and 4 are filled and shown only when the list has
            // exactly 4 entries, and hidden otherwise.
            case ITEM1:
                // A ResultBean means success. Any other non-null obj is a failure text shown as a
                // toast, and a null obj changes nothing.
                if(msg.obj instanceof ResultBean){

                    List<ShouYeBean> resList = ((ResultBean)msg.obj).getResult();

                    ShouYeBean resBean1 = null;
                    try {
                        resBean1 = ((ResultBean)msg.obj).getResult().get(0);
                    } catch (Exception e) {

                    }

                    ShouYeBean resBean2 = null;
                    try {
                        resBean2 = ((ResultBean)msg.obj).getResult().get(1);
                    } catch (Exception e) {

                    }

                    // Visibility is set before filling, so a slot missing from this response hides
                    // even if an earlier response filled it. Its stored recoType and adUrl stay
                    // from the earlier fill, but its view is GONE.
                    host.re1.setVisibility(resBean1!=null ? View.VISIBLE : View.GONE);
                    host.re2.setVisibility(resBean2!=null ? View.VISIBLE : View.GONE);
                    // Example: a 3-entry list shows slots 1 and 2 and hides the second row, so
                    // entry 3 is never displayed.
                    host.item1_part2.setVisibility(resList.size()==4 ? View.VISIBLE : View.GONE);

                    if(resBean1!=null){
                        // The image URL is kept as the ImageView's tag because onClick passes it
                        // to switchReoType, which uses it for recoType 2.
                        host.item1_iv1.setTag(resBean1.getImg());
                        ImageLoader.getInstance().displayImage(resBean1.getImg(), host.item1_iv1, itemOptions);
                        host.tag1.setText(resBean1.getTitle());
                        item1_recoType1 = resBean1.getRecoType();
                        item1_adUrl1 = resBean1.getAdUrl();
                        // tcId is stored boxed as the container's tag; switchReoType casts it back
                        // to Integer.
                        host.re1.setTag(Integer.valueOf(resBean1.getTcId()));
                    }

                    if(resBean2!=null){
                        host.item1_iv2.setTag(resBean2.getImg());
                        ImageLoader.getInstance().displayImage(resBean2.getImg(), host.item1_iv2, itemOptions);
                        host.tag2.setText(resBean2.getTitle());
                        item1_recoType2 = resBean2.getRecoType();
                        item1_adUrl2 = resBean2.getAdUrl();
                        host.re2.setTag(Integer.valueOf(resBean2.getTcId()));
                    }

                    if(resList.size()==4){
                        host.item1_iv3.setTag(((ResultBean)msg.obj).getResult().get(2).getImg());
                        host.item1_iv4.setTag(((ResultBean)msg.obj).getResult().get(3).getImg());



                        // Slots 3 and 4 load with ImageLoader's default display options rather
                        // than itemOptions.
                        ImageLoader.getInstance().displayImage(((ResultBean)msg.obj).getResult().get(2).getImg(),
                                host.item1_iv3);
                        ImageLoader.getInstance().displayImage(((ResultBean)msg.obj).getResult().get(3).getImg(),
                                host.item1_iv4);

                        host.tag3.setText(((ResultBean)msg.obj).getResult().get(2).getTitle());
                        host.tag4.setText(((ResultBean)msg.obj).getResult().get(3).getTitle());

                        host.re3.setTag(Integer.valueOf(((ResultBean)msg.obj).getResult().get(2).getTcId()));
                        host.re4.setTag(Integer.valueOf(((ResultBean)msg.obj).getResult().get(3).getTcId()));
                        item1_recoType3 = ((ResultBean)msg.obj).getResult().get(2).getRecoType();
                        item1_recoType4 = ((ResultBean)msg.obj).getResult().get(3).getRecoType();
                        item1_adUrl3 = ((ResultBean)msg.obj).getResult().get(2).getAdUrl();
                        item1_adUrl4 = ((ResultBean)msg.obj).getResult().get(3).getAdUrl();


                    }

                }else{
                    if(msg.obj!=null){
                        Toast.makeText(host.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Same rendering as ITEM1, applied to the month section's item2_ views and fields.
            case ITEM2:
                if(msg.obj instanceof ResultBean){

                    List<ShouYeBean> resList = ((ResultBean)msg.obj).getResult();

                    ShouYeBean resBean1 = null;
                    try {
                        resBean1 = ((ResultBean)msg.obj).getResult().get(0);
                    } catch (Exception e) {

                    }

                    ShouYeBean resBean2 = null;
                    try {
                        resBean2 = ((ResultBean)msg.obj).getResult().get(1);
                    } catch (Exception e) {

                    }

                    host.item2_re1.setVisibility(resBean1!=null ? View.VISIBLE : View.GONE);
                    host.item2_re2.setVisibility(resBean2!=null ? View.VISIBLE : View.GONE);
                    host.item2_part2.setVisibility(resList.size()==4 ? View.VISIBLE : View.GONE);

                    if(resBean1!=null){
                        host.item2_iv1.setTag(resBean1.getImg());
                        ImageLoader.getInstance().displayImage(resBean1.getImg(), host.item2_iv1, itemOptions);
                        host.item2_tag1.setText(resBean1.getTitle());
                        item2_recoType1 = resBean1.getRecoType();
                        item2_adUrl1 = resBean1.getAdUrl();
                        host.item2_re1.setTag(Integer.valueOf(resBean1.getTcId()));
                    }

                    if(resBean2!=null){
                        host.item2_iv2.setTag(resBean2.getImg());
                        ImageLoader.getInstance().displayImage(resBean2.getImg(), host.item2_iv2, itemOptions);
                        host.item2_tag2.setText(resBean2.getTitle());
                        item2_recoType2 = resBean2.getRecoType();
                        item2_adUrl2 = resBean2.getAdUrl();
                        host.item2_re2.setTag(Integer.valueOf(resBean2.getTcId()));
                    }

                    if(resList.size()==4){
                        host.item2_iv3.setTag(((ResultBean)msg.obj).getResult().get(2).getImg());
                        host.item2_iv4.setTag(((ResultBean)msg.obj).getResult().get(3).getImg());

                        ImageLoader.getInstance().displayImage(((ResultBean)msg.obj).getResult().get(2).getImg(),
                                host.item2_iv3);
                        ImageLoader.getInstance().displayImage(((ResultBean)msg.obj).getResult().get(3).getImg(),
                                host.item2_iv4);

                        host.item2_tag3.setText(((ResultBean)msg.obj).getResult().get(2).getTitle());
                        host.item2_tag4.setText(((ResultBean)msg.obj).getResult().get(3).getTitle());

                        host.item2_re3.setTag(Integer.valueOf(((ResultBean)msg.obj).getResult().get(2).getTcId()));
                        host.item2_re4.setTag(Integer.valueOf(((ResultBean)msg.obj).getResult().get(3).getTcId()));

                        item2_recoType3 = ((ResultBean)msg.obj).getResult().get(2).getRecoType();
                        item2_recoType4 = ((ResultBean)msg.obj).getResult().get(3).getRecoType();
                        item2_adUrl3 = ((ResultBean)msg.obj).getResult().get(2).getAdUrl();
                        item2_adUrl4 = ((ResultBean)msg.obj).getResult().get(3).getAdUrl();

                    }

                }else{
                    if(msg.obj!=null){
                        Toast.makeText(host.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Same rendering as ITEM1, applied to the season section's item3_ views and fields.
            case ITEM3:
                if(msg.obj instanceof ResultBean){

                    List<ShouYeBean> resList = ((ResultBean)msg.obj).getResult();

                    ShouYeBean resBean1 = null;
                    try {
                        resBean1 = ((ResultBean)msg.obj).getResult().get(0);
                    } catch (Exception e) {

                    }

                    ShouYeBean resBean2 = null;
                    try {
                        resBean2 = ((ResultBean)msg.obj).getResult().get(1);
                    } catch (Exception e) {

                    }

                    host.item3_re1.setVisibility(resBean1!=null ? View.VISIBLE : View.GONE);
                    host.item3_re2.setVisibility(resBean2!=null ? View.VISIBLE : View.GONE);
                    host.item3_part2.setVisibility(resList.size()==4 ? View.VISIBLE : View.GONE);

                    if(resBean1!=null){
                        host.item3_iv1.setTag(resBean1.getImg());
                        ImageLoader.getInstance().displayImage(resBean1.getImg(), host.item3_iv1, itemOptions);
                        host.item3_tag1.setText(resBean1.getTitle());
                        item3_recoType1 = resBean1.getRecoType();
                        item3_adUrl1 = resBean1.getAdUrl();
                        host.item3_re1.setTag(Integer.valueOf(resBean1.getTcId()));
                    }

                    if(resBean2!=null){
                        host.item3_iv2.setTag(resBean2.getImg());
                        ImageLoader.getInstance().displayImage(resBean2.getImg(), host.item3_iv2, itemOptions);
                        host.item3_tag2.setText(resBean2.getTitle());
                        item3_recoType2 = resBean2.getRecoType();
                        item3_adUrl2 = resBean2.getAdUrl();
                        host.item3_re2.setTag(Integer.valueOf(resBean2.getTcId()));
                    }

                    if(resList.size()==4){
                        host.item3_iv3.setTag(((ResultBean)msg.obj).getResult().get(2).getImg());
                        host.item3_iv4.setTag(((ResultBean)msg.obj).getResult().get(3).getImg());

                        ImageLoader.getInstance().displayImage(((ResultBean)msg.obj).getResult().get(2).getImg(),
                                host.item3_iv3);
                        ImageLoader.getInstance().displayImage(((ResultBean)msg.obj).getResult().get(3).getImg(),
                                host.item3_iv4);

                        host.item3_tag3.setText(((ResultBean)msg.obj).getResult().get(2).getTitle());
                        host.item3_tag4.setText(((ResultBean)msg.obj).getResult().get(3).getTitle());

                        host.item3_re3.setTag(Integer.valueOf(((ResultBean)msg.obj).getResult().get(2).getTcId()));
                        host.item3_re4.setTag(Integer.valueOf(((ResultBean)msg.obj).getResult().get(3).getTcId()));

                        item3_recoType3 = ((ResultBean)msg.obj).getResult().get(2).getRecoType();
                        item3_recoType4 = ((ResultBean)msg.obj).getResult().get(3).getRecoType();
                        item3_adUrl3 = ((ResultBean)msg.obj).getResult().get(2).getAdUrl();
                        item3_adUrl4 = ((ResultBean)msg.obj).getResult().get(3).getAdUrl();

                    }

                }else{
                    if(msg.obj!=null){
                        Toast.makeText(host.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Per-slot recoType values, written when a slot is rendered and read by onClick to pick the
     * destination. Each stays null until that slot's first fill.
     */
    private String item1_recoType1;
    private String item1_recoType2;
    private String item1_recoType3;
    private String item1_recoType4;
    private String item2_recoType1;
    private String item2_recoType2;
    private String item2_recoType3;
    private String item2_recoType4;
    private String item3_recoType1;
    private String item3_recoType2;
    private String item3_recoType3;
    private String item3_recoType4;

    /**
     * Per-slot ad URLs, used only when the slot's recoType is 0.
     */
    private String item1_adUrl1;
    private String item1_adUrl2;
    private String item1_adUrl3;
    private String item1_adUrl4;
    private String item2_adUrl1;
    private String item2_adUrl2;
    private String item2_adUrl3;
    private String item2_adUrl4;
    private String item3_adUrl1;
    private String item3_adUrl2;
    private String item3_adUrl3;
    private String item3_adUrl4;


    /**
     * Built in initData. Slots 1 and 2 of each section display with these options.
     */
    private DisplayImageOptions itemOptions;

    /**
     * Matches the clicked view by identity against the host's fields. Section slots go through
     * switchReoType with that slot's stored recoType, its boxed tcId tag and its image URL tag.
     * The other views open fixed screens.
     */
    @Override
    public void onClick(View v) {
        // Any exception here is printed and the click is dropped. Examples are a null recoType for
        // a slot never filled, or a tag of an unexpected type.
        try{
            if(v == host.re1){
                switchReoType(item1_recoType1, host.re1.getTag(), item1_adUrl1,(String) host.item1_iv1.getTag());
            }else if(v == host.re2){
                switchReoType(item1_recoType2, host.re2.getTag(), item1_adUrl2,(String) host.item1_iv2.getTag());
            }else if(v == host.re3){
                switchReoType(item1_recoType3, host.re3.getTag(), item1_adUrl3,(String) host.item1_iv3.getTag());
            }else if(v == host.re4){
                switchReoType(item1_recoType4, host.re4.getTag(), item1_adUrl4,(String) host.item1_iv4.getTag());
            }else if(v == host.item2_re1){
                switchReoType(item2_recoType1, host.item2_re1.getTag(), item2_adUrl1,(String) host.item2_iv1.getTag());
            }else if(v == host.item2_re2){
                switchReoType(item2_recoType2, host.item2_re2.getTag(), item2_adUrl2,(String) host.item2_iv2.getTag());
            }else if(v == host.item2_re3){
                switchReoType(item2_recoType3, host.item2_re3.getTag(), item2_adUrl3,(String) host.item2_iv3.getTag());
            }else if(v == host.item2_re4){
                switchReoType(item2_recoType4, host.item2_re4.getTag(), item2_adUrl4,(String) host.item2_iv4.getTag());
            }else if(v == host.item3_re1){
                switchReoType(item3_recoType1, host.item3_re1.getTag(), item3_adUrl1,(String) host.item3_iv1.getTag());
            }else if(v == host.item3_re2){
                switchReoType(item3_recoType2, host.item3_re2.getTag(), item3_adUrl2,(String) host.item3_iv2.getTag());
            }else if(v == host.item3_re3){
                switchReoType(item3_recoType3, host.item3_re3.getTag(), item3_adUrl3,(String) host.item3_iv3.getTag());
            }else if(v == host.item3_re4){
                switchReoType(item3_recoType4, host.item3_re4.getTag(), item3_adUrl4,(String) host.item3_iv4.getTag());
            }else if(v == host.btn_right){
                IntentUtil.gotoSearch(host.getActivity());
            }else if(v == host.ll_search){
                IntentUtil.gotoSearch(host.getActivity());
            }else if(v == host.ll_zhoubian){
                IntentUtil.gotoActivityList(host.getActivity(),2);
            }else if(v == host.ll_qinzi){
                IntentUtil.gotoQinzi(host.getActivity());
            }else if(v == host.ll_jingdian){
                IntentUtil.gotoFamousPlace(host.getActivity());
            }else if(v == host.ll_yanchu){
                IntentUtil.gotoPlay(host.getActivity());
            }else if(v == host.ll_jingwai){
                IntentUtil.gotoOverSeasPlace(host.getActivity());
            }else if(v == host.ll_yue){
                IntentUtil.gotoInviteFriend(host.getActivity());
            }else if(v == host.yueBtn){
                IntentUtil.gotoInviteFriend(host.getActivity());
            }else if(v == host.bottomYue){
                IntentUtil.gotoInviteFriend(host.getActivity());
            }else if(v == host.ll_camp){
                IntentUtil.gotoStudyTour(host.getActivity());
            }else if(v == host.choosecity){
                IntentUtil.gotoChooseCity(host.getActivity());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes by recoType. 1, 2 and 4 open detail screens with the id cast to Integer, and 2 also
     * passes the image URL. 3 opens a web view whose URL ends with the id. 0 opens adUrl in a web
     * view only when it is non-empty. Any other value does nothing, and a null recoType throws,
     * which onClick catches.
     */
    public void switchReoType(String recoType, Object id, String adUrl,String imgUrl){
        if(recoType.equals("1")){
            IntentUtil.gotoFamousDetail(host.getActivity(), (Integer) id, "", "");
        }else if(recoType.equals("2")){
            IntentUtil.gotoOverSeasDetailSendImage(host.getActivity(), (Integer) id, imgUrl, "");
        }else if(recoType.equals("3")){
            // The id is concatenated, not cast, so it ends the query string as its string form.
            // For example, id 42 gives a URL ending in id=42.
            IntentUtil.gotoWebView(host.getActivity(), "http://www.228.com.cn/customer/unionLoginToProductNew?lianmengid=YOUR_AFFILIATE_ID&id=" + id, "详情", true, "");
        }else if(recoType.equals("4")){
            IntentUtil.gotoHuodongDetail(host.getActivity(), (Integer) id);
        }else if(recoType.equals("0")){
            if(!TextUtils.isEmpty(adUrl)){
                IntentUtil.gotoWebView(host.getActivity(), adUrl, null, false, "");
            }
        }
    }

    /**
     * Builds the slot image options, sets the city label from the cache or the default, and
     * requests all data. It writes host.location, so the host's views must exist when this is
     * called.
     */
    public void initData(){

        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha. EXACTLY
        // scales the image down to the target view size.
        itemOptions =
                new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();


        cityName = App.CACHE.read("user_choose_city");
        if(TextUtils.isEmpty(cityName)){
            cityName = "北京";
        }

        updateLocationCity(cityName);

        getActivityMessage();
    }

    /**
     * Each section has its own callback posting its own message code. Responses can therefore
     * arrive in any order and still land in the right section.
     */
    DefaultHttpCallback weekCallback = new DefaultHttpCallback(
            new DefaultHttpCallback.EventListener() {

                @Override
                public void onSuccess(HttpResult result) {
                    processWeekResult(result);
                }

                @Override
                public void onForceClose(ExceptionHttpResult result) {
                    handler.sendMessage(handler.obtainMessage(ITEM1, "获取周末去哪儿玩失败"));
                }

                @Override
                public void onException(ExceptionHttpResult result) {
                    // The body is read and discarded. The failure message is sent whether or not
                    // the read throws.
                    try {
                        result.getResult();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(handler.obtainMessage(ITEM1, "获取周末去哪儿玩失败"));
                }
            });

    /**
     * Parses before checking for an empty body; Gson returns null for a null or empty string. An
     * empty body sends nothing. A parse error is logged and no message is sent, so the section
     * keeps its previous contents.
     */
    private void processWeekResult(HttpResult result) {

        try{
            String str = result.getResult();
            ResultBean bean = new Gson().fromJson(str, ResultBean.class);

            if(!TextUtils.isEmpty(str)){
                handler.sendMessage(handler.obtainMessage(ITEM1, bean));
            }
        } catch (Exception e) {
            ELog.e("Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same as weekCallback for the month section. Its onException sends the failure message
     * without reading the body.
     */
    DefaultHttpCallback monthCallback = new DefaultHttpCallback(
            new DefaultHttpCallback.EventListener() {

                @Override
                public void onSuccess(HttpResult result) {
                    processMonthResult(result);
                }

                @Override
                public void onForceClose(ExceptionHttpResult result) {
                    handler.sendMessage(handler.obtainMessage(ITEM2, "获取本月推荐失败"));
                }

                @Override
                public void onException(ExceptionHttpResult result) {
                    handler.sendMessage(handler.obtainMessage(ITEM2, "获取本月推荐失败"));
                }
            });

    /**
     * Same order as processWeekResult: parse first, then send only for a non-empty body.
     */
    private void processMonthResult(HttpResult result) {

        try{
            String str = result.getResult();
            ResultBean bean = new Gson().fromJson(str, ResultBean.class);
            if(!TextUtils.isEmpty(str)){
                handler.sendMessage(handler.obtainMessage(ITEM2, bean));
            }
        } catch (Exception e) {
            ELog.e("Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for the season section, posting ITEM3.
     */
    DefaultHttpCallback seasonCallback = new DefaultHttpCallback(
            new DefaultHttpCallback.EventListener() {

                @Override
                public void onSuccess(HttpResult result) {
                    processSeasonResult(result);
                }

                @Override
                public void onForceClose(ExceptionHttpResult result) {
                    handler.sendMessage(handler.obtainMessage(ITEM3, "获取当季最新失败"));
                }

                @Override
                public void onException(ExceptionHttpResult result) {
                    handler.sendMessage(handler.obtainMessage(ITEM3, "获取当季最新失败"));
                }
            });

    /**
     * Unlike the week and month handlers, this one checks emptiness before parsing, so Gson never
     * runs on an empty body.
     */
    private void processSeasonResult(HttpResult result) {

        try{
            String str = result.getResult();

            if(!TextUtils.isEmpty(str)){
                ResultBean bean = new Gson().fromJson(str, ResultBean.class);
                handler.sendMessage(handler.obtainMessage(ITEM3, bean));
            }

        } catch (Exception e) {
            ELog.e("Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Fetches the banner and, through updateActivity, the three sections for the cached city. It
     * is called from onCreate when no banner is cached, from onViewCreated when online, and from
     * initData.
     */
    private void getActivityMessage() {

        ArrayList<NameValuePair> kvs = new ArrayList<NameValuePair>();

        // Writes the default city to the cache when none is chosen. The section requests and the
        // city parameter below then read a non-empty value, so this must come before
        // updateActivity.
        String temp = App.CACHE.read("user_choose_city");
        if(TextUtils.isEmpty(temp)){
            App.CACHE.save("user_choose_city", "北京");
        }


        DefaultHttpCallback oldbigimage = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {


            @Override
            public void onSuccess(HttpResult result) {
                try {
                    String str = result.getResult();
                    ELog.i(str);
                    if(str!=null){
                        JSONObject mobj = new JSONObject(str);

                        // An absent or empty scroll array leaves both the banner and its cache
                        // unchanged. Example: a body of {"scroll":[]} sends nothing, while a
                        // non-empty array is posted with tag 1 and cached for the next onCreate.
                        if(mobj.has("scroll")&&!"[]".equals(mobj.getString("scroll"))){

                            // Posted before caching, so the banner updates even if the save is
                            // slow.
                            handler.sendMessage(handler.obtainMessage(NewActivityMainController.HANDLER_UPDATE_BANNER, 1, 0,mobj.getString("scroll")));

                            App.CACHE.save("cache_activity_scroll_image_tag",mobj.getString("scroll"));

                        	}
                    }
                } catch (Exception e) {
                    ELog.e("Exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onForceClose(ExceptionHttpResult result) {
                // handleMessage has no case for MAINIMAGE, so these failure messages change no
                // view and show no toast.
                handler.sendMessage(handler.obtainMessage(MAINIMAGE, "获取首页大图失败"));
            }

            @Override
            public void onException(ExceptionHttpResult result) {
                handler.sendMessage(handler.obtainMessage(MAINIMAGE, "获取首页大图失败"));
            }
        });

        // The section requests are queued before the banner request.
        updateActivity();

        // Banner query: first page, user id, city and the last stored coordinates.
        kvs.add(new BasicNameValuePair("page", String.valueOf(1)));
        kvs.add(new BasicNameValuePair("uid", String.valueOf(App.PREFS.getUid())));
        kvs.add(new BasicNameValuePair("city", App.CACHE.read("user_choose_city")));
        kvs.add(new BasicNameValuePair("lat", String.valueOf(App.PREFS.getLatitude())));
        kvs.add(new BasicNameValuePair("lng", String.valueOf(App.PREFS.getLongitude())));


        HttpRequest request = new HttpRequest(UrlConfig.OLDMAINBIGIMAGE,
                kvs, HttpRequest.Method.GET, oldbigimage);
        App.THREAD.execute(request);

    }



    /**
     * Message code for banner request failures; it must differ from every code handled in
     * handleMessage.
     */
    private static final int MAINIMAGE = 13;


    /**
     * Queues one cached request per section for the cached city. Each request gets its own
     * parameter list. The season endpoint is called with POST and the other two with GET.
     */
    public void updateActivity() {

        String city = App.CACHE.read("user_choose_city");

        ArrayList<NameValuePair> kv1 = new ArrayList<NameValuePair>();
        kv1.add(new BasicNameValuePair("city", city));
        CacheRequest wenkendou =
                new CacheRequest(UrlConfig.WEEKACTIVITY, kv1, HttpRequest.Method.GET, weekCallback);
        App.THREAD.execute(wenkendou);

        ArrayList<NameValuePair> kv2 = new ArrayList<NameValuePair>();
        kv2.add(new BasicNameValuePair("city", city));
        CacheRequest yueliebiaokan =
                new CacheRequest(UrlConfig.MONTHACTIVITY, kv2, HttpRequest.Method.GET, monthCallback);
        App.THREAD.execute(yueliebiaokan);


        ArrayList<NameValuePair> kv3 = new ArrayList<NameValuePair>();
        kv3.add(new BasicNameValuePair("city", city));
        CacheRequest daojishi =
                new CacheRequest(UrlConfig.SEASONCTIVITY, kv3, HttpRequest.Method.POST, seasonCallback);
        App.THREAD.execute(daojishi);



    }

    /**
     * Creates a callback that prints a response body to standard output. No request is issued
     * here.
     */
    private void testUrl() {
        DefaultHttpCallback bokaobar = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {


            @Override
            public void onSuccess(HttpResult result) {
                try {
                    String str = result.getResult();
                    if(str!=null){
                        System.out.println("================test="+str);
                    }
                } catch (Exception e) {
                    ELog.e("Exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onForceClose(ExceptionHttpResult result) {
            }

            @Override
            public void onException(ExceptionHttpResult result) {

            }
        });


    }

    /**
     * Handles only request code 10 with RESULT_OK: it re-reads the city from the cache, falling
     * back to the default, and updates the label. Other codes and results are ignored, and no data
     * is reloaded here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode ==  Activity.RESULT_OK){
            switch (requestCode) {

                case 10://城市切换

                    cityName = App.CACHE.read("user_choose_city");
                    if(TextUtils.isEmpty(cityName)){
                        cityName = "北京";
                    }
                    updateLocationCity(cityName);
                    break;
            }
        }
    }

    /**
     * Updates the field and the host's label. For example, a city of X shows "in X". host.location
     * must already exist.
     */
    public void updateLocationCity(String city) {
        this.cityName = city;
        host.location.setText("in "+city);
    }
}
