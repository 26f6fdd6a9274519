/*
 * Shows a modal, three-tab properties window (Description, Advanced, Security) for the document
 * that a PageCanvas currently holds. The constructor only stores the canvas, parent shell,
 * password flag and background color, and creates an empty modal shell. open() first gathers every
 * displayed string inside one try block, and any failure there cancels the window. It then builds
 * the widgets, centers the shell over the parent and runs a local event loop until the shell is
 * disposed. The Ok and Cancel buttons get listeners constructed with this dialog, and disposing
 * the package-visible dialogShell is what ends the loop.
 */
package unnamed;

import de.obvara.pdf.cos.COSInfoDict;
import de.obvara.pdf.crypt.IAccessPermissions;
import de.obvara.pdf.pd.PDDocument;

import dk.morling.jpview.PdfViewer;

import java.text.DecimalFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * The shell is built once in the constructor, and open() ends with it disposed on every path it
 * returns from, so each instance serves a single showing.
 */
public final class DocumentPropertiesDialog extends Dialog {
	/**
	 * Taken from PdfViewer.textBackgroundColor at construction and applied only to the four
	 * read-only Text fields (title, author, subject, keywords), not to the Labels.
	 */
	private final Color backgroundColor;

	/**
	 * Read only inside open(), not at construction, so the document, current page, page count and
	 * page-size cache reflect the canvas state at the moment open() is called.
	 */
	private final PageCanvas canvas;

	/**
	 * Used both to center the dialog and to obtain the Display whose event loop open() drives.
	 */
	private final Shell parentShell;

	/**
	 * Package-visible and created eagerly in the constructor; open() keeps dispatching events
	 * until this shell is disposed, whoever disposes it.
	 */
	final Shell dialogShell;

	/**
	 * Chooses only the Security Method text; the permission rows are read from the document
	 * independently of this flag.
	 */
	private final boolean hasPassword;

	// PDF user space units are 1/72 inch
	private static double pointsToMillimeters(int points) {
		// Dividing by 72.0 forces floating-point math, so 595 points gives 595 / 72 * 25.4 =
		// 209.90 mm instead of an integer-truncated quotient.
		return points / 72.0 * 25.4;
	}

