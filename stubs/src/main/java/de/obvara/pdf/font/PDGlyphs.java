// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.font;

import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDSimpleFont;
import org.apache.pdfbox.pdmodel.font.encoding.Encoding;

/**
 * One glyph shown on a page, with its text.
 */
public class PDGlyphs {

	private final char[] chars;

	private final String glyphName;

	private final float ascent;

	private final float descent;

	public PDGlyphs(org.apache.pdfbox.pdmodel.font.PDFont font, int code) {
		String text = font.toUnicode(code);
		chars = text == null || text.isEmpty() ? null : text.toCharArray();
		Encoding encoding = font instanceof PDSimpleFont ? ((PDSimpleFont) font).getEncoding() : null;
		glyphName = encoding == null ? "" : encoding.getName(code);
		PDFontDescriptor descriptor = font.getFontDescriptor();
		ascent = descriptor == null ? 0 : descriptor.getAscent() / 1000f;
		descent = descriptor == null ? 0 : descriptor.getDescent() / 1000f;
	}

	/**
	 * @return the text of the glyph, or null if it is unknown
	 */
	public char[] getChars() {
		return chars;
	}

	/**
	 * @return the first code point of the text, or 0 if it is unknown
	 */
	public int getUnicode() {
		return chars == null ? 0 : Character.codePointAt(chars, 0);
	}

	/**
	 * @return the glyph's name in the font's encoding, or "" if it has none
	 */
	public String getGlyphName() {
		return glyphName;
	}

	/**
	 * @return the font's ascent, as a fraction of the font size
	 */
	public float getAscent() {
		return ascent;
	}

	/**
	 * @return the font's descent, as a fraction of the font size (negative)
	 */
	public float getDescent() {
		return descent;
	}
}
