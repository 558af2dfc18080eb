/*
 * These tests check J420Lighter.highlight on short C snippets. Each test compares only the markup
 * between a fixed HTML prefix and suffix, which body strips after asserting they are present.
 * Expected output wraps strings, comments, keywords and preprocessor lines in font tags, escapes
 * <, >, &, and quotes as entities, and turns each newline into <br />.
 */
package com.beltavik.j420lighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class J420LighterTest {
	/**
	 * The prefix ends with a <br />, so every expected body begins directly with the first token.
	 */
	static final String HEAD = "<html><body><style type=\"text/css\">.l{list-style-type: decimal; margin-top: 0; margin-bottom: 0;} .li{ display: list-item; word-wrap: break-word;} .l1{background-color: #002b36;} .l2{background-color: #073642;} .cd{white-space: pre;}</style><code class=\"cd\"><ul class=\"l\"><br />";
	static final String TAIL = "</ul></code>";
	static final String STR = "<font color=\"#2aa198\">";
	static final String COM = "<font color=\"#586e75\">";
	static final String KW = "<font color=\"b58900\">";
	static final String PRE = "<font color=\"#dc322f\">";
	static final String END = "</font>";

	String body(String source) {
		String html = new J420Lighter().highlight(source);
		// The whole HTML is the assertion message, so a wrapper mismatch shows the full output.
		assertTrue(html, html.startsWith(HEAD) && html.endsWith(TAIL));
		return html.substring(HEAD.length(), html.length() - TAIL.length());
	}

	@Test
	public void highlightsACFile() {
		String source = "#include <stdio.h>\nint main() {\n\tputs(\"hi\"); // greet\n\treturn a < b && c;\n}\n";
		assertEquals(PRE + "#include &lt;stdio.h&gt;" + END + "<br />"
				+ KW + "int" + END + " main() {<br />"
				+ "\tputs(" + STR + "&quot;hi&quot;" + END + "); " + COM + "// greet" + END + "<br />"
				+ "\t" + KW + "return" + END + " a &lt; b &amp;&amp; c;<br />"
				+ "}<br />", body(source));
	}

	@Test
	public void escapedQuotesStayInsideLiterals() {
		assertEquals(STR + "&quot;a\\&quot;b&quot;" + END + " x", body("\"a\\\"b\" x"));
		assertEquals(STR + "&apos;\\&apos;&apos;" + END + " y", body("'\\'' y"));
		// An unterminated literal runs to the end of input, and its expected markup has no closing
		// tag.
		assertEquals(STR + "&quot;ab\\", body("\"ab\\"));
	}

	@Test
	public void commentsEndAtNewlineOrClose() {
		assertEquals(COM + "// c" + END + "<br />" + KW + "int" + END + " x;", body("// c\nint x;"));
		assertEquals(COM + "/* a<br />b */" + END + KW + "int" + END, body("/* a\nb */int"));
	}

	@Test
	public void preprocessorLineContinuesAfterBackslash() {
		// The backslash before the newline keeps the preprocessor span open, so only the next
		// newline closes it.
		assertEquals(PRE + "#define A 1 \\<br />  + 2" + END + "<br />" + KW + "int" + END,
				body("#define A 1 \\\n  + 2\nint"));
	}

	@Test
	public void keywordsOnlyAsWholeWords() {
		// "interval" and "x_int" stay plain because "int" appears only inside a longer identifier.
		assertEquals("interval x_int " + KW + "int8" + END + " " + KW + "sizeof" + END + " " + KW + "const" + END + " " + KW + "bool" + END,
				body("interval x_int int8 sizeof const bool"));
		// The wide-string prefix L is left outside the string span.
		assertEquals("L" + STR + "&quot;wide&quot;" + END + ";<br />" + KW + "int" + END + " y;", body("L\"wide\";\nint y;"));
		assertEquals("L" + STR + "&apos;x&apos;" + END + ";", body("L'x';"));
		assertEquals("n*" + KW + "sizeof" + END + "(" + KW + "int" + END + ")", body("n*sizeof(int)"));
	}
}
