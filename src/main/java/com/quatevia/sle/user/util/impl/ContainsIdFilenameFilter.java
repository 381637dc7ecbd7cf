/*
 * Accepts a directory entry whose name contains the given id as a case-sensitive substring.
 */
package com.quatevia.sle.user.util.impl;

import java.io.File;
import java.io.FilenameFilter;

public class ContainsIdFilenameFilter implements FilenameFilter {

	private String id;

	public ContainsIdFilenameFilter(String id) {
		this.id = id;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.contains(id);
	}

}
