package com.milevan.http;

/**
 * 按结果分发给 EventListener：成功、出错、被强行中断。在请求所在的后台线程上回调。
 */
public class DefaultHttpCallback implements HttpCallback {

	public static interface EventListener {
		void onSuccess(HttpResult result);

		void onException(ExceptionHttpResult result);

		void onForceClose(ExceptionHttpResult result);
	}

	private EventListener listener;
	private boolean busy;

	public DefaultHttpCallback(EventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isBusy() {
		return busy;
	}

	@Override
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	@Override
	public void onEvent(HttpResult info) {
		if (info instanceof ExceptionHttpResult) {
			ExceptionHttpResult e = (ExceptionHttpResult) info;
			if (e.isForceClose()) {
				listener.onForceClose(e);
			} else {
				listener.onException(e);
			}
		} else {
			listener.onSuccess(info);
		}
	}
}
