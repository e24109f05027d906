// Stand-in for the maker's adf library, which no registry serves: only the members this app uses.
package com.jalvirex.adf.core.cache;

/**
 * The one cache of the running app; it holds the signed-in member's items.
 */
public class DataCache {
	private static final DataCache INSTANCE = new DataCache();
	private final MemberCache cache = new MemberCache();

	public static DataCache getInstance() {
		return INSTANCE;
	}

	public MemberCache getCache() {
		return cache;
	}
}
