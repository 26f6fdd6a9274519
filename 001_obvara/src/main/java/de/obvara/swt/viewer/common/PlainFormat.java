/*
 * A java.text.Format used as the default text conversion. Formatting writes the object's label for
 * IPresentationSupport objects and String.valueOf otherwise, and writes nothing for null. Parsing
 * returns the rest of the source as a String.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.presentation.IPresentationSupport;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class PlainFormat extends Format {

	public PlainFormat() {
		super();
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {
		if (obj == null) {
			return toAppendTo.append("");
		}
		String str;
		if (obj instanceof IPresentationSupport) {
			str = ((IPresentationSupport) obj).getLabel();
		} else {
			str = String.valueOf(obj);
		}
		return toAppendTo.append(str);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		String result = source.substring(pos.getIndex());
		// Moving the index forward is what makes Format.parseObject(String) treat the parse as
		// successful; if the index stays at zero, it throws ParseException.
		pos.setIndex(source.length()); // consume the whole string
		return result;
	}

}
