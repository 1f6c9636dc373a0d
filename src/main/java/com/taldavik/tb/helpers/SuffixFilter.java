/*
 * File name filter that accepts names ending with the given suffix, compared case-sensitively and
 * with no dot added.
 */
package com.taldavik.tb.helpers;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {
	final String suffix;

	SuffixFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(suffix);
	}
}
