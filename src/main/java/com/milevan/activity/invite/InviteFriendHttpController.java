/*
 * Sends an invitation form to the server and reports the outcome through a Handler. activityDetail
 * packs the fields and the stored user id into GET parameters and runs the request on App.THREAD.
 * reqDetailCallback then posts one YUEURL message holding either the raw response text or a fixed
 * failure text. It posts nothing when the response text is null or the request is force-closed.
 */
package com.milevan.activity.invite;

import android.content.Context;
import android.os.Handler;

import com.milevan.UrlConfig;
import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InviteFriendHttpController {

    /**
     * The message code that InviteFriend.handleMessage switches on.
     */
    public static final int YUEURL = 10;
    private Handler handler;
    private Context context;

    /**
     * This constructor leaves context null.
     */
    public InviteFriendHttpController(Handler handler) {
        this.handler = handler;
    }

    public InviteFriendHttpController(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    // 活动详情
    public void activityDetail(String tcTourId, String startDate,
                               String babyMiniAge, String babyMaxAge, String participantCount,
                               String tourName, String place, String tourType,
                               String tcTourImg, String tcTourTitle) {

        ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
        // The user id is read from App.PREFS at the moment of each call.
        nvp.add(new BasicNameValuePair("omUserId", String.valueOf(App.PREFS
                .getUid())));
        // String.valueOf turns a null argument into the text "null", so a missing intent extra
        // reaches the server as that word.
        nvp.add(new BasicNameValuePair("tcTourId", String.valueOf(tcTourId)));
        nvp.add(new BasicNameValuePair("startDate", String.valueOf(startDate)));
        nvp.add(new BasicNameValuePair("babyMiniAge", String
                .valueOf(babyMiniAge)));
        nvp.add(new BasicNameValuePair("babyMaxAge", String
                .valueOf(babyMaxAge)));
        nvp.add(new BasicNameValuePair("participantCount", String
                .valueOf(participantCount)));
        nvp.add(new BasicNameValuePair("tourName", String.valueOf(tourName)));
        nvp.add(new BasicNameValuePair("place", String.valueOf(place)));
        nvp.add(new BasicNameValuePair("tourType", String.valueOf(tourType)));
        nvp.add(new BasicNameValuePair("tcTourImg", String.valueOf(tcTourImg)));
        nvp.add(new BasicNameValuePair("tcTourTitle", String
                .valueOf(tcTourTitle)));
        // The same callback field handles every request made by this controller. Replies are
        // passed back to the handler's thread through sendMessage.
        HttpRequest req = new HttpRequest(UrlConfig.YUE, nvp,
                HttpRequest.Method.GET, reqDetailCallback);
        App.THREAD.execute(req);
    }


    private final DefaultHttpCallback reqDetailCallback = new DefaultHttpCallback(
            new DefaultHttpCallback.EventListener() {
                @Override
                public void onSuccess(HttpResult results) {
                    try {
                        String r = results.getResult();
                        ELog.i(r);
                        // A null result posts no message, so handleMessage never runs for that
                        // request.
                        if (r != null) {
                            handler.sendMessage(handler.obtainMessage(
                                    InviteFriendHttpController.YUEURL, r));
                        }
                    } catch (Exception e) {
                        ELog.e("Exception:" + e.getMessage());
                        // The failure text is plain text rather than JSON, so handleMessage treats
                        // it as an unparsable reply and shows its retry toast.
                        handler.sendMessage(handler
                                .obtainMessage(InviteFriendHttpController.YUEURL,
                                        "获取约活动失败"));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(ExceptionHttpResult result) {
                    handler.sendMessage(handler.obtainMessage(
                            InviteFriendHttpController.YUEURL, "获取约活动失败"));
                }

                @Override
                public void onForceClose(ExceptionHttpResult result) {

                }

            });
}
