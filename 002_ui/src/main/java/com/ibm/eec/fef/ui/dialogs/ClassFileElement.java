/*
 * Describes one class found inside an archive by holding the archive, the class's dotted path and
 * its simple name. Equality and hashing go by archive name plus path.
 */
package com.ibm.eec.fef.ui.dialogs;

import java.util.zip.ZipFile;

class ClassFileElement implements Comparable<ClassFileElement> {
	public static final String copyright = "(C) Copyright Example Vendor 2008.";

	private ZipFile jar;
	private String path;
	private String name;

	public ClassFileElement(ZipFile jar, String path, String name) {
		this.jar = jar;
		this.path = path;
		this.name = name;
	}

	public boolean equals(Object o) {
		if (o instanceof ClassFileElement) {
			ClassFileElement other = (ClassFileElement) o;
			return (jar.getName() + "|" + path).equals(other.jar.getName() + "|" + other.path);
		}
		return false;
	}

	public int hashCode() {
		return (jar.getName() + path).hashCode();
	}

	/**
	 * Sorts by simple name ignoring case, then by exact case, then by archive name the same two
	 * ways, so "bar" comes before "Foo", and "Foo" before "foo".
	 */
	public int compareTo(ClassFileElement o) {
		int retval = name.compareToIgnoreCase(o.name);
		if (retval == 0)
			retval = name.compareTo(o.name);
		if (retval == 0)
			retval = jar.getName().compareToIgnoreCase(o.jar.getName());
		if (retval == 0)
			retval = jar.getName().compareTo(o.jar.getName());
		return retval;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public ZipFile getJar() {
		return jar;
	}
}
