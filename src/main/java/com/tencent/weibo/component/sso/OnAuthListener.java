package com.tencent.weibo.component.sso;

public interface OnAuthListener {

    /**
     * 上报认证错误信息
     *
     * @param errCode 错误码
     * @param errInfo 错误信息
     */
    void onAuthFail(int errCode, String errInfo);

    /**
     * 当前微博版本不匹配
     */
    void onWeiboVersionMisMatch();

    /**
     * 上报认证信息并返回授权结果
     *
     * @param accessToken Token
     * @param token   WeiboToken对象，包含token信息。
     */
    void onAuthPassed(String accessToken, WeiboToken token);

    /**
     * 未安装微博
     */
    void onWeiBoNotInstalled();
}