	public DocumentPropertiesDialog(Shell parent, PageCanvas canvas,
			boolean passwordUsed) {
		// The Dialog superclass only records the parent and style; all visible content lives in
		// the separate dialogShell.
		super(parent, SWT.NONE);
		parentShell = parent;
		this.canvas = canvas;
		hasPassword = passwordUsed;
		backgroundColor = PdfViewer.textBackgroundColor;
		// Application-modal, so other shells of the application take no input while this one is
		// open; since it exists before open() runs, open() has to dispose it on each early exit.
		dialogShell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.BORDER
				| SWT.CLOSE | SWT.TITLE);
	}

	/**
	 * Blocks in its own event loop until the dialog shell is disposed, and always returns null. If
	 * there is no document, or reading the metadata throws, it disposes the shell and returns null
	 * before any widget is added and without opening the shell.
	 */
	public final Object open() {
		// Receives the directory part of the document's full name, including the trailing
		// separator, or the empty string when the name has no separator.
		String path = null;
		// Read before the try, so a failure here is not caught by the silent-cancel handler below
		// and reaches the caller instead.
		String str_page_count = Integer.toString(canvas.pageCount);
		// Declared outside the try because the widget code later calls getName() and
		// getAccessPermissions() on it.
		PDDocument doc;
		// These start as null only so the compiler accepts their use after the try; the try's
		// normal path assigns each of them.
		String documenttype_version = null;
		String file_size = null;
		String title = null;
		String subject = null;
		String author = null;
		String keywords = null;
		String created = null;
		String modified = null;
		String application = null;
		String producer = null;
		String pagesize = null;
		try {
			// Captured up front and used later as the index into the canvas page cache.
			int pagenumber = canvas.currentPage;
			doc = canvas.document;
			// Checked before any other document access; the early return disposes the unused shell
			// so no empty window is left behind.
			if (doc == null) {
				dialogShell.dispose();
				return null;
			}
			// May be null; that case is handled below by blanking every info field.
			COSInfoDict info_dict = doc.getInfoDict();
			String docname = doc.getLocator().getFullName();
			// A backslash is searched first and a forward slash only if none exists;
			// "C:\docs\a.pdf" gives index 7 and path "C:\docs\", "/home/u/a.pdf" gives index 7 and
			// path "/home/u/", and "C:\a/b.pdf" stops at the backslash and gives "C:\".
			int index = docname.lastIndexOf("\\");
			if (index < 0) {
				index = docname.lastIndexOf("/");
			}
			if (index >= 0) {
				try {
					path = docname.substring(0, index + 1);
				} catch (Exception e) {
				}
			} else {
				// A bare file name with no separator shows an empty Location.
				path = "";
			}
			// If the version is null, the result is empty.
			documenttype_version = new StringBuilder("").append(
					(doc.cosGetDoc().stGetDoc().getDocType().getVersion() == null ? ""
							: doc.cosGetDoc().stGetDoc().getDocType()
									.getVersion())).toString();

			// The length comes from the locator's random-access source, queried fresh each time
			// open() runs.
			long fileLength = doc.getLocator().getRandomAccess().getLength();
			// A zero or negative length shows an empty File Size instead of "0 KB (0 bytes)".
			if (fileLength > 0L) {
				// Integer division truncates kilobytes: 1,500,000 bytes gives 1464 KB, shown as
				// "1,464 KB (1,500,000 bytes)"; grouping and decimal symbols follow the default
				// locale because DecimalFormat is built from a pattern alone.
				int kilobyte = (int) (fileLength / 1024L);
				DecimalFormat decimalformat = new DecimalFormat("###,###.##");
				file_size = new StringBuilder(String.valueOf(
						decimalformat.format(kilobyte))).append(" KB (").append(
						decimalformat.format(fileLength)).append(" bytes)").toString();
			} else {
				file_size = "";
			}
			// Without an info dictionary all eight metadata fields become empty strings, so the
			// widgets below always receive a non-null value.
			if (info_dict == null) {
				producer = "";
				application = "";
				modified = "";
				created = "";
				keywords = "";
				author = "";
				subject = "";
				title = "";
			} else {
				// Each getter is called twice, once for the null test and once for the value; null
				// is mapped to "" because SWT's setText on Label and Text rejects a null argument.
				producer = info_dict.getProducer() == null ? "" : info_dict
						.getProducer();
				application = info_dict.getCreator() == null ? "" : info_dict
						.getCreator();
				// Dates are shown as the raw strings the info dictionary returns; no parsing or
				// reformatting happens here.
				modified = info_dict.getModDateString() == null ? "" : info_dict
						.getModDateString();
				created = info_dict.getCreationDateString() == null ? ""
						: info_dict.getCreationDateString();
				keywords = info_dict.getKeywords() == null ? "" : info_dict
						.getKeywords();
				author = info_dict.getAuthor() == null ? "" : info_dict
						.getAuthor();
				subject = info_dict.getSubject() == null ? "" : info_dict
						.getSubject();
				title = info_dict.getTitle() == null ? "" : info_dict.getTitle();
			}
			// currentPage is used directly as the index into pageCache.slots. An index out of
			// range lands in the catch below, and no dialog is shown. Casting to int drops the
			// fractional points before conversion, so 595.28 becomes 595.
			int page_width = (int) (canvas.pageCache.slots[pagenumber].width);
			// Width and height are read from the same cache slot, so both dimensions describe the
			// current page, not the first page.
			int page_height = (int) (canvas.pageCache.slots[pagenumber].height);
			double widthMm = pointsToMillimeters(page_width);
			double heightMm = pointsToMillimeters(page_height);
			// "#.#" keeps at most one decimal and drops a trailing zero: an A4 page of 595 x 842
			// points yields 209.90 and 297.04 mm, formatted as "209.9 x 297 mm".
			DecimalFormat decimalformat = new DecimalFormat("#.#");
			pagesize = new StringBuilder(String.valueOf(decimalformat
					.format(widthMm))).append(" x ").append(decimalformat.format(heightMm))
					.append(" mm").toString();
		} catch (Exception e) {
			// Any failure while gathering data cancels the dialog silently. The shell built in the
			// constructor is disposed without being populated or opened in this case.
			dialogShell.dispose();
			return null;
		}
		// Widget construction starts only after every value has been gathered without an
		// exception.
		dialogShell.setText("Document Properties");
		// The shell uses one column, so the tab folder and the button row stack vertically in
		// creation order.
		GridLayout gridlayout = new GridLayout(1, false);
		gridlayout.marginWidth = 0;
		gridlayout.marginHeight = 0;
		gridlayout.marginBottom = 0;
		gridlayout.marginTop = 7;
		gridlayout.marginLeft = 6;
		gridlayout.marginRight = 6;
		gridlayout.verticalSpacing = 0;
		gridlayout.horizontalSpacing = 0;
		dialogShell.setLayout(gridlayout);

		TabFolder tabFolder = new TabFolder(dialogShell, SWT.NONE);
		GridData griddata = new GridData();
		griddata.grabExcessHorizontalSpace = false;
		griddata.grabExcessVerticalSpace = false;
		griddata.horizontalAlignment = GridData.BEGINNING;
		griddata.verticalAlignment = GridData.BEGINNING;
		// A fixed 390-pixel width hint sets the folder width, and all three tab pages are laid out
		// inside it.
		griddata.widthHint = 390;
		tabFolder.setLayoutData(griddata);

		// Tabs appear in creation order: Description, Advanced, then Security.
		TabItem tabitem = new TabItem(tabFolder, SWT.NONE);
		tabitem.setText("Description");
		// Each tab page is a Composite parented to the folder and attached with setControl; a page
		// created without setControl would not be shown.
		Composite composite = new Composite(tabFolder, SWT.NONE);
		tabitem.setControl(composite);
		GridData griddata_1 = new GridData();
		griddata_1.grabExcessHorizontalSpace = false;
		griddata_1.grabExcessVerticalSpace = false;
		griddata_1.horizontalAlignment = GridData.BEGINNING;
		griddata_1.verticalAlignment = GridData.BEGINNING;
		composite.setLayoutData(griddata_1);
		GridLayout gridlayout_1 = new GridLayout(1, false);
		gridlayout_1.marginWidth = 0;
		gridlayout_1.marginHeight = 0;
		gridlayout_1.marginTop = 10;
		gridlayout_1.marginBottom = 11;
		gridlayout_1.marginLeft = 11;
		gridlayout_1.marginRight = 11;
		gridlayout_1.verticalSpacing = 11;
		gridlayout_1.horizontalSpacing = 0;
		composite.setLayout(gridlayout_1);

		// Two-column grid: labels go in the first column and values in the second, and GridLayout
		// fills cells row by row, so widgets must be added in label-value pairs or every later row
		// shifts.
		Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
		group.setText("Description");
		GridData griddata_2 = new GridData();
		griddata_2.grabExcessHorizontalSpace = true;
		griddata_2.grabExcessVerticalSpace = true;
		griddata_2.horizontalAlignment = GridData.FILL;
		griddata_2.verticalAlignment = GridData.FILL;
		group.setLayoutData(griddata_2);
		GridLayout gridlayout_2 = new GridLayout(2, false);
		gridlayout_2.marginWidth = 0;
		gridlayout_2.marginHeight = 0;
		gridlayout_2.marginBottom = 5;
		gridlayout_2.marginTop = 8;
		gridlayout_2.marginLeft = 6;
		gridlayout_2.marginRight = 8;
		gridlayout_2.verticalSpacing = 13;
		gridlayout_2.horizontalSpacing = 12;
		group.setLayout(gridlayout_2);

		Label label = new Label(group, SWT.NONE);
		label.setText("File:");
		GridData griddata_3 = new GridData();
		griddata_3.grabExcessHorizontalSpace = false;
		griddata_3.grabExcessVerticalSpace = false;
		griddata_3.horizontalAlignment = GridData.BEGINNING;
		griddata_3.verticalAlignment = GridData.CENTER;
		label.setLayoutData(griddata_3);

		// Wrapping label limited to 260 pixels by its width hint; ".pdf" is appended
		// unconditionally, so a name "report" shows as "report.pdf", and a null name shows as
		// "null.pdf" through String.valueOf.
		Label label_5 = new Label(group, SWT.WRAP);
		label_5.setText(new StringBuilder(String.valueOf(doc.getName()))
				.append(".pdf").toString());
		GridData griddata_4 = new GridData();
		griddata_4.grabExcessHorizontalSpace = true;
		griddata_4.grabExcessVerticalSpace = false;
		griddata_4.horizontalAlignment = GridData.BEGINNING;
		griddata_4.verticalAlignment = GridData.CENTER;
		griddata_4.widthHint = 260;
		label_5.setLayoutData(griddata_4);

		Label label_6 = new Label(group, SWT.NONE);
		label_6.setText("Title:");
		GridData griddata_5 = new GridData();
		griddata_5.grabExcessHorizontalSpace = false;
		griddata_5.grabExcessVerticalSpace = false;
		griddata_5.horizontalAlignment = GridData.BEGINNING;
		griddata_5.verticalAlignment = GridData.CENTER;
		label_6.setLayoutData(griddata_5);

		// Read-only Text fields, unlike Labels, let the user select the value; all three
		// single-line fields share the 260-pixel width hint.
		Text text = new Text(group, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE
				| SWT.SEARCH);
		text.setText(title);
		text.setBackground(backgroundColor);
		GridData griddata_6 = new GridData();
		griddata_6.grabExcessHorizontalSpace = true;
		griddata_6.grabExcessVerticalSpace = false;
		griddata_6.horizontalAlignment = GridData.BEGINNING;
		griddata_6.verticalAlignment = GridData.CENTER;
		griddata_6.widthHint = 260;
		text.setLayoutData(griddata_6);

		Label label_1 = new Label(group, SWT.NONE);
		label_1.setText("Author:");
		GridData griddata_7 = new GridData();
		griddata_7.grabExcessHorizontalSpace = false;
		griddata_7.grabExcessVerticalSpace = false;
		griddata_7.horizontalAlignment = GridData.BEGINNING;
		griddata_7.verticalAlignment = GridData.CENTER;
		label_1.setLayoutData(griddata_7);

		Text text_1 = new Text(group, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE
				| SWT.SEARCH);
		text_1.setText(author);
		text_1.setBackground(backgroundColor);
		GridData griddata_8 = new GridData();
		griddata_8.grabExcessHorizontalSpace = true;
		griddata_8.grabExcessVerticalSpace = false;
		griddata_8.horizontalAlignment = GridData.BEGINNING;
		griddata_8.verticalAlignment = GridData.CENTER;
		griddata_8.widthHint = 260;
		text_1.setLayoutData(griddata_8);

		Label label_2 = new Label(group, SWT.NONE);
		label_2.setText("Subject:");
		GridData griddata_9 = new GridData();
		griddata_9.grabExcessHorizontalSpace = false;
		griddata_9.grabExcessVerticalSpace = false;
		griddata_9.horizontalAlignment = GridData.BEGINNING;
		griddata_9.verticalAlignment = GridData.CENTER;
		label_2.setLayoutData(griddata_9);

		Text text_2 = new Text(group, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE
				| SWT.SEARCH);
		text_2.setText(subject);
		text_2.setBackground(backgroundColor);
		GridData griddata_10 = new GridData();
		griddata_10.grabExcessHorizontalSpace = true;
		griddata_10.grabExcessVerticalSpace = false;
		griddata_10.horizontalAlignment = GridData.BEGINNING;
		griddata_10.verticalAlignment = GridData.CENTER;
		griddata_10.widthHint = 260;
		text_2.setLayoutData(griddata_10);

		Label label_3 = new Label(group, SWT.NONE);
		label_3.setText("Keywords:");
		GridData griddata_11 = new GridData();
		griddata_11.grabExcessHorizontalSpace = false;
		griddata_11.grabExcessVerticalSpace = false;
		griddata_11.horizontalAlignment = GridData.BEGINNING;
		// Top-aligned so the caption sits level with the first line of the taller keywords box
		// rather than its vertical middle.
		griddata_11.verticalAlignment = GridData.BEGINNING;
		label_3.setLayoutData(griddata_11);

		// Multi-line and wrapping, with a fixed 75-pixel height hint, so long keyword lists wrap
		// inside the box instead of widening the dialog.
		Text text_3 = new Text(group, SWT.BORDER | SWT.WRAP | SWT.MULTI
				| SWT.READ_ONLY | SWT.SEARCH);
		text_3.setText(keywords);
		text_3.setBackground(backgroundColor);
		GridData griddata_12 = new GridData();
		griddata_12.grabExcessHorizontalSpace = true;
		griddata_12.grabExcessVerticalSpace = false;
		griddata_12.horizontalAlignment = GridData.BEGINNING;
		griddata_12.verticalAlignment = GridData.BEGINNING;
		griddata_12.widthHint = 260;
		griddata_12.heightHint = 75;
		text_3.setLayoutData(griddata_12);

		Label label_7 = new Label(group, SWT.NONE);
		label_7.setText("Created:");
		GridData griddata_13 = new GridData();
		griddata_13.grabExcessHorizontalSpace = false;
		griddata_13.grabExcessVerticalSpace = false;
		griddata_13.horizontalAlignment = GridData.BEGINNING;
		griddata_13.verticalAlignment = GridData.CENTER;
		label_7.setLayoutData(griddata_13);

		// No WRAP style and no width hint, so a long date string widens the value column instead
		// of wrapping.
		Label label_10 = new Label(group, SWT.NONE);
		label_10.setText(created);
		GridData griddata_14 = new GridData();
		griddata_14.grabExcessHorizontalSpace = true;
		griddata_14.grabExcessVerticalSpace = false;
		griddata_14.horizontalAlignment = GridData.BEGINNING;
		griddata_14.verticalAlignment = GridData.CENTER;
		label_10.setLayoutData(griddata_14);

		Label label_8 = new Label(group, SWT.NONE);
		label_8.setText("Modified:");
		GridData griddata_15 = new GridData();
		griddata_15.grabExcessHorizontalSpace = false;
		griddata_15.grabExcessVerticalSpace = false;
		griddata_15.horizontalAlignment = GridData.BEGINNING;
		griddata_15.verticalAlignment = GridData.CENTER;
		label_8.setLayoutData(griddata_15);

		Label label_11 = new Label(group, SWT.NONE);
		label_11.setText(modified);
		GridData griddata_16 = new GridData();
		griddata_16.grabExcessHorizontalSpace = true;
		griddata_16.grabExcessVerticalSpace = false;
		griddata_16.horizontalAlignment = GridData.BEGINNING;
		griddata_16.verticalAlignment = GridData.CENTER;
		label_11.setLayoutData(griddata_16);

		Label label_4 = new Label(group, SWT.NONE);
		label_4.setText("Application:");
		GridData griddata_17 = new GridData();
		griddata_17.grabExcessHorizontalSpace = false;
		griddata_17.grabExcessVerticalSpace = false;
		griddata_17.horizontalAlignment = GridData.BEGINNING;
		griddata_17.verticalAlignment = GridData.CENTER;
		label_4.setLayoutData(griddata_17);

		// Wraps at the 260-pixel hint, so a long creator name grows downward.
		Label label_9 = new Label(group, SWT.WRAP);
		label_9.setText(application);
		GridData griddata_18 = new GridData();
		griddata_18.grabExcessHorizontalSpace = true;
		griddata_18.grabExcessVerticalSpace = false;
		griddata_18.horizontalAlignment = GridData.BEGINNING;
		griddata_18.verticalAlignment = GridData.CENTER;
		griddata_18.widthHint = 260;
		label_9.setLayoutData(griddata_18);
		// Packing the group and then its page fixes their preferred sizes before the shell is
		// packed at the end.
		group.pack();
		composite.pack();

		// Parented to the shell, not the folder, so this button row sits below the tabs and stays
		// visible on every tab even though it is created between the first and second tab.
		Composite composite_4 = new Composite(dialogShell, SWT.NONE);
		GridData griddata_19 = new GridData();
		griddata_19.grabExcessHorizontalSpace = true;
		griddata_19.grabExcessVerticalSpace = false;
		griddata_19.horizontalAlignment = GridData.END;
		griddata_19.verticalAlignment = GridData.CENTER;
		composite_4.setLayoutData(griddata_19);
		GridLayout gridlayout_3 = new GridLayout(2, false);
		gridlayout_3.marginWidth = 0;
		gridlayout_3.marginHeight = 0;
		gridlayout_3.marginBottom = 7;
		gridlayout_3.marginTop = 6;
		gridlayout_3.marginLeft = 0;
		gridlayout_3.marginRight = 0;
		gridlayout_3.verticalSpacing = 6;
		gridlayout_3.horizontalSpacing = 6;
		composite_4.setLayout(gridlayout_3);

		Button okButton = new Button(composite_4, SWT.PUSH);
		okButton.setText("Ok");

		// Button size is derived from the width of "0123456" in the button's font: an extent of 42
		// x 15 pixels gives a 75 x 23 button, and both buttons share this size; the GC is disposed
		// right away because it holds a native resource.
		GC gc = new GC(okButton);
		Point buttonExtent = gc.textExtent("0123456");
		gc.dispose();

		GridData griddata_20 = new GridData();
		griddata_20.grabExcessHorizontalSpace = false;
		griddata_20.grabExcessVerticalSpace = false;
		griddata_20.heightHint = buttonExtent.y + 8;
		griddata_20.widthHint = buttonExtent.x + 33;
		griddata_20.horizontalAlignment = GridData.END;
		griddata_20.verticalAlignment = GridData.CENTER;
		okButton.setLayoutData(griddata_20);
		// Both listeners receive this dialog, which gives them access to the package-visible
		// dialogShell.
		okButton.addSelectionListener(new PropertiesOkListener(this));

		Button cancelButton = new Button(composite_4, SWT.PUSH);
		cancelButton.setText("Cancel");
		GridData griddata_21 = new GridData();
		griddata_21.grabExcessHorizontalSpace = false;
		griddata_21.grabExcessVerticalSpace = false;
		griddata_21.heightHint = buttonExtent.y + 8;
		griddata_21.widthHint = buttonExtent.x + 33;
		griddata_21.horizontalAlignment = GridData.END;
		griddata_21.verticalAlignment = GridData.CENTER;
		cancelButton.setLayoutData(griddata_21);
		cancelButton.addSelectionListener(new PropertiesCancelListener(this));

		// The Advanced page repeats the Description page's margins and two-column group layout.
		TabItem tabitem_1 = new TabItem(tabFolder, SWT.NONE);
		tabitem_1.setText("Advanced");
		Composite composite_1 = new Composite(tabFolder, SWT.NONE);
		tabitem_1.setControl(composite_1);

		GridLayout gridlayout_4 = new GridLayout(1, false);
		gridlayout_4.marginWidth = 0;
		gridlayout_4.marginHeight = 0;
		gridlayout_4.marginTop = 10;
		gridlayout_4.marginBottom = 11;
		gridlayout_4.marginLeft = 11;
		gridlayout_4.marginRight = 11;
		gridlayout_4.verticalSpacing = 11;
		gridlayout_4.horizontalSpacing = 0;
		composite_1.setLayout(gridlayout_4);

		Group group_1 = new Group(composite_1, SWT.SHADOW_ETCHED_IN);
		group_1.setText("Advanced");
		GridData griddata_22 = new GridData();
		griddata_22.grabExcessHorizontalSpace = true;
		griddata_22.grabExcessVerticalSpace = true;
		griddata_22.horizontalAlignment = GridData.FILL;
		griddata_22.verticalAlignment = GridData.FILL;
		group_1.setLayoutData(griddata_22);
		GridLayout gridlayout_5 = new GridLayout(2, false);
		gridlayout_5.marginWidth = 0;
		gridlayout_5.marginHeight = 0;
		gridlayout_5.marginBottom = 5;
		gridlayout_5.marginTop = 8;
		gridlayout_5.marginLeft = 6;
		gridlayout_5.marginRight = 8;
		gridlayout_5.verticalSpacing = 13;
		gridlayout_5.horizontalSpacing = 12;
		group_1.setLayout(gridlayout_5);

		Label label_12 = new Label(group_1, SWT.NONE);
		label_12.setText("PDF Producer:");
		GridData griddata_23 = new GridData();
		griddata_23.grabExcessHorizontalSpace = false;
		griddata_23.grabExcessVerticalSpace = false;
		griddata_23.horizontalAlignment = GridData.BEGINNING;
		griddata_23.verticalAlignment = GridData.CENTER;
		label_12.setLayoutData(griddata_23);

		// Producer and version are the values gathered earlier, blanked when the info dictionary
		// or version is missing.
		Label label_13 = new Label(group_1, SWT.WRAP);
		label_13.setText(producer);
		GridData griddata_24 = new GridData();
		griddata_24.grabExcessHorizontalSpace = true;
		griddata_24.grabExcessVerticalSpace = false;
		griddata_24.horizontalAlignment = GridData.BEGINNING;
		griddata_24.verticalAlignment = GridData.CENTER;
		label_13.setLayoutData(griddata_24);

		Label label_14 = new Label(group_1, SWT.NONE);
		label_14.setText("PDF Version:");
		GridData griddata_25 = new GridData();
		griddata_25.grabExcessHorizontalSpace = false;
		griddata_25.grabExcessVerticalSpace = false;
		griddata_25.horizontalAlignment = GridData.BEGINNING;
		griddata_25.verticalAlignment = GridData.CENTER;
		label_14.setLayoutData(griddata_25);

		Label label_15 = new Label(group_1, SWT.WRAP);
		label_15.setText(documenttype_version);
		GridData griddata_26 = new GridData();
		griddata_26.grabExcessHorizontalSpace = true;
		griddata_26.grabExcessVerticalSpace = false;
		griddata_26.horizontalAlignment = GridData.BEGINNING;
		griddata_26.verticalAlignment = GridData.CENTER;
		label_15.setLayoutData(griddata_26);

		Label label_16 = new Label(group_1, SWT.NONE);
		label_16.setText("Location:");
		GridData griddata_27 = new GridData();
		griddata_27.grabExcessHorizontalSpace = false;
		griddata_27.grabExcessVerticalSpace = false;
		griddata_27.horizontalAlignment = GridData.BEGINNING;
		griddata_27.verticalAlignment = GridData.CENTER;
		label_16.setLayoutData(griddata_27);

		Label label_17 = new Label(group_1, SWT.WRAP);
		// Shows the directory prefix computed from the locator's full name, not the document name
		// shown on the File row.
		label_17.setText(path);
		GridData griddata_28 = new GridData();
		griddata_28.grabExcessHorizontalSpace = true;
		griddata_28.grabExcessVerticalSpace = false;
		griddata_28.horizontalAlignment = GridData.BEGINNING;
		griddata_28.verticalAlignment = GridData.CENTER;
		label_17.setLayoutData(griddata_28);

		Label label_18 = new Label(group_1, SWT.NONE);
		label_18.setText("File Size:");
		GridData griddata_29 = new GridData();
		griddata_29.grabExcessHorizontalSpace = false;
		griddata_29.grabExcessVerticalSpace = false;
		griddata_29.horizontalAlignment = GridData.BEGINNING;
		griddata_29.verticalAlignment = GridData.CENTER;
		label_18.setLayoutData(griddata_29);

		// Shows the "KB (bytes)" text built earlier, or nothing when the length was not positive.
		Label label_19 = new Label(group_1, SWT.NONE);
		label_19.setText(file_size);
		GridData griddata_30 = new GridData();
		griddata_30.grabExcessHorizontalSpace = true;
		griddata_30.grabExcessVerticalSpace = false;
		griddata_30.horizontalAlignment = GridData.BEGINNING;
		griddata_30.verticalAlignment = GridData.CENTER;
		label_19.setLayoutData(griddata_30);

		Label label_20 = new Label(group_1, SWT.NONE);
		label_20.setText("Page Size:");
		GridData griddata_31 = new GridData();
		griddata_31.grabExcessHorizontalSpace = false;
		griddata_31.grabExcessVerticalSpace = false;
		griddata_31.horizontalAlignment = GridData.BEGINNING;
		griddata_31.verticalAlignment = GridData.CENTER;
		label_20.setLayoutData(griddata_31);

		Label label_21 = new Label(group_1, SWT.NONE);
		label_21.setText(pagesize);
		GridData griddata_32 = new GridData();
		griddata_32.grabExcessHorizontalSpace = true;
		griddata_32.grabExcessVerticalSpace = false;
		griddata_32.horizontalAlignment = GridData.BEGINNING;
		griddata_32.verticalAlignment = GridData.CENTER;
		label_21.setLayoutData(griddata_32);

		Label label_22 = new Label(group_1, SWT.NONE);
		label_22.setText("Number of Pages:");
		GridData griddata_33 = new GridData();
		griddata_33.grabExcessHorizontalSpace = false;
		griddata_33.grabExcessVerticalSpace = false;
		griddata_33.horizontalAlignment = GridData.BEGINNING;
		griddata_33.verticalAlignment = GridData.CENTER;
		label_22.setLayoutData(griddata_33);

		Label label_23 = new Label(group_1, SWT.NONE);
		// The count was read from canvas.pageCount before the try, at the start of open().
		label_23.setText(str_page_count);
		GridData griddata_34 = new GridData();
		griddata_34.grabExcessHorizontalSpace = true;
		griddata_34.grabExcessVerticalSpace = false;
		griddata_34.horizontalAlignment = GridData.BEGINNING;
		griddata_34.verticalAlignment = GridData.CENTER;
		label_23.setLayoutData(griddata_34);
		group_1.pack();
		composite_1.pack();

		TabItem tabitem_2 = new TabItem(tabFolder, SWT.NONE);
		tabitem_2.setText("Security");
		Composite composite_2 = new Composite(tabFolder, SWT.NONE);
		tabitem_2.setControl(composite_2);
		GridLayout gridlayout_6 = new GridLayout(1, false);
		gridlayout_6.marginWidth = 0;
		gridlayout_6.marginHeight = 0;
		gridlayout_6.marginTop = 10;
		gridlayout_6.marginBottom = 11;
		gridlayout_6.marginLeft = 11;
		gridlayout_6.marginRight = 11;
		gridlayout_6.verticalSpacing = 8;
		gridlayout_6.horizontalSpacing = 0;
		composite_2.setLayout(gridlayout_6);

		// A separate two-column row above the permissions group holds only the security method, so
		// it is not framed by the group border.
		Composite composite_5 = new Composite(composite_2, SWT.NONE);
		GridData griddata_35 = new GridData();
		griddata_35.grabExcessHorizontalSpace = true;
		griddata_35.grabExcessVerticalSpace = false;
		griddata_35.horizontalAlignment = GridData.FILL;
		griddata_35.verticalAlignment = GridData.CENTER;
		composite_5.setLayoutData(griddata_35);
		GridLayout gridlayout_7 = new GridLayout(2, false);
		gridlayout_7.marginWidth = 0;
		gridlayout_7.marginHeight = 0;
		gridlayout_7.marginBottom = 7;
		gridlayout_7.marginTop = 0;
		gridlayout_7.marginLeft = 0;
		gridlayout_7.marginRight = 8;
		gridlayout_7.verticalSpacing = 13;
		gridlayout_7.horizontalSpacing = 12;
		composite_5.setLayout(gridlayout_7);

		Label label_24 = new Label(composite_5, SWT.NONE);
		label_24.setText("Security Method:");
		GridData griddata_36 = new GridData();
		griddata_36.grabExcessHorizontalSpace = false;
		griddata_36.grabExcessVerticalSpace = false;
		griddata_36.horizontalAlignment = GridData.BEGINNING;
		griddata_36.verticalAlignment = GridData.CENTER;
		label_24.setLayoutData(griddata_36);

		// Only the constructor flag decides this text; it is not derived from the document's
		// permissions.
		Label label_25 = new Label(composite_5, SWT.NONE);
		label_25
				.setText(hasPassword ? "Password Security" : "No Security");
		GridData griddata_37 = new GridData();
		griddata_37.grabExcessHorizontalSpace = true;
		griddata_37.grabExcessVerticalSpace = false;
		griddata_37.horizontalAlignment = GridData.BEGINNING;
		griddata_37.verticalAlignment = GridData.CENTER;
		label_25.setLayoutData(griddata_37);

		composite_5.pack();
		Group group_2 = new Group(composite_2, SWT.SHADOW_ETCHED_IN);
		group_2.setText("Document Permissions");
		GridData griddata_38 = new GridData();
		griddata_38.grabExcessHorizontalSpace = true;
		griddata_38.grabExcessVerticalSpace = true;
		griddata_38.horizontalAlignment = GridData.FILL;
		griddata_38.verticalAlignment = GridData.FILL;
		group_2.setLayoutData(griddata_38);
		GridLayout gridlayout_8 = new GridLayout(2, false);
		gridlayout_8.marginWidth = 0;
		gridlayout_8.marginHeight = 0;
		gridlayout_8.marginBottom = 5;
		gridlayout_8.marginTop = 8;
		gridlayout_8.marginLeft = 6;
		gridlayout_8.marginRight = 8;
		gridlayout_8.verticalSpacing = 13;
		gridlayout_8.horizontalSpacing = 12;
		group_2.setLayout(gridlayout_8);

		// Fetched outside the data-gathering try, after widgets already exist; each of the seven
		// queries below maps true to "Allowed" and false to "Not Allowed".
		IAccessPermissions accesspermissions = doc.getAccessPermissions();
		Label label_26 = new Label(group_2, SWT.NONE);
		label_26.setText("Printing:");
		GridData griddata_39 = new GridData();
		griddata_39.grabExcessHorizontalSpace = false;
		griddata_39.grabExcessVerticalSpace = false;
		griddata_39.horizontalAlignment = GridData.BEGINNING;
		griddata_39.verticalAlignment = GridData.CENTER;
		label_26.setLayoutData(griddata_39);

		Label label_27 = new Label(group_2, SWT.NONE);
		label_27.setText(accesspermissions.mayPrint() ? "Allowed" : "Not Allowed");
		GridData griddata_40 = new GridData();
		griddata_40.grabExcessHorizontalSpace = true;
		griddata_40.grabExcessVerticalSpace = false;
		griddata_40.horizontalAlignment = GridData.BEGINNING;
		griddata_40.verticalAlignment = GridData.CENTER;
		label_27.setLayoutData(griddata_40);

		Label label_28 = new Label(group_2, SWT.NONE);
		label_28.setText("Document Assembly:");
		GridData griddata_41 = new GridData();
		griddata_41.grabExcessHorizontalSpace = false;
		griddata_41.grabExcessVerticalSpace = false;
		griddata_41.horizontalAlignment = GridData.BEGINNING;
		griddata_41.verticalAlignment = GridData.CENTER;
		label_28.setLayoutData(griddata_41);

		Label label_29 = new Label(group_2, SWT.NONE);
		label_29.setText(accesspermissions.mayAssemble() ? "Allowed" : "Not Allowed");
		GridData griddata_42 = new GridData();
		griddata_42.grabExcessHorizontalSpace = true;
		griddata_42.grabExcessVerticalSpace = false;
		griddata_42.horizontalAlignment = GridData.BEGINNING;
		griddata_42.verticalAlignment = GridData.CENTER;
		label_29.setLayoutData(griddata_42);

		Label label_30 = new Label(group_2, SWT.NONE);
		label_30.setText("Content Copying:");
		GridData griddata_43 = new GridData();
		griddata_43.grabExcessHorizontalSpace = false;
		griddata_43.grabExcessVerticalSpace = false;
		griddata_43.horizontalAlignment = GridData.BEGINNING;
		griddata_43.verticalAlignment = GridData.CENTER;
		label_30.setLayoutData(griddata_43);

		Label label_31 = new Label(group_2, SWT.NONE);
		label_31.setText(accesspermissions.mayCopy() ? "Allowed" : "Not Allowed");
		GridData griddata_44 = new GridData();
		griddata_44.grabExcessHorizontalSpace = true;
		griddata_44.grabExcessVerticalSpace = false;
		griddata_44.horizontalAlignment = GridData.BEGINNING;
		griddata_44.verticalAlignment = GridData.CENTER;
		label_31.setLayoutData(griddata_44);

		Label label_32 = new Label(group_2, SWT.NONE);
		label_32.setText("Page Extraction:");
		GridData griddata_45 = new GridData();
		griddata_45.grabExcessHorizontalSpace = false;
		griddata_45.grabExcessVerticalSpace = false;
		griddata_45.horizontalAlignment = GridData.BEGINNING;
		griddata_45.verticalAlignment = GridData.CENTER;
		label_32.setLayoutData(griddata_45);

		Label label_33 = new Label(group_2, SWT.NONE);
		label_33.setText(accesspermissions.mayExtract() ? "Allowed" : "Not Allowed");
		GridData griddata_46 = new GridData();
		griddata_46.grabExcessHorizontalSpace = true;
		griddata_46.grabExcessVerticalSpace = false;
		griddata_46.horizontalAlignment = GridData.BEGINNING;
		griddata_46.verticalAlignment = GridData.CENTER;
		label_33.setLayoutData(griddata_46);

		Label label_34 = new Label(group_2, SWT.NONE);
		label_34.setText("Modify Content:");
		GridData griddata_47 = new GridData();
		griddata_47.grabExcessHorizontalSpace = false;
		griddata_47.grabExcessVerticalSpace = false;
		griddata_47.horizontalAlignment = GridData.BEGINNING;
		griddata_47.verticalAlignment = GridData.CENTER;
		label_34.setLayoutData(griddata_47);

		Label label_35 = new Label(group_2, SWT.NONE);
		label_35.setText(accesspermissions.mayModify() ? "Allowed" : "Not Allowed");
		GridData griddata_48 = new GridData();
		griddata_48.grabExcessHorizontalSpace = true;
		griddata_48.grabExcessVerticalSpace = false;
		griddata_48.horizontalAlignment = GridData.BEGINNING;
		griddata_48.verticalAlignment = GridData.CENTER;
		label_35.setLayoutData(griddata_48);

		Label label_36 = new Label(group_2, SWT.NONE);
		label_36.setText("Commenting:");
		GridData griddata_49 = new GridData();
		griddata_49.grabExcessHorizontalSpace = false;
		griddata_49.grabExcessVerticalSpace = false;
		griddata_49.horizontalAlignment = GridData.BEGINNING;
		griddata_49.verticalAlignment = GridData.CENTER;
		label_36.setLayoutData(griddata_49);

		Label label_37 = new Label(group_2, SWT.NONE);
		// The Commenting row is driven by mayModifyAnnotation(), not by mayModify(), which drives
		// the Modify Content row above.
		label_37.setText(accesspermissions.mayModifyAnnotation() ? "Allowed" : "Not Allowed");
		GridData griddata_50 = new GridData();
		griddata_50.grabExcessHorizontalSpace = true;
		griddata_50.grabExcessVerticalSpace = false;
		griddata_50.horizontalAlignment = GridData.BEGINNING;
		griddata_50.verticalAlignment = GridData.CENTER;
		label_37.setLayoutData(griddata_50);

		Label label_38 = new Label(group_2, SWT.NONE);
		label_38.setText("Filling of form fields:");
		GridData griddata_51 = new GridData();
		griddata_51.grabExcessHorizontalSpace = false;
		griddata_51.grabExcessVerticalSpace = false;
		griddata_51.horizontalAlignment = GridData.BEGINNING;
		griddata_51.verticalAlignment = GridData.CENTER;
		label_38.setLayoutData(griddata_51);

		Label label_39 = new Label(group_2, SWT.NONE);
		label_39.setText(accesspermissions.mayFillForm() ? "Allowed" : "Not Allowed");
		GridData griddata_52 = new GridData();
		griddata_52.grabExcessHorizontalSpace = true;
		griddata_52.grabExcessVerticalSpace = false;
		griddata_52.horizontalAlignment = GridData.BEGINNING;
		griddata_52.verticalAlignment = GridData.CENTER;
		label_39.setLayoutData(griddata_52);
		group_2.pack();
		composite_2.pack();

		// The shell is packed before reading its size, so the centering uses the final preferred
		// size.
		dialogShell.pack();
		Rectangle parentBounds = parentShell.getBounds();
		Point dialogSize = dialogShell.getSize();
		// Centers over the parent: a parent at (100, 50) sized 1000 x 800 and a dialog of 420 x
		// 500 gives (100 + 580 / 2, 50 + 300 / 2) = (390, 200); a dialog larger than its parent
		// gets a negative offset and starts left of or above it.
		dialogShell.setLocation(parentBounds.x + (parentBounds.width - dialogSize.x) / 2,
				parentBounds.y + (parentBounds.height - dialogSize.y) / 2);
		dialogShell.open();
		Display display = parentShell.getDisplay();
		// Dispatches events until the shell is disposed, whether by a button listener or by the
		// close box, which disposes a shell by default; display.sleep() keeps the loop from
		// spinning while no event is pending.
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Always null, so a caller cannot tell from the return value which button closed the
		// dialog.
		return null;
	}
}
