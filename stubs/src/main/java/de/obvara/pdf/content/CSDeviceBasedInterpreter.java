// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.content;

import de.obvara.pdf.cos.COSName;
import de.obvara.pdf.font.PDFont;
import de.obvara.pdf.font.PDGlyphs;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.DrawObject;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.OperatorName;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.contentstream.operator.state.SetMatrix;
import org.apache.pdfbox.contentstream.operator.text.BeginText;
import org.apache.pdfbox.contentstream.operator.text.EndText;
import org.apache.pdfbox.contentstream.operator.text.MoveText;
import org.apache.pdfbox.contentstream.operator.text.MoveTextSetLeading;
import org.apache.pdfbox.contentstream.operator.text.NextLine;
import org.apache.pdfbox.contentstream.operator.text.SetCharSpacing;
import org.apache.pdfbox.contentstream.operator.text.SetFontAndSize;
import org.apache.pdfbox.contentstream.operator.text.SetTextHorizontalScaling;
import org.apache.pdfbox.contentstream.operator.text.SetTextLeading;
import org.apache.pdfbox.contentstream.operator.text.SetTextRenderingMode;
import org.apache.pdfbox.contentstream.operator.text.SetTextRise;
import org.apache.pdfbox.contentstream.operator.text.SetWordSpacing;
import org.apache.pdfbox.contentstream.operator.text.ShowText;
import org.apache.pdfbox.contentstream.operator.text.ShowTextAdjusted;
import org.apache.pdfbox.contentstream.operator.text.ShowTextLine;
import org.apache.pdfbox.contentstream.operator.text.ShowTextLineAndSpace;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.state.PDTextState;
import org.apache.pdfbox.util.Matrix;
import org.apache.pdfbox.util.Vector;

/**
 * Runs a page's content and hands its text to a {@link CSTextDevice}, one glyph at a time.
 */
public class CSDeviceBasedInterpreter implements ICSInterpreter {

	private final CSTextDevice device;

	/**
	 * @param options not used
	 */
	public CSDeviceBasedInterpreter(Map<?, ?> options, CSTextDevice device) {
		this.device = device;
	}

	/**
	 * Runs the content; null content does nothing. A failure is printed and the text found so far
	 * stays with the device. The resources are the page's own, which the content carries.
	 */
	public void process(CSContent content, PDResources resources) throws CSException {
		if (content == null) {
			return;
		}
		synchronized (content.getLock()) {
			device.open(this);
			try {
				new Engine().processPage(content.getPage());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private final class Engine extends PDFStreamEngine {

		Engine() {
			addOperator(new BeginText(this));
			addOperator(new EndText(this));
			addOperator(new SetFontAndSize(this));
			addOperator(new MoveText(this));
			addOperator(new MoveTextSetLeading(this));
			addOperator(new NextLine(this));
			addOperator(new ShowText(this));
			addOperator(new ShowTextAdjusted(this));
			addOperator(new ShowTextLine(this));
			addOperator(new ShowTextLineAndSpace(this));
			addOperator(new SetCharSpacing(this));
			addOperator(new SetWordSpacing(this));
			addOperator(new SetTextHorizontalScaling(this));
			addOperator(new SetTextLeading(this));
			addOperator(new SetTextRise(this));
			addOperator(new SetTextRenderingMode(this));
			addOperator(new SetMatrix(this));
			addOperator(new Concatenate(this));
			addOperator(new Save(this));
			addOperator(new Restore(this));
			addOperator(new DrawObject(this));
		}

		/** Copies the current transformation matrix, text matrix and font size to the device. */
		private void updateTextState() {
			TextState state = device.textState;
			state.ctm = getGraphicsState().getCurrentTransformationMatrix().createAffineTransform();
			state.globalTransform = new AffineTransform(state.ctm);
			if (getTextMatrix() != null) {
				state.globalTransform.concatenate(getTextMatrix().createAffineTransform());
			}
			state.fontSize = getGraphicsState().getTextState().getFontSize();
		}

		@Override
		protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
			super.processOperator(operator, operands);
			String name = operator.getName();
			if (OperatorName.SET_FONT_AND_SIZE.equals(name) && !operands.isEmpty()
				&& operands.get(0) instanceof org.apache.pdfbox.cos.COSName) {
				updateTextState();
				PDTextState text = getGraphicsState().getTextState();
				device.textSetFont(new COSName(((org.apache.pdfbox.cos.COSName) operands.get(0)).getName()),
					new PDFont(text.getFont()), text.getFontSize());
			} else if (OperatorName.SET_MATRIX.equals(name) && getTextMatrix() != null) {
				updateTextState();
				double[] m = new double[6];
				getTextMatrix().createAffineTransform().getMatrix(m);
				device.textSetTransform((float) m[0], (float) m[1], (float) m[2], (float) m[3], (float) m[4], (float) m[5]);
			}
		}

		/** Hands one glyph to the device with its advance: (w0 * Tfs + Tc + Tw) * Th, in text space. */
		@Override
		protected void showGlyph(Matrix textRenderingMatrix, org.apache.pdfbox.pdmodel.font.PDFont font, int code,
			Vector displacement) {
			updateTextState();
			PDTextState text = getGraphicsState().getTextState();
			float wordSpacing = code == 32 && !(font instanceof PDType0Font) ? text.getWordSpacing() : 0;
			float advance = (displacement.getX() * text.getFontSize() + text.getCharacterSpacing() + wordSpacing)
				* text.getHorizontalScaling() / 100f;
			device.basicTextShowGlyphs(new PDGlyphs(font, code), advance);
		}
	}
}
