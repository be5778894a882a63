/*
 * Orders objects by the number in their text after the first '_', with any further underscores
 * read as decimal points; for example "track_1_5" becomes 1.5 and sorts before "track_2", which
 * becomes 2.
 */
package com.android.genibaby.util;

import java.util.Comparator;

/**
 * Comparator utility class
 * 
 * 
 */
public class MyComparator<T> implements Comparator<T> {
	@Override
	public int compare(T o1, T o2) {
		String s1 = o1.toString(), s2 = o2.toString();
		s1 = s1.substring(s1.indexOf('_') + 1).replaceAll("_", ".");
		s2 = s2.substring(s2.indexOf('_') + 1).replaceAll("_", ".");

		// Float.parseFloat throws NumberFormatException when the remaining text is not a number.
		float result = Float.parseFloat(s1) - Float.parseFloat(s2);
		if (result > 0) {
			return 1;
		} else if (result < 0) {
			return -1;
		} else {
			return 0;
		}
	}
}
