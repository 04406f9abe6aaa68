package com.milevan.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.ParseException;

/**
 * 请求结果，响应体已整个读入，可多次读取
 */
public class HttpResult {
	private byte[] content;

	public HttpResult(byte[] content) {
		this.content = content;
	}

	public void writeTo(OutputStream outstream) throws IOException {
		if (content != null) {
			outstream.write(content);
		}
	}

	public InputStream getContent() throws IllegalStateException, IOException {
		return new ByteArrayInputStream(content == null ? new byte[0] : content);
	}

	public String getResult() throws ParseException, IOException {
		return getResult("UTF-8");
	}

	public String getResult(String charset) throws ParseException, IOException {
		return content == null ? null : new String(content, charset);
	}
}
