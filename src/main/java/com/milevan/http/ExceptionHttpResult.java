package com.milevan.http;

/**
 * 失败的请求：连接出错、服务器返回错误码，或请求被强行中断
 */
public class ExceptionHttpResult extends HttpResult {
	private boolean forceClose;

	public ExceptionHttpResult(byte[] content, boolean forceClose) {
		super(content);
		this.forceClose = forceClose;
	}

	public boolean isForceClose() {
		return forceClose;
	}
}
