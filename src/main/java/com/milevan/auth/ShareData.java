package com.milevan.auth;

/**
 * What a share sends: message kind, action, title, text, link and picture.
 */
public interface ShareData {
    public AuthAdapter.MessageType getShareType();

    public int getActionType();

    public String getShareTitle();

    public String getShareContent();

    public String getShareLinkUrl();

    public String getShareImageUrl();
}
