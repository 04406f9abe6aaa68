package com.tencent.weibo.component.sso;

public class WeiboToken {

    /**
     * Access Token
     */
    public String accessToken;

    /**
     * Access Token的过期期限
     */
    public long expiresIn;

    /**
     * 用户的OpenID
     */
    public String openID;

    /**
     * 刷新Token<br>
     */
    public String refreshToken;

    /**
     * omas key
     */
    public String omasKey;

    /**
     * omas token
     */
    public String omasToken;
}
