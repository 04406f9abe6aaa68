/*
 * Holds one image address, set in the constructor and never changed afterwards.
 */
package com.milevan.widget.file;

/**
 * 一张图片(网络地址)
 */
public class ImageData {
	private String url;

	public ImageData(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
