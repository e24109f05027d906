// Stand-in for the maker's adf library, which no registry serves: only the members this app uses.
package com.jalvirex.adf.tools;

public class Utilities {

	public static boolean isEmptyAsString(String value) {
		return value == null || value.length() == 0;
	}
}
