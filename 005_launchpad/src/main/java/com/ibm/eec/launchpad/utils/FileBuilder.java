package com.ibm.eec.launchpad.utils;

import java.io.File;
import java.util.Vector;

/**
 * {@link FileBuilder} is used to modify the contents of files.
 * 
 * Call load to read the file, then one of the append or prepend methods,
 * then store to write the file.
 */
public class FileBuilder {
	
	/**
	 * Target file. Both constructors resolve it to an absolute path only when load or store runs.
	 */
	private File file;
	
	/**
	 * Content fragments in order. store joins them with "\n", so one element is not always one
	 * line.
	 */
	private Vector<String> lines = new Vector<String>();
	
	/**
	 * Creates file builder object for the given file.
	 * This should be the entire path and filename.
	 * 
	 * @param file
	 */
	public FileBuilder(File file) {
		this.file = file;
	}
	
	/**
	 * Creates file builder object for the given file.
	 * This should be the entire path and filename.
	 * 
	 * @param path
	 */
	public FileBuilder(String path) {
		this.file = new File(path);
	}
	
	/**
	 * Adds the given text after the current contents.
	 * 
	 * @param text
	 * @return
	 */
	public FileBuilder append(String text) {
		lines.add(text);
		return this;
	}

	/**
	 * Appends text to a new line. The text will always appear
	 * on a new line regardless if the last token of the
	 * file contained a newline character.
	 * 
	 * @param text
	 * @return
	 */
	public FileBuilder appendLine(String text) {
		if (!lines.isEmpty()) {
			// The join in store already starts a new line, so a last fragment that ends with a
			// newline is extended in place rather than followed by another "\n".
			String lastLine = lines.lastElement();
			if (lastLine.endsWith("\n")) {
				lines.set(lines.size() - 1, lastLine + text);
				return this;
			}
		}
		lines.add(text);
		return this;
	}
	
	/**
	 * Adds the given text to the very top line of the file, before any
	 * other content.
	 * 
	 * @param text
	 * @return
	 */
	public FileBuilder prepend(String text) {
		// Inserts at index 0 with no newline. After store joins, the text is separated from the
		// old first fragment by "\n".
		lines.add(0, text);
		return this;
	}
	
	/**
	 * Adds the given text at the very top of the file, before any
	 * other content.
	 * 
	 * @param text
	 * @return
	 */
	public FileBuilder prependLine(String text) {
		lines.add(0, text);
		return this;
	}
	
	/**
	 * Loads the contents of the file.
	 * All changes you wish to make to the file contents should
	 * be made after calling load().
	 */
	public void load() {
		// Clearing first means a second load does not duplicate the content. It also discards any
		// edits made before load.
		lines.clear();
		lines.addAll(Files.readLines(file.getAbsolutePath()));
	}
	
	/**
	 * Writes the contents to the file.
	 */
	public void store() {
		// Example: fragments ["a", "b"] are written as "a\nb". A fragment that already ends with
		// "\n" gets another one added by the join.
		String contents = Strings.concat(lines.toArray(), "\n");
		Files.writeFile(file.getAbsolutePath(), contents, false);
	}
}
