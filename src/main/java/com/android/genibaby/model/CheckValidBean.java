/*
 * Result of a code check, filled by ParseUtil.checkValid from JSON.
 */
package com.android.genibaby.model;

public class CheckValidBean extends BaseGeniBean {

	private static final long serialVersionUID = 1L;

	// message
	public String text;
	public String code;

	// data
	public String isOk;
	public String tips;

}
