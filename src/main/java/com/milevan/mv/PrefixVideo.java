package com.milevan.mv;

/**
 * 一段亲子 MV：标题、封面图、播放页地址
 */
public class PrefixVideo {
	protected String title;
	protected String pic;
	protected String url;

	public PrefixVideo(String title, String pic, String url) {
		this.title = title;
		this.pic = pic;
		this.url = url;
	}
}
