/*
 * One article entry, filled field by field by ParseUtil.obtainNews; DataComparator orders lists of
 * these by id.
 */
package com.android.genibaby.model;

public class NewsBean extends BaseGeniBean {

	private static final long serialVersionUID = 1L;

	public String add_time;//时间
	
	public String short_title;//新闻标题
	
	public String author;//作者
	
	public String id;//id
	
	public String title;
	
	public String url;
	
	public String link;
	
	public String fileUrl;
	
	public String description;//描述
	
}
