package com.android.genibaby.model;

import java.util.Comparator;

public class DataComparator implements Comparator<NewsBean> {

	@Override
	public int compare(NewsBean object1, NewsBean object2) {
		// Ids are numbers: a longer id is the larger one
		return object2.id.length() != object1.id.length() ? object2.id.length() - object1.id.length()
				: object2.id.compareToIgnoreCase(object1.id);
	}

}
