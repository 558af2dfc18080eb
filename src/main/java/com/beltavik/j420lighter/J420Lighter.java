/*
 * Converts C-family source text into an HTML fragment with coloured strings, character literals,
 * comments, preprocessor lines and keywords. highlight walks the input once with an index and an
 * integer state taken from the constants below, appending escaped characters and font tags to one
 * output string. Each state decides when its token ends and which closing tag to add. The helper
 * predicates check bounds, so the scanner can look past the end of input without throwing, and
 * escape turns HTML-special characters into entities.
 */
package com.beltavik.j420lighter;

public class J420Lighter {
	/**
	 * Bounds the keyword scan in highlight, which reads keywords[0] through
	 * keywords[NUMBER_OF_KEYWORDS-1], so it must not exceed the array length.
	 */
	final int NUMBER_OF_KEYWORDS = 201;
	/**
	 * Tried in array order at each token start, and the first entry that matches and is not
	 * followed by an identifier character wins; do is rejected inside double because u follows it.
	 */
	String[] keywords = new String[]{
		"abstract","alignof","_Alignas","_alignof","and","and_eq","asm","_asm","asm","assume","_assume","auto","based","_based","bitand","bitor","bool","_Bool","box","break","builtin_alignof","_builtin_alignof","builtin_isfloat","case","catch","cdecl","_cdecl","_Complex","cdecl","char","class","compileBreak","_compileBreak","compl","const","const_cast","continue","declspec","_declspec","default","delegate","delete","do","double","dynamic_cast","else","enum","event","except","_except","explicit","export","_export","extern","false","far","_far","far","far16","_far16","fastcall","_fastcall","feacpBreak","_feacpBreak","finally","_finally","float","for","forceinline","_forceinline","fortran","_fortran","fortran","friend","_Generic","gc","goto","hook","huge","_huge","huge","_Imaginary","identifier","if","if_exists","if_not_exists","inline","_inline","inline","int","int128","int16","_int16","int32","_int32","int64","_int64","int8","_int8","interface","leave","_leave","long","multiple_inheritance","_multiple_inheritance","mutable","namespace","near","_near","near","new","_Noreturn","nodefault","nogc","nontemporal","not","not_eq","nounwind","novtordisp","_novtordisp","operator","or","or_eq","pascal","_pascal","pascal","pin","pragma","_pragma","private","probability","property","protected","ptr32","_ptr32","ptr64","_ptr64","public","raise","register","reinterpret_cast","restrict","restrict","resume","return","sealed","serializable","_serializable","short","signed","single_inheritance","_single_inheritance","sizeof","static","static_cast","_Static_assert","stdcall","_stdcall","struct","super","switch","sysapi","syscall","_syscall","template","this","thiscall","_thiscall","throw","_Thread_local","transient","_transient","true","try","_try","try","try_cast","typedef","typeid","typename","typeof","unaligned","unhook","union","unsigned","using","uuidof","_uuidof","value","virtual","virtual_inheritance","_virtual_inheritance","void","volatile","w64","_w64","wchar_t","wchar_t","while","xor","xor_eq"
	};
	

