// Stand-in for the maker's adf library, which no registry serves: only the members this app uses.
package com.jalvirex.adf.core.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The member's items by key. The app's sign-in fills it; that code is not in this project.
 */
public class MemberCache {
	private final Map<String, Object> items = new HashMap<String, Object>();

	public void putCacheItem(String key, Object value) {
		items.put(key, value);
	}

	/** The item as a String, null when absent. */
	public String getStringCacheItem(String key) {
		Object item = items.get(key);
		return item == null ? null : item.toString();
	}
}
