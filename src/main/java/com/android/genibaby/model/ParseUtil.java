/*
 * Fetches JSON from a URL and turns it into model beans: a sorted list of NewsBean for an article
 * feed, or a CheckValidBean for a code check. Both methods fetch synchronously with NetGet.doGet()
 * and return null when the response is rejected by JsonUtils.checkStringIsNull or fails to parse.
 * The single instance comes from a nested holder class and is created on the first getInstance()
 * call.
 */
package com.android.genibaby.model;

import com.android.devtool.net.NetGet;
import com.android.devtool.util.JsonUtils;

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

	/**
	 * Each top-level key of the response maps to one article object, and the key names themselves
	 * are discarded. An object with no keys yields null, since names() is then null.
	 */
	public List<NewsBean> obtainNews(String web) {
		NetGet get = new NetGet(web);
		String jsonstr = get.doGet();
		if (JsonUtils.checkStringIsNull(jsonstr)) {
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
						// getJSONObject throws when a value is not an object, and the catch below
						// then drops the whole list and returns null.
						JSONObject body = json.getJSONObject(key);
						bean.id=JsonUtils.validStringIsNull(body,"id");
						bean.title=JsonUtils.validStringIsNull(body,"title");
						bean.description=JsonUtils.validStringIsNull(body,"description");
						bean.fileUrl=JsonUtils.validStringIsNull(body,"fileUrl");
						bean.link=JsonUtils.validStringIsNull(body,"link");
						bean.short_title=JsonUtils.validStringIsNull(body,"short_title");
						bean.author=JsonUtils.validStringIsNull(body,"author");
						bean.url=JsonUtils.validStringIsNull(body,"url");
						bean.add_time=JsonUtils.validStringIsNull(body,"add_time");
					}
				}
				if (list != null && !list.isEmpty()) {
					// Sorts in descending order by numeric id, e.g. ids 9, 11, 10 become 11, 10,
					// 9.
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
		if (JsonUtils.checkStringIsNull(jsonstr)) {
			try {
				// message and data are read as strings and parsed again as objects. If either is
				// absent, its fields stay unset, but the bean is still returned.
				bean = new CheckValidBean();
				JSONObject json = new JSONObject(jsonstr);
				String messageStr = JsonUtils.validStringIsNull(json,"message");
				if (JsonUtils.checkStringIsNull(messageStr)) {
					JSONObject message = new JSONObject(messageStr);
					bean.text = JsonUtils.validStringIsNull(message,"text");
					bean.code = JsonUtils.validStringIsNull(message,"code");
				}
				String dataStr = JsonUtils.validStringIsNull(json,"data");
				if (JsonUtils.checkStringIsNull(dataStr)) {
					JSONObject data = new JSONObject(dataStr);
					bean.isOk = JsonUtils.validStringIsNull(data,"isOk");
					bean.tips = JsonUtils.validStringIsNull(data,"tips");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed body discards the partly filled bean, so callers see null, just as
				// for an empty response.
				bean = null;
			}
			
		}
		return bean;
	}

	private static final class ParseUtilInstance {
		private static final ParseUtil instance = new ParseUtil();
	}

	
}
