package com.android.genibaby.model;

import java.util.Comparator;

public class DataComparator implements Comparator<NewsBean> {

	@Override
	public int compare(NewsBean object1, NewsBean object2) {
		int index = object2.id.compareToIgnoreCase(object1.id);
		return index;
	}

}