	/**
	 * Linear scan that returns true when c equals any character of chars, and false when chars is
	 * empty.
	 */
	boolean inRange(char c, String chars) {
		for (int i = 0; i < chars.length(); i++)
			if (c == chars.charAt(i))
				return true;
		return false;
	}
	/**
	 * Accepts letters and underscore only; an out-of-range index returns false instead of
	 * throwing, which lets callers probe one past the end.
	 */
	boolean isIdentifierStart(String in, int i) {
		if (i < 0 || i >= in.length()) return false;
		return in.charAt(i) == '_' || ('a' <= in.charAt(i) && in.charAt(i) <= 'z') || ('A' <= in.charAt(i) && in.charAt(i) <= 'Z');
	}
	/**
	 * Adds ASCII digits to the start set, so 9 may continue an identifier but not begin one.
	 */
	boolean isIdentifierCont(String in, int i) {
		if (i < 0 || i >= in.length()) return false;
		return ('0' <= in.charAt(i) && in.charAt(i) <= '9') || isIdentifierStart(in,i);
	}
	/**
	 * Returns false when fewer than b.length() characters remain, for example a of length 5, start
	 * 4 and b equal to //.
	 */
	boolean eqRange(String a, int start, String b) { //[a,a+b.length) == b
		if (a.length() - start < b.length()) return false;
		return a.substring(start, start + b.length()).equals(b);
	}
	/**
	 * Maps the five HTML-special characters to entities and passes every other character through
	 * unchanged.
	 */
	String escape(char c) {
		switch (c) {
			case '"': return "&quot;";
			case '&': return "&amp;";
			case '\'': return "&apos;";
			case '<': return "&lt;";
			case '>': return "&gt;";
			default: return "" + c;
		}
	}
	String escape(String str) {
		String ans = "";
		for (int i = 0; i < str.length(); i++)
			ans += escape(str.charAt(i));
		return ans;
	}
	/**
	 * States of the scanner in highlight; any value other than NONE means an earlier character
	 * opened a token that is still being copied.
	 */
	final int NONE = 0;
	final int WHITESPACE = 1;
	final int CHAR_UNCLOSED = 2;
	final int STRING_UNCLOSED = 3;
	final int LINE_COMMENT_UNCLOSED = 4;
	final int MULTILINE_COMMENT_UNCLOSED = 5;
	final int PREPROCESSOR_UNCLOSED = 6;
	final int IDENTIFIER = 7;

	/**
	 * Emitted once before the first character and again for each newline the scanner consumes, so
	 * line breaks survive in the HTML.
	 */
	final String NEW_LINE			= "<br />";
	final String OPEN_STRING		= "<font color=\"#2aa198\">";
	final String CLOSE_STRING		= "</font>";
	final String OPEN_COMMENT		= "<font color=\"#586e75\">";
	final String CLOSE_COMMENT		= "</font>";
	final String OPEN_KEYWORD		= "<font color=\"b58900\">";
	final String CLOSE_KEYWORD		= "</font>";
	final String OPEN_PREPROCESSOR	= "<font color=\"#dc322f\">";
	final String CLOSE_PREPROCESSOR	= "</font>";

