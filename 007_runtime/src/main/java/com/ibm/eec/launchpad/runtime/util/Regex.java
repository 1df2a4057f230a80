/*
 * Provides Java regular-expression fragments as constants and builds patterns by joining strings:
 * counted quantifiers, groups, lookarounds, alternation, whole-line matchers and literal quoting.
 * Reluctant and possessive quantifiers are made by appending ? or + to the greedy forms. quote
 * wraps text so Pattern reads it literally. quoteReplacement escapes text for the replacement
 * argument of String.replaceAll. createMultilineCodeExpression uses both.
 */
package com.ibm.eec.launchpad.runtime.util;

public class Regex {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Characters
	public static final String BACKSLASH_LITERAL = "\\\\";
	public static final String DOT_LITERAL = "\\.";
	public static final String STAR_LITERAL = "\\*";
	public static final String TAB_LITERAL = "\\t";
	public static final String OPENING_PAREN_LITERAL = "\\(";
	public static final String CLOSING_PAREN_LITERAL = "\\)";
	public static final char ANY_CHAR = '.'; // Any single character (other than
												// new line)
	public static final String DIGIT_CHAR = "\\d";
	public static final String NON_DIGIT_CHAR = "\\D";
	public static final String WHITESPACE_CHAR = "\\s";
	public static final String NON_WHITESPACE_CHAR = "\\S";
	public static final String WORD_CHAR = "\\w";
	public static final String NON_WORD_CHAR = "\\W";
	public static final String PUNCTUATION_CHAR = "\\p{Punct}";
	public static final String SPACE_OR_TAB_CHAR = "\\p{Blank}";
	public static final String HEX_CHAR = "\\p{XDigit}";

	// Boundary matches
	public static final char BEGINNING_OF_LINE = '^';
	public static final char END_OF_LINE = '$';
	public static final String WORD_BOUNDARY = "\\b";
	public static final String NON_WORD_BOUNDARY = "\\B";
	public static final String BEGINNING_OF_INPUT = "\\A";
	public static final String END_OF_PREVIOUS_MATCH = "\\G";
	public static final String END_OF_INPUT_MINUS_FINAL_TERMINATOR = "\\Z";
	public static final String END_OF_INPUT = "\\z";

	// Quantifiers
	public static final String ONCE_OR_NOT_AT_ALL_GREEDY = "?";
	public static final String ZERO_OR_MORE_TIMES_GREEDY = "*";
	public static final String ONE_OR_MORE_TIMES_GREEDY = "+";
	/**
	 * Reluctant forms append ?, giving "??", "*?" and "+?"; the possessive forms below append +,
	 * giving "?+", "*+" and "++".
	 */
	public static final String ONCE_OR_NOT_AT_ALL_RELUCTANT = ONCE_OR_NOT_AT_ALL_GREEDY
			+ ONCE_OR_NOT_AT_ALL_GREEDY;
	public static final String ZERO_OR_MORE_TIMES_RELUCTANT = ZERO_OR_MORE_TIMES_GREEDY
			+ ONCE_OR_NOT_AT_ALL_GREEDY;
	public static final String ONE_OR_MORE_TIMES_RELUCTANT = ONE_OR_MORE_TIMES_GREEDY
			+ ONCE_OR_NOT_AT_ALL_GREEDY;
	public static final String ONCE_OR_NOT_AT_ALL_POSSESSIVE = ONCE_OR_NOT_AT_ALL_GREEDY
			+ ONE_OR_MORE_TIMES_GREEDY;
	public static final String ZERO_OR_MORE_TIMES_POSSESSIVE = ZERO_OR_MORE_TIMES_GREEDY
			+ ONE_OR_MORE_TIMES_GREEDY;
	public static final String ONE_OR_MORE_TIMES_POSSESSIVE = ONE_OR_MORE_TIMES_GREEDY
			+ ONE_OR_MORE_TIMES_GREEDY;

	public static final String QUOTE_FOLLOWING_CHARACTER = "\\";
	public static final String START_QUOTE_STRING = "\\Q";
	public static final String END_QUOTE_STRING = "\\E";
	/**
	 * A char plus a String concatenates, giving ".*", which stops at line ends unless DOTALL is
	 * on.
	 */
	public static final String ANYTHING = Regex.ANY_CHAR + Regex.ZERO_OR_MORE_TIMES_GREEDY;

	// Modifiers
	public static final String CASE_INSENSITIVE = "(?i)";
	public static final String COMMENTS_MODE = "(?x)";
	public static final String MULTILINE = "(?m)";
	public static final String DOTALL = "(?s)";
	public static final String MULTILINE_DOTALL = "(?ms)";
	public static final String UNICODE_CASE = "(?u)";
	public static final String UNIX_LINES = "(?d)";
	public static final String CASE_SENSITIVE = "(?-i)";
	public static final String COMMENTS_MODE_OFF = "(?-x)";
	public static final String MULTILINE_OFF = "(?-m)";
	public static final String DOTALL_OFF = "(?-s)";
	public static final String UNICODE_CASE_OFF = "(?-u)";
	public static final String UNIX_LINES_OFF = "(?-d)";

	/*
	 * Expression builders
	 */
	public static String exactlyNTimesGreedy(int n) {
		// exactlyNTimesGreedy(3) yields "{3}"; n and m are not checked, so a negative value or an
		// m below n gives text that Pattern.compile rejects.
		return "{" + n + "}";
	}

	public static String atLeastNTimesGreedy(int n) {
		return "{" + n + ",}";
	}

	public static String atLeastNButNotMoreThanMTimesGreedy(int n, int m) {
		return "{" + n + "," + m + "}";
	}

