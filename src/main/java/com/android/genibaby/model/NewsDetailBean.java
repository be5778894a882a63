/*
 * Serializable holder of an article's detail fields, all kept as public strings, including
 * numeric-looking ones such as article_id and cat_id.
 */
package com.android.genibaby.model;

public class NewsDetailBean extends BaseGeniBean {

	private static final long serialVersionUID = 1L;
	
	public String article_id;
	
	public String title;
	
	public String author;
	
	public String author_email;
	
	public String keywords;
	
	public String article_type;
	
	public String is_open;
	
	public String add_time;
	
	public String description;
	
	public String content;
	
	public String cat_id;

}
