/*
 * Uploads a local image file by POST on the app's thread executor and reports the outcome through
 * UploadImgCallBack. A missing file is reported at once, without any request. A successful
 * response is parsed as JSON with Gson; the first data item's src and thumb become the URL pair,
 * while empty data, a parse error, a forced close or an exception all report failure with null
 * URLs.
 */
package com.milevan.util;

import com.google.gson.Gson;
import com.milevan.UrlConfig;
import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetUploadUtils {
	
	/**
	 * 上传成功后返回 response => [src,thumb] 失败的话为NULL
	 * 
	 * @param path
	 * @param callback
	 */
	public static void uploadImage(String path, final UploadImgCallBack callback) {
		File f = new File(path);
		if (!f.exists()) {
			callback.result(false, "文件不存在", null);
			return;
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// Sent as a form field beside the file part named "img".
		params.add(new BasicNameValuePair("dir", "baby"));
		DefaultHttpCallback reqUploadCallback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
			@Override
			public void onSuccess(HttpResult result) {
				// Set before each callback call, so an exception thrown from inside the callback
				// does not trigger a second, failing report.
				boolean reported = false;
				try {
					String s = result.getResult();
					UploadImgResultBean u_bean = new Gson().fromJson(s, UploadImgResultBean.class);
					if (u_bean.data == null || u_bean.data.isEmpty()) {
						reported = true;
						callback.result(false, u_bean.msg, null);
					} else {
						// Only the first uploaded item is used, ordered as src then thumb.
						String[] urls = new String[]{u_bean.data.get(0).src,u_bean.data.get(0).thumb};
						reported = true;
						callback.result(true, u_bean.msg, urls);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (!reported) {
						callback.result(false, null, null);
					}
				}
			}
			
			@Override
			public void onForceClose(ExceptionHttpResult result) {
				callback.result(false, null, null);
			}
			
			@Override
			public void onException(ExceptionHttpResult result) {
				callback.result(false, null, null);
			}
		});
		HttpRequest req = new HttpRequest(UrlConfig.IMG_UPLOAD_URL, params, new BasicNameValuePair("img", path), null, HttpRequest.Method.POST, reqUploadCallback);
		App.THREAD.execute(req);
	}
	
	public interface UploadImgCallBack {
		public void result(boolean result, String msg, String[] result_url);
	}
	
	public class UploadImgResultBean {
		public String code;
		public List<ImgSrcData> data;// 正确 可为NULL
		public String msg;
	}
	
	public class ImgSrcData {
		/**
		 * Gson fills these private fields by reflection from the JSON keys.
		 */
		private String src;
		private String thumb;
	}
	
}
