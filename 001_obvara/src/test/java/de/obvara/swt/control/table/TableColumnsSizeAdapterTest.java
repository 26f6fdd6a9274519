package de.obvara.swt.control.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.obvara.swt.SWTTestSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.Test;

class TableColumnsSizeAdapterTest {

	@Test
	void sharesTheTableWidthByRelativeSizes() {
		Shell shell = SWTTestSupport.newShell();
		try {
			Table table = new Table(shell, SWT.NONE);
			TableColumn first = new TableColumn(table, SWT.NONE);
			TableColumn second = new TableColumn(table, SWT.NONE);
			// a table resized before it has columns leaves the adapter nothing to share
			Table bare = new Table(shell, SWT.NONE);
			new TableColumnsSizeAdapter(bare);
			bare.setSize(300, 100);
			bare.dispose();
			TableColumnsSizeAdapter adapter = new TableColumnsSizeAdapter(table);
			adapter.addColumn(first, 0.25);
			adapter.addColumn(second, 0.75);
			shell.setSize(400, 200);
			shell.open();
			int[] dragged = null;
			for (int width : new int[] { 800, 60, 800 }) {
				shell.setSize(width, 200);
				while (shell.getDisplay().readAndDispatch() || shell.getSize().x != width) {
					// the shell may take its new size late; at 60 the first column is raised to the minimum
				}
				if (dragged == null) {
					assertEquals(0.25, first.getWidth() / adapter.getColumnsWidth(), 0.01);
					// the user drags the first column wider, and its width becomes its share
					first.setWidth(first.getWidth() + 37);
					dragged = new int[] { first.getWidth(), second.getWidth() };
				}
			}
			// the trip to the minimum and back gives the dragged widths again, which fill the table
			assertArrayEquals(dragged, new int[] { first.getWidth(), second.getWidth() });
			assertEquals(adapter.getColumnsWidth(), first.getWidth() + second.getWidth());
		} finally {
			shell.dispose();
		}
	}

}
