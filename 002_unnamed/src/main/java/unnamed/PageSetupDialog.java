/*
 * Builds and runs a modal page setup window whose radio buttons choose a print orientation and a
 * page sizing mode. The choice is held in two integer fields that the button listeners overwrite
 * as the user clicks. Orientation uses 0 for automatic, 1 for portrait and 2 for landscape;
 * scaling uses 0 for fit, 1 for actual size and 2 for shrinking oversized pages. The constructor
 * seeds both fields from the given PageSettings, and open lays out the widgets, checks the buttons
 * matching the fields, then blocks until the shell is disposed. The Ok listener writes the fields
 * back into the settings; Cancel and the title-bar close leave them untouched.
 */
package unnamed;

import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Dialog for entering page setup settings.
 *
 */
public final class PageSetupDialog
    extends Dialog
{
    /**
     * Page settings.
     */
    final PageSettings settings;

    /**
     * Parent {@link Shell}.
     */
    private final Shell parentShell;

    /**
     * Dialog {@link Shell}.
     */
    final Shell shell;

    /**
     * Selected orientation.
     */
    int orientation;

    /**
     * Selected scaling.
     */
    int scaling;

    /**
     * Constructor.
     *
     * @param parentShell
     * Parent {@link Shell}
     *
     * @param settings
     * Page settings. After the dialog is confirmed and closed, these settings
     * will contain the selected values.
     */
    public PageSetupDialog(final Shell parentShell,
        final PageSettings settings)
    {
        super(parentShell, SWT.NONE);

        this.parentShell = parentShell;
        this.settings = settings;

        // The window is created once per instance, here rather than in open, and closing disposes
        // it, so each instance supports a single open call; APPLICATION_MODAL blocks input to the
        // application's other windows while it is shown.
        this.shell = new Shell(parentShell, 
            SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);

        // Default to auto orientation and shrinking oversized pages
        this.orientation = 0;
        this.scaling = 2;

        // Set the defaults to the current settings, if current settings exist
        String current = settings.getOrientation();
        // The settings return these values as strings, and a null string leaves the default above
        // in force.
        if (current != null)
        {
            // The string must be a decimal integer, or parseInt throws NumberFormatException out
            // of the constructor; "2", for example, selects landscape, while a number outside 0 to
            // 2 is accepted but leaves every orientation button unchecked in open.
            this.orientation = Integer.parseInt(current);
        }

        current = settings.getScaling();
        if (current != null)
        {
            // Same rule as for orientation: "1" selects actual size, a non-numeric string throws,
            // and an out-of-range number leaves all sizing buttons unchecked.
            this.scaling = Integer.parseInt(current);
        }
    }

    /**
     * Opens the dialog.
     *
     * @return Always null.
     */
    public final Object open()
    {
        this.shell.setText("Page Setup");

        GridData gridData;

        // One column stacks the tab folder above the row of Ok and Cancel buttons; zeroing the
        // base margins lets the per-side margins alone define the padding.
        final GridLayout shellLayout = new GridLayout(1, false);
        shellLayout.marginWidth = 0;
        shellLayout.marginHeight = 0;
        shellLayout.marginBottom = 0;
        shellLayout.marginTop = 7;
        shellLayout.marginLeft = 6;
        shellLayout.marginRight = 6;
        shellLayout.verticalSpacing = 0;
        shellLayout.horizontalSpacing = 12;
        this.shell.setLayout(shellLayout);

        final TabFolder tabFolder = new TabFolder(this.shell, SWT.NONE);

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = SWT.BEGINNING;
        gridData.verticalAlignment = SWT.BEGINNING;
        // The folder neither grabs spare space nor sizes to its content width, but takes a
        // preferred width of 390 pixels.
        gridData.widthHint = 390;
        tabFolder.setLayoutData(gridData);

        final TabItem printingTabItem = new TabItem(tabFolder, SWT.NONE);
        printingTabItem.setText("Printing");
        // The page composite has the tab folder itself as parent, which setControl requires before
        // it can attach the composite to the tab.
        final Composite printingComposite = new Composite(tabFolder, SWT.NONE);
        printingTabItem.setControl(printingComposite);

        final GridLayout printingLayout = new GridLayout(1, false);
        printingLayout.marginWidth = 0;
        printingLayout.marginHeight = 0;
        printingLayout.marginTop = 10;
        printingLayout.marginBottom = 11;
        printingLayout.marginLeft = 11;
        printingLayout.marginRight = 11;
        printingLayout.verticalSpacing = 11;
        printingLayout.horizontalSpacing = 0;
        printingComposite.setLayout(printingLayout);

        // Radio buttons sharing this group as parent form one exclusive set, so checking one
        // orientation clears the other two.
        final Group orientationGroup = new Group(printingComposite, SWT.SHADOW_ETCHED_IN);
        orientationGroup.setText("Orientation");

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = SWT.END;
        orientationGroup.setLayoutData(gridData);

        final GridLayout orientationGroupLayout = new GridLayout(1, false);
        orientationGroupLayout.marginWidth = 0;
        orientationGroupLayout.marginHeight = 0;
        orientationGroupLayout.marginBottom = 5;
        orientationGroupLayout.marginTop = 8;
        orientationGroupLayout.marginLeft = 3;
        orientationGroupLayout.marginRight = 4;
        orientationGroupLayout.verticalSpacing = 6;
        orientationGroupLayout.horizontalSpacing = 5;
        orientationGroup.setLayout(orientationGroupLayout);

        final Button autoButton = new Button(orientationGroup, SWT.RADIO);
        autoButton.setText("&Auto portrait/landscape");
        if (this.orientation == 0)
        {
            autoButton.setSelection(true);
        }
        else
        {
            autoButton.setSelection(false);
        }

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = SWT.BEGINNING;
        gridData.verticalAlignment = SWT.CENTER;
        autoButton.setLayoutData(gridData);

        // Each orientation listener writes its fixed code into the orientation field when its
        // button is selected; this one writes 0, the next 1 and the last 2.
        autoButton.addSelectionListener(new AutoOrientationListener(this));

        autoButton.pack();

        final Button portraitButton = new Button(orientationGroup, SWT.RADIO);
        portraitButton.setText("&Portrait");
        if (this.orientation == 1)
        {
            portraitButton.setSelection(true);
        }
        else
        {
            portraitButton.setSelection(false);
        }

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = SWT.BEGINNING;
        gridData.verticalAlignment = SWT.CENTER;
        portraitButton.setLayoutData(gridData);

        portraitButton.addSelectionListener(new PortraitListener(this));

        portraitButton.pack();

        final Button landscapeButton = new Button(orientationGroup, SWT.RADIO);
        landscapeButton.setText("&Landscape");
        if (this.orientation == 2)
        {
            landscapeButton.setSelection(true);
        }
        else
        {
            landscapeButton.setSelection(false);
        }

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = SWT.BEGINNING;
        gridData.verticalAlignment = SWT.CENTER;
        landscapeButton.setLayoutData(gridData);

        landscapeButton.addSelectionListener(new LandscapeListener(this));

        landscapeButton.pack();

        orientationGroup.pack();


        // A second group forms a separate radio set, so the sizing choice does not clear the
        // orientation choice.
        final Group pageSizingGroup = new Group(printingComposite, SWT.SHADOW_ETCHED_IN);
        pageSizingGroup.setText("Page Sizing");

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = SWT.END;
        pageSizingGroup.setLayoutData(gridData);

        final GridLayout pageSizingGroupLayout = new GridLayout(1, false);
        pageSizingGroupLayout.marginWidth = 0;
        pageSizingGroupLayout.marginHeight = 0;
        pageSizingGroupLayout.marginBottom = 5;
        pageSizingGroupLayout.marginTop = 8;
        pageSizingGroupLayout.marginLeft = 3;
        pageSizingGroupLayout.marginRight = 4;
        pageSizingGroupLayout.verticalSpacing = 6;
        pageSizingGroupLayout.horizontalSpacing = 5;
        pageSizingGroup.setLayout(pageSizingGroupLayout);

        final Button fitButton = new Button(pageSizingGroup, SWT.RADIO);
        fitButton.setText("&Fit");
        // The sizing buttons map 0, 1 and 2 to Fit, Actual size and Shrink oversized pages, the
        // same codes their listeners write back into scaling.
        if (this.scaling == 0)
        {
            fitButton.setSelection(true);
        }
        else
        {
            fitButton.setSelection(false);
        }

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = SWT.BEGINNING;
        gridData.verticalAlignment = SWT.CENTER;
        fitButton.setLayoutData(gridData);

        fitButton.addSelectionListener(new FitListener(this));

        fitButton.pack();

        final Button actualSizeButton = new Button(pageSizingGroup, SWT.RADIO);
        actualSizeButton.setText("&Actual size");
        if (this.scaling == 1)
        {
            actualSizeButton.setSelection(true);
        }
        else
        {
            actualSizeButton.setSelection(false);
        }

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = SWT.BEGINNING;
        gridData.verticalAlignment = SWT.CENTER;
        actualSizeButton.setLayoutData(gridData);

        actualSizeButton.addSelectionListener(new PageSetupActualSizeListener(this));

        actualSizeButton.pack();

        final Button shrinkButton = new Button(pageSizingGroup, SWT.RADIO);
        shrinkButton.setText("&Shrink oversized pages");
        if (this.scaling == 2)
        {
            shrinkButton.setSelection(true);
        }
        else
        {
            shrinkButton.setSelection(false);
        }

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = SWT.BEGINNING;
        gridData.verticalAlignment = SWT.CENTER;
        shrinkButton.setLayoutData(gridData);

        shrinkButton.addSelectionListener(new ShrinkOversizedListener(this));

        shrinkButton.pack();

        pageSizingGroup.pack();

        printingComposite.pack();

        final Composite tabButtonComposite = new Composite(this.shell, SWT.NONE);

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = SWT.END;
        gridData.verticalAlignment = SWT.CENTER;
        tabButtonComposite.setLayoutData(gridData);

        // Two columns set Ok and Cancel side by side, and the row's END alignment with grabbed
        // width keeps them at the right edge.
        final GridLayout tabButtonLayout = new GridLayout(2, false);
        tabButtonLayout.marginWidth = 0;
        tabButtonLayout.marginHeight = 0;
        tabButtonLayout.marginBottom = 7;
        tabButtonLayout.marginTop = 6;
        tabButtonLayout.marginLeft = 0;
        tabButtonLayout.marginRight = 0;
        tabButtonLayout.verticalSpacing = 6;
        tabButtonLayout.horizontalSpacing = 6;
        tabButtonComposite.setLayout(tabButtonLayout);

        final Button ok = new Button(tabButtonComposite, SWT.PUSH);
        ok.setText("Ok");

        // Calculate width and height of the button that's required
        final GC gc = new GC(ok);
        // The extent of a fixed sample string, not of the caption, sizes both buttons, so Ok and
        // Cancel come out the same size; the GC is disposed at once because it holds a native
        // graphics resource.
        final Point size = gc.textExtent("0123456");
        gc.dispose();

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.heightHint = size.y + 8;
        // For example, a sample extent of 42 by 15 pixels gives a button 75 pixels wide and 23
        // high.
        gridData.widthHint = size.x + 33;
        gridData.horizontalAlignment = SWT.END;
        gridData.verticalAlignment = SWT.CENTER;
        ok.setLayoutData(gridData);

        // Of the listeners here, only the Ok listener copies orientation and scaling into the
        // settings before closing.
        ok.addSelectionListener(new PageSetupOkListener(this));

        final Button cancel = new Button(tabButtonComposite, SWT.PUSH);
        cancel.setText("Cancel");

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.heightHint = size.y + 8;
        gridData.widthHint = size.x + 33;
        gridData.horizontalAlignment = SWT.END;
        gridData.verticalAlignment = SWT.CENTER;
        cancel.setLayoutData(gridData);

        // Cancel just closes the shell, so radio changes made in this session are dropped.
        cancel.addSelectionListener(new PageSetupCancelListener(this));

        // Packing after all children exist gives the shell its preferred size, which the centering
        // below reads.
        this.shell.pack();

        // Place the dialog in the center of the parent
        final Rectangle parentBounds = this.parentShell.getBounds();
        final Point shellSize = this.shell.getSize();
        // For example, a parent at x 100 that is 800 wide, with a 400-wide dialog, gives x = 100 +
        // (800 - 400) / 2 = 300; a dialog larger than the parent gets a negative offset and
        // overhangs it.
        this.shell.setLocation(
            parentBounds.x + (parentBounds.width - shellSize.x) / 2,
            parentBounds.y + (parentBounds.height - shellSize.y) / 2);

        this.shell.open();

        final Display display = this.parentShell.getDisplay();
        // This nested loop keeps open from returning until Ok, Cancel or the title-bar close
        // disposes the shell; readAndDispatch returns false when no event is pending, and sleep
        // then waits for the next one.
        while (!this.shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }

        // The outcome reaches callers through the PageSettings object given to the constructor,
        // not through this return value.
        return null;
    }
}
