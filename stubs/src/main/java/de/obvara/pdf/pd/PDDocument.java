// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.pd;

import de.obvara.pdf.cos.COSDocument;
import de.obvara.pdf.cos.COSInfoDict;
import de.obvara.pdf.crypt.COSSecurityException;
import de.obvara.pdf.crypt.IAccessPermissions;
import de.obvara.pdf.crypt.PasswordProvider;
import de.obvara.tools.authenticate.IPasswordProvider;
import de.obvara.tools.locator.ILocator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

/**
 * An open PDF document. Every use of it goes through one lock, because the render, text and print
 * threads share it.
 */
public class PDDocument {

	final org.apache.pdfbox.pdmodel.PDDocument document;

	final Object lock = new Object();

	private final ILocator locator;

	private final PDPageTree pageTree = new PDPageTree(this);

	private PDDocument(ILocator locator, org.apache.pdfbox.pdmodel.PDDocument document) {
		this.locator = locator;
		this.document = document;
	}

	public static PDDocument createFromLocator(ILocator locator) throws IOException {
		return createFromLocator(locator, null);
	}

	/**
	 * Opens the document, with the password of the provider that the options hold, else with an
	 * empty password. A missing or wrong password throws an IOException whose cause is a
	 * COSSecurityException.
	 */
	public static PDDocument createFromLocator(ILocator locator, Map<?, ?> options) throws IOException {
		IPasswordProvider provider = PasswordProvider.getPasswordProvider(options);
		char[] password = provider == null ? null : provider.getPassword();
		byte[] data;
		try (InputStream in = locator.getRandomAccess().getInputStream()) {
			data = in.readAllBytes();
		}
		try {
			return new PDDocument(locator, Loader.loadPDF(data, password == null ? "" : new String(password)));
		} catch (InvalidPasswordException e) {
			throw new IOException(e.getMessage(), new COSSecurityException(e.getMessage(), e));
		}
	}

	public PDPageTree getPageTree() {
		return pageTree;
	}

	public ILocator getLocator() {
		return locator;
	}

	/**
	 * @return the file name without directory and extension, e.g. "Report" for "/a/Report.pdf"
	 */
	public String getName() {
		String name = locator.getFullName();
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * @return the document information dictionary, or null if the document has none
	 */
	public COSInfoDict getInfoDict() {
		synchronized (lock) {
			COSDictionary info = document.getDocument().getTrailer().getCOSDictionary(COSName.INFO);
			return info == null ? null : new COSInfoDict(new PDDocumentInformation(info));
		}
	}

	public COSDocument cosGetDoc() {
		synchronized (lock) {
			return new COSDocument(Float.toString(document.getVersion()));
		}
	}

	public IAccessPermissions getAccessPermissions() {
		final AccessPermission permission;
		synchronized (lock) {
			permission = document.getCurrentAccessPermission();
		}
		return new IAccessPermissions() {
			public boolean mayPrint() {
				return permission.canPrint();
			}

			public boolean mayAssemble() {
				return permission.canAssembleDocument();
			}

			public boolean mayCopy() {
				return permission.canExtractContent();
			}

			public boolean mayExtract() {
				return permission.canExtractForAccessibility();
			}

			public boolean mayModify() {
				return permission.canModify();
			}

			public boolean mayModifyAnnotation() {
				return permission.canModifyAnnotations();
			}

			public boolean mayFillForm() {
				return permission.canFillInForm();
			}
		};
	}

	public void close() throws IOException {
		synchronized (lock) {
			document.close();
		}
	}
}
