package com.android.genibaby.util;

import com.android.genibaby.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds drawables by name prefix, reading the fields of R.drawable.
 */
public class ResourceUtil {
	private static final String ACTIONDETAIL_PREFIX = "actiondetail_";

	/** All "actiondetail_<action>_<n>" names, in MyComparator order */
	public static List<String> picNameList = new ArrayList<String>();
	/** name -> drawable id */
	public static Map<String, Integer> picMap = new HashMap<String, Integer>();
	/** "actiondetail_<action>" -> its picture names, in order */
	public static Map<String, List<String>> picNameMap = new HashMap<String, List<String>>();

	/**
	 * Ids of the drawables whose names start with prefix, ordered by MyComparator on the names
	 * (action_2 before action_10).
	 */
	public static List<Integer> getResource(String prefix) {
		Map<String, Integer> ids = new HashMap<String, Integer>();
		List<String> names = findNames(prefix, ids);
		List<Integer> result = new ArrayList<Integer>();
		for (String name : names) {
			result.add(ids.get(name));
		}
		return result;
	}

	/**
	 * Fills picNameList, picMap and picNameMap with the yoga action pictures.
	 */
	public static void getResource() {
		Map<String, Integer> ids = new HashMap<String, Integer>();
		List<String> names = findNames(ACTIONDETAIL_PREFIX, ids);
		Map<String, List<String>> groups = new HashMap<String, List<String>>();
		for (String name : names) {
			String group = name.substring(0, name.lastIndexOf('_'));
			List<String> list = groups.get(group);
			if (list == null) {
				list = new ArrayList<String>();
				groups.put(group, list);
			}
			list.add(name);
		}
		picMap = ids;
		picNameMap = groups;
		picNameList = names;
	}

	private static List<String> findNames(String prefix, Map<String, Integer> ids) {
		List<String> names = new ArrayList<String>();
		for (Field field : R.drawable.class.getFields()) {
			String name = field.getName();
			if (name.startsWith(prefix)) {
				try {
					ids.put(name, field.getInt(null));
					names.add(name);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		Collections.sort(names, new MyComparator<String>());
		return names;
	}
}