	public static String exactlyNTimesReluctant(int n) {
		// The appended ? makes the bound lazy, for example "{2,5}?" from
		// atLeastNButNotMoreThanMTimesReluctant(2, 5).
		return "{" + n + "}" + ONCE_OR_NOT_AT_ALL_GREEDY;
	}

	public static String atLeastNTimesReluctant(int n) {
		return "{" + n + ",}" + ONCE_OR_NOT_AT_ALL_GREEDY;
	}

	public static String atLeastNButNotMoreThanMTimesReluctant(int n, int m) {
		return "{" + n + "," + m + "}" + ONCE_OR_NOT_AT_ALL_GREEDY;
	}

	public static String exactlyNTimesPossessive(int n) {
		// The appended + makes the bound possessive, for example "{2}+" from
		// exactlyNTimesPossessive(2).
		return "{" + n + "}" + ONE_OR_MORE_TIMES_GREEDY;
	}

	public static String atLeastNTimesPossessive(int n) {
		return "{" + n + ",}" + ONE_OR_MORE_TIMES_GREEDY;
	}

	public static String atLeastNButNotMoreThanMTimesPossessive(int n, int m) {
		return "{" + n + "," + m + "}" + ONE_OR_MORE_TIMES_GREEDY;
	}

	/**
	 * The bar goes only between elements: {"a","b","c"} gives "a|b|c", and an empty array gives
	 * "". The result is not grouped, and alternation binds loosest, so wrap it in a group before
	 * joining other parts to it.
	 */
	public static String or(String[] args) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			s.append(args[i]);
			if (i < args.length - 1)
				s.append('|');
		}
		return s.toString();
	}

	public static String capturingGroup(String expr) {
		return '(' + expr + ')';
	}

	public static String backReference(int n) {
		// backReference(1) gives "\1"; groups are numbered from 1 by the order of their opening
		// parentheses.
		return "\\" + n;
	}

	public static String nonCapturingGroup(String expr) {
		return "(?:" + expr + ')';
	}

	public static String independentNonCapturingGroup(String expr) {
		return "(?>" + expr + ')';
	}

	public static String positiveLookahead(String expr) {
		return "(?=" + expr + ')';
	}

	public static String negativeLookahead(String expr) {
		return "(?!" + expr + ')';
	}

	public static String positiveLookbehind(String expr) {
		return "(?<=" + expr + ')';
	}

	public static String negativeLookbehind(String expr) {
		return "(?<!" + expr + ')';
	}

	public static String createLineStartsWithExpr(String text) {
		StringBuilder sb = new StringBuilder();
		// With MULTILINE, ^ and $ match at every line, so "foo" gives "(?m)^foo.*$", which matches
		// whole lines starting with foo; text is inserted as is, so pass it through quote if it
		// holds metacharacters.
		sb.append(MULTILINE).append(Regex.BEGINNING_OF_LINE).append(text)
				.append(Regex.ANYTHING).append(Regex.END_OF_LINE);
		return sb.toString();
	}

	public static String createLineEndsWithExpr(String text) {
		StringBuilder sb = new StringBuilder();
		sb.append(MULTILINE).append(Regex.BEGINNING_OF_LINE).append(Regex.ANYTHING)
				.append(text).append(Regex.END_OF_LINE);
		return sb.toString();
	}

	public static String createLineContainsExpr(String text) {
		StringBuilder sb = new StringBuilder();
		sb.append(MULTILINE).append(Regex.BEGINNING_OF_LINE).append(Regex.ANYTHING)
				.append(text).append(Regex.ANYTHING).append(Regex.END_OF_LINE);
		return sb.toString();
	}

	public static String quote(String s) {
		// A \E inside the input would end the quote early, so each one becomes \E\\E\Q: close the
		// quote, match backslash and E as escaped literals, then reopen; for example a\Eb becomes
		// \Qa\E\\E\Qb\E.
		if (s.indexOf(Regex.END_QUOTE_STRING) > -1) {
			String replStr = Regex.quoteReplacement(Regex.END_QUOTE_STRING
					+ Regex.QUOTE_FOLLOWING_CHARACTER + Regex.END_QUOTE_STRING
					+ Regex.START_QUOTE_STRING);
			// match a literal backslash followed by E
			s = s.replaceAll(Regex.BACKSLASH_LITERAL + "E", replStr);
		}
		return Regex.START_QUOTE_STRING + s + Regex.END_QUOTE_STRING;
	}

	public static String quoteReplacement(String s) {
		// Doubling each backslash first and escaping each $ afterwards makes replaceAll insert
		// both literally: a$\b becomes a\$\\b.
		s = s.replaceAll(BACKSLASH_LITERAL, "\\\\\\\\");
		return s.replaceAll("[$]", "\\\\\\$");
	}

	// Builds a pattern matching the given code with any whitespace between
	// its tokens and before dots.
	protected static String createMultilineCodeExpression(String value) {
		// Backslash is escaped first, so the backslashes added for later characters are not
		// escaped again; the dot is left out and handled after the loop for the same reason.
		final char[] chars = { '\\', '*', '?', '$', '(', ')', '[', ']', '{', '}', '+', '^', '|' };
		for (int i = 0; i < chars.length; i++) {
			value = value.replaceAll(Regex.quote(chars[i] + ""),
					Regex.quoteReplacement("\\" + chars[i]));
		}
		// Each dot becomes \s*\. so whitespace may appear before it, for example a.b(c) becomes
		// a\s*\.b\(c\).
		value = value.replaceAll(Regex.quote("."), Regex.quoteReplacement("\\s*\\."));
		// Each run of real whitespace becomes \s*, so "x y" also matches "xy" or text split across
		// lines.
		value = value.replaceAll(Regex.MULTILINE + "\\s+",
				Regex.quoteReplacement("\\s*"));
		value = Regex.MULTILINE + value;
		return value;
	}
}