	/**
	 * Each loop pass handles the current state and advances i by at least one, so the loop ends;
	 * escape sequences and two-character delimiters advance it by two.
	 */
	public String highlight(String in) {
		int state = NONE;
		int i = 0;
		String output = "<html><body><style type=\"text/css\">.l{list-style-type: decimal; margin-top: 0; margin-bottom: 0;} .li{ display: list-item; word-wrap: break-word;} .l1{background-color: #002b36;} .l2{background-color: #073642;} .cd{white-space: pre;}</style><code class=\"cd\"><ul class=\"l\">"; //highlighted result;
		output += NEW_LINE;
		while (i < in.length()) {
			switch(state) {
				case NONE: {
					if (in.charAt(i) == '#') {
						state = PREPROCESSOR_UNCLOSED;
						output += OPEN_PREPROCESSOR + escape(in.charAt(i));
						++i;
					}
					else if (in.charAt(i) == '"') {
						state = STRING_UNCLOSED;
						output += OPEN_STRING+escape(in.charAt(i));
						++i;
					}
					else if (in.charAt(i) == '\'') {
						state = CHAR_UNCLOSED;
						output += OPEN_STRING+escape(in.charAt(i));
						++i;
					}
					else if (eqRange(in,i,"//")) {
						state = LINE_COMMENT_UNCLOSED;
						output += OPEN_COMMENT+escape(in.substring(i,i+2));
						i += 2;
					}
					else if (eqRange(in, i, "/*")) {
						state = MULTILINE_COMMENT_UNCLOSED;
						output += OPEN_COMMENT+escape(in.substring(i,i+2));
						i += 2;
					}
					else if (in.charAt(i) == '\n') {
						output += NEW_LINE;
						i += 1;
					}
					else {
						boolean keywordFound = false;
						for (int j = 0; j < NUMBER_OF_KEYWORDS; ++j) {
							// A keyword counts only at a token start and when the next character
							// cannot continue an identifier, so int matches in int x but not in
							// integer.
							if (eqRange(in,i,keywords[j]) && !isIdentifierCont(in,i+keywords[j].length())) {
								output += OPEN_KEYWORD+escape(keywords[j])+CLOSE_KEYWORD;
								i += keywords[j].length();
								keywordFound = true;
								break;
							}
						}
						if (!keywordFound) {
							// A name that is not a keyword is written plain, and the IDENTIFIER
							// state then copies the rest of it so no keyword is matched in the
							// middle of a name.
							if (isIdentifierStart(in,i)) {
								state = IDENTIFIER;
								output += escape(in.charAt(i));
								++i;
								// A one-character name such as x followed by a space returns
								// straight to NONE.
								if (i == in.length() || !isIdentifierCont(in,i)) {
									state = NONE;
								}
							}
							else {
								output += escape(in.charAt(i));
								i += 1;
							}
						}
					}
				} break;
				case CHAR_UNCLOSED: {
					// A backslash consumes itself and the next character together, so an escaped
					// quote does not close the literal; Math.min keeps substring in bounds when
					// the backslash is the last character.
					if (eqRange(in,i,"\\")) {
						output += escape(in.substring(i,Math.min(i+2,in.length())));
						i += 2;
					}
					else if (in.charAt(i) == '\'') {
						state = NONE;
						output += escape(in.charAt(i))+CLOSE_STRING;
						i += 1;
					}
					else {
						output += escape(in.charAt(i));
						i += 1;
					}
				} break;
				case STRING_UNCLOSED: {
					if (eqRange(in,i,"\\")) {
						output += escape(in.substring(i,Math.min(i+2,in.length())));
						i += 2;
					}
					else if (in.charAt(i) == '"') {
						state = NONE;
						output += escape(in.charAt(i))+CLOSE_STRING;
						i += 1;
					}
					else {
						output += escape(in.charAt(i));
						i += 1;
					}
				} break;
				case LINE_COMMENT_UNCLOSED: {
					// The newline ends the comment, and the close tag is written before the line
					// break.
					if (in.charAt(i) == '\n') {
						state = NONE;
						output += CLOSE_COMMENT+NEW_LINE;
						i += 1;
					}
					else {
						output += escape(in.charAt(i));
						i += 1;
					}
				} break;
				case MULTILINE_COMMENT_UNCLOSED: {
					if (eqRange(in,i,"*/")) {
						state = NONE;
						output += escape(in.substring(i,i+2))+CLOSE_COMMENT;
						i += 2;
					}
					else if (in.charAt(i) == '\n') {
						output += NEW_LINE;
						i += 1;
					}
					else {
						output += escape(in.charAt(i));
						i += 1;
					}
				} break;
				case PREPROCESSOR_UNCLOSED: {
					if (in.charAt(i) == '\n') {
						// Walks back over spaces, tabs and newlines to the last other character; a
						// backslash there marks a continued directive, so the preprocessor colour
						// stays open.
						int j = i - 1;
						while (j >= 0 && inRange(in.charAt(j),"\n\t ")) --j;
						if (j >= 0 && in.charAt(j) == '\\') {
							output += NEW_LINE;
							i += 1;
						}
						else {
							state = NONE;
							output += CLOSE_PREPROCESSOR+NEW_LINE;
							i += 1;
						}
					}
					else {
						output += escape(in.charAt(i));
						i += 1;
					}
				} break;
				case IDENTIFIER: {
					// Looks one past the current character: for ab+ with i on b, the + cannot
					// continue the name, so b is written and the state returns to NONE before + is
					// handled.
					if (i+1 == in.length() || !isIdentifierCont(in,i+1)) {
						state = NONE;
					}
					output += escape(in.charAt(i));
					i += 1;
				} break;
			}
		}
		// Closes the list and code elements opened in the header string.
		output += "</ul></code>";
				
		return output;
	}

}
