/*
 * Helpers for reading JSON replies: URL and HTML decoding of strings, and getters that fall back
 * to a default when the object or key is null or the value is JSON null. It also has a content
 * check for strings, and getData, which fetches a URL with NetGet and returns one decoded field.
 * Decoding failures return the empty string.
 */
package com.android.devtool.util;

import android.text.Html;

import com.android.devtool.net.NetGet;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	/** 字符串解码 */
	public static String decodeURL(String str){
		String result = "";
		try {
			// The string is HTML-unescaped twice, then each % becomes %25 before URL decoding. As
			// a result, percent escapes stay literal and only + turns into a space: "a%20b+c"
			// gives "a%20b c".
			str = Html.fromHtml(Html.fromHtml(str).toString()).toString();
			result = URLDecoder.decode(str.replaceAll("%", URLEncoder.encode("%")),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 字符串解码 */
	public static String decode(String str){
		String result = "";
		try {
			// Unlike decodeURL, percent escapes are decoded here; a malformed escape throws
			// IllegalArgumentException, which is not caught.
			result = URLDecoder.decode(str,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 校验JsonOjbect中的某个字符串 */
	public static String validStringIsNull(JSONObject object,String params) throws JSONException{
		String result = null;
		// Missing keys and JSON null both give null; present values go through decodeURL.
		if(object != null && !object.isNull(params)){
			result = JsonUtils.decodeURL(object.getString(params));
		}
		return result;
	}
	
	/** 校验JsonOjbect中的某个字符串 */
	public static String validStringIsNullWithoutDecode(JSONObject object,String params) throws JSONException{
		String result = null;
		if(object != null && !object.isNull(params)){
			result = object.getString(params);
		}
		return result;
	}
	
	/** 检验JsonOjbject中的某个Boolean值是否为NULL */
	public static boolean validBooleanIsNull(JSONObject object,String params){
		boolean result = false;
		if(object != null && !object.isNull(params)){
			try {
				// A value that cannot be read as a boolean falls back to false, since the
				// JSONException is swallowed.
				result = object.getBoolean(params);
			} catch (JSONException e) {}
		}
		return result;
	}
	
	/** 校验JsonOjbject中的某个数字 */
	public static double validDoubleIsNull(JSONObject object,String params){
		double result = 0;
		if(object != null && !object.isNull(params)){
			try {
				result = object.getDouble(params);
			} catch (JSONException e) {}
		}
		return result;
	}
	
	/** 校验JsonOjbject中的某个Int */
	public static int validIntIsNull(JSONObject object,String params){
		int result = 0;
		if(object != null && !object.isNull(params)){
			try {
				result = object.getInt(params);
			} catch (JSONException e) {}
		}
		return result;
	}
	
	/** 校验JsonOjbject中的某个Int */
	public static int validIntIsNull(JSONObject object,String params,int defaultValue){
		// Same as the getter above, but the caller picks the fallback, for example -1 to tell a
		// missing key from a stored 0.
		int result = defaultValue;
		if(object != null && !object.isNull(params)){
			try {
				result = object.getInt(params);
			} catch (JSONException e) {}
		}
		return result;
	}
	
	/** 获取服务的静态接口 */
	public static String getData(String url,String infoname) throws JSONException{
		NetGet netGet = new NetGet(url);
		String str = netGet.doGet();
		String result = null;
		// An empty, blank or literal "null" body yields null without parsing; a body that is not a
		// JSON object throws JSONException to the caller.
		if(checkStringIsNull(str)){
			JSONObject infoObject = new JSONObject(str);
			result = validStringIsNull(infoObject, infoname);
		}
		return result;
	}
	
	/** 判断字符串不为空 */
	public static boolean checkStringIsNull(String str){
		boolean result = false;
		// Returns true only when the string has content: not null, not blank and not exactly
		// "null".
		if(str != null && !"".equals(str.trim()) && !"null".equals(str)){
			result = true;
		}
		return result;
	}
}
