package com.android.genibaby.model;

import com.android.devtool.net.NetGet;
import com.android.devtool.util.DevUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

	public static ParseUtil getInstance() {
		return ParseUtilInstance.instance;
	}

	public List<NewsBean> obtainNews(String web) {
		NetGet get = new NetGet(web);
		String jsonstr = get.doGet();
		if (DevUtils.checkStringIsNull(jsonstr)) {
			try {
				JSONObject json = new JSONObject(jsonstr);
				JSONArray keyarray = json.names();
				List<NewsBean> list = null;
				NewsBean bean = null;
				if (keyarray != null) {
					list = new ArrayList<NewsBean>();
					int keylen = keyarray.length();
					for (int i = 0; i < keylen; i++) {
						String key = keyarray.getString(i);
						bean = new NewsBean();
						list.add(bean);
						JSONObject body = json.getJSONObject(key);
						bean.id=DevUtils.validStringIsNull(body,"id");
						bean.title=DevUtils.validStringIsNull(body,"title");
						bean.description=DevUtils.validStringIsNull(body,"description");
						bean.fileUrl=DevUtils.validStringIsNull(body,"fileUrl");
						bean.link=DevUtils.validStringIsNull(body,"link");
						bean.short_title=DevUtils.validStringIsNull(body,"short_title");
						bean.author=DevUtils.validStringIsNull(body,"author");
						bean.url=DevUtils.validStringIsNull(body,"url");
						bean.add_time=DevUtils.validStringIsNull(body,"add_time");
					}
				}
				if (list != null && !list.isEmpty()) {
					Collections.sort(list, new DataComparator());
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return null;
	}
	
	public CheckValidBean checkValid(String web) {
		NetGet get = new NetGet(web);
		String jsonstr = get.doGet();
		CheckValidBean bean = null;
		if (DevUtils.checkStringIsNull(jsonstr)) {
			try {
				bean = new CheckValidBean();
				JSONObject json = new JSONObject(jsonstr);
				String messageStr = DevUtils.validStringIsNull(json,"message");
				if (DevUtils.checkStringIsNull(messageStr)) {
					JSONObject message = new JSONObject(messageStr);
					bean.text = DevUtils.validStringIsNull(message,"text");
					bean.code = DevUtils.validStringIsNull(message,"code");
				}
				String dataStr = DevUtils.validStringIsNull(json,"data");
				if (DevUtils.checkStringIsNull(dataStr)) {
					JSONObject data = new JSONObject(dataStr);
					bean.isOk = DevUtils.validStringIsNull(data,"isOk");
					bean.tips = DevUtils.validStringIsNull(data,"tips");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
			
		}
		return bean;
	}

	private static final class ParseUtilInstance {
		private static final ParseUtil instance = new ParseUtil();
	}

	
}
