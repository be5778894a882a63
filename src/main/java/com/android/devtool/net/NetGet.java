/*
 * Fetches the body of one URL with a blocking HTTP GET and returns it decoded as UTF-8. The URL is
 * fixed at construction, so doGet can be repeated against it.
 */
package com.android.devtool.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP GET请求 */
public class NetGet {
	private String url;

	public NetGet(String url) {
		this.url = url;
	}

	/** 返回响应内容（UTF-8），失败返回null */
	public String doGet() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4 KB chunks until end of stream, holding the whole body in memory before it
			// is decoded.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
