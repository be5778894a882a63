/*
 * Builds download URLs by joining SERVER with file-name suffixes, one for the full set and one per
 * range from 17-20 through 37-40. FREE_SUFFIX has no matching URL constant here, so a URL for it
 * has to be built from SERVER elsewhere.
 */
package com.android.genibaby.model;

public class DownloadData {

	public static final String SERVER = "http://app.app-host.example:8080/";

	public static final String FREE_SUFFIX = "free.e";
	
	public static final String ALL_SUFFIX = "data.e";
	
	public static final String DATA_1720_SUFFIX = "17-20.e";
	
	public static final String DATA_2124_SUFFIX = "21-24.e";
	
	public static final String DATA_2528_SUFFIX = "25-28.e";
	
	public static final String DATA_2932_SUFFIX = "29-32.e";
	
	public static final String DATA_3336_SUFFIX = "33-36.e";
	
	public static final String DATA_3740_SUFFIX = "37-40.e";

	/**
	 * Each URL is SERVER, which already ends in '/', followed directly by its suffix.
	 */
	public static final String ALL_URL = SERVER + ALL_SUFFIX;
	
	public static final String DATA_1720_URL = SERVER + DATA_1720_SUFFIX;
	
	public static final String DATA_2124_URL = SERVER + DATA_2124_SUFFIX;
	
	public static final String DATA_2528_URL = SERVER + DATA_2528_SUFFIX;
	
	public static final String DATA_2932_URL = SERVER + DATA_2932_SUFFIX;
	
	public static final String DATA_3336_URL = SERVER + DATA_3336_SUFFIX;
	
	public static final String DATA_3740_URL = SERVER + DATA_3740_SUFFIX;
	
}
