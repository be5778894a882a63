/*
 * Serializable holder of three action text fields, all public strings.
 */
package com.android.genibaby.model;

public class YogaDeacBean extends BaseGeniBean {

	private static final long serialVersionUID = 1L;
	
	public String actionSubject;
	
	public String actionDetailName;
	
	public String actionDetailDeac;

}
