/*
 * Holds a scenic spot's detail reply as a code plus a nested Result, which carries the collect
 * flag, booking ids and a Scenery with names, texts, images and coordinates. It is Serializable,
 * and it implements ShareData by building the share title, link and image from the nested Scenery.
 * Each share getter allows a missing result or scenery and puts null in its place.
 */
package com.milevan.activity.detail;

import com.milevan.android.App;
import com.milevan.auth.AuthAdapter;
import com.milevan.auth.ShareData;
import com.milevan.tools.ELog;

import java.io.Serializable;
import java.util.List;

public class ScenicDetailEBean implements Serializable,ShareData {
    private int code;
    private Result result;
    public Result getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result implements Serializable {
        /**
         * The activity reads 0 as not collected and any other value as collected.
         */
        private int isCollect;
        private String priceId;
        /**
         * refId is an int while priceId is a String; both are appended to the booking URL.
         */
        private int refId;
        private ScenicDetailEBean.Scenery scenery;

        public ScenicDetailEBean.Scenery getScenery() {
            return scenery;
        }

        public void setScenery(ScenicDetailEBean.Scenery scenery) {
            this.scenery = scenery;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public String getPriceId() {
            return priceId;
        }

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }

        public int getRefId() {
            return refId;
        }

        public void setRefId(int refId) {
            this.refId = refId;
        }
    }

    public static class Scenery implements Serializable {
        /**
         * Kept as a String; the comment screen launch parses it to an int.
         */
        private String sceneryId;
        private String amount;
        private String amountAdvice;
        private String intro;
        private String sceneryName;
        private String buyNotice;
        private String lon;
        private String lat;

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getSceneryName() {
            return sceneryName;
        }

        public void setSceneryName(String sceneryName) {
            this.sceneryName = sceneryName;
        }

        public String getBuyNotice() {
            return buyNotice;
        }

        public void setBuyNotice(String buyNotice) {
            this.buyNotice = buyNotice;
        }

        /**
         * First entry is used as the share image, the invite image and the collect image.
         */
        private List<String> imgs;

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSceneryId() {
            return sceneryId;
        }

        public void setSceneryId(String sceneryId) {
            this.sceneryId = sceneryId;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getAmountAdvice() {
            return amountAdvice;
        }

        public void setAmountAdvice(String amountAdvice) {
            this.amountAdvice = amountAdvice;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * Null-safe access shared by the share getters, so a bean without a result can still be
     * shared.
     */
    private Scenery shareScenery() {
        return result == null ? null : result.getScenery();
    }
    @Override
    public AuthAdapter.MessageType getShareType() {
        return AuthAdapter.MessageType.TEXT_IMAGE;
    }

    @Override
    public int getActionType() {
        // Fixed -1 for every instance.
        return -1;
    }

    @Override
    public String getShareTitle() {
        // A null name is concatenated as the text "null".
        Scenery s = shareScenery();
        String name = s == null ? null : s.sceneryName;
        return "#景点场所#，小伙伴们我正在偶们参加("+name+")";
    }

    @Override
    public String getShareContent() {
        // Fixed text that does not depend on the spot.
        return "下载偶们，轻松解决带孩子去哪儿玩的难题！亲们快来看看吧！偶们下载链接：http://a.app.qq.com/o/simple.jsp?pkgname=com.milevan";
    }

    @Override
    public String getShareLinkUrl() {
        // A null id is likewise concatenated as "null". The current user's uid is appended on
        // every call.
        Scenery s = shareScenery();
        String id = s == null ? null : s.sceneryId;
        String url="http://share.example/Share/Scenery?sceneryId="+id+"&omUserId="+App.USER.getUid();
        // Logs the same query part that the link carries.
        ELog.i("share+++++++++sceneryId="+id+"&omUserId="+App.USER.getUid());
        return url;
    }

    @Override
    public String getShareImageUrl() {
        Scenery s = shareScenery();
        // The first image, or null when the scenery or its image list is missing or empty.
        return s == null || s.imgs == null || s.imgs.isEmpty() ? null : s.imgs.get(0);
    }
}
