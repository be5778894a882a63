/*
 * Serializable holder for one update offer: the version number, a force flag where "1" means
 * forced, the download URL and the release notes.
 */
package com.android.devtool.update;

import java.io.Serializable;

public class VersionInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public double version;
	public String isforceUpdate;
	public String update_url;
	public String update_text;
}
