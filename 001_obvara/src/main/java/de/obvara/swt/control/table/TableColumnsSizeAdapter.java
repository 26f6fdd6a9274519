package de.obvara.swt.control.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Automatically adopt the column widths when resizing a table. Set the column
 * widths with <code>addColumn</code> and a relative size. A relative size of
 * 0.3 means that 30 % of the total width of the table will be used for this
 * column. Change the width of a column, using the relative scale for all other
 * columns. When the table resizes, the total width will be distributed among
 * the columns, based on their relative sizes.
 */
public class TableColumnsSizeAdapter extends ControlAdapter {

	/**
	 * Keeps one column's share of the total width. The constructor registers it on the column, so
	 * every width change on that column reaches controlResized below.
	 */
	class ColumnResizeListener extends ControlAdapter {

		private final TableColumn tableColumn;

		private double relativeSize;

		public ColumnResizeListener(final TableColumn pColumn,
				final double relativeSize) {
			this.tableColumn = pColumn;
			this.relativeSize = relativeSize;
			this.tableColumn.addControlListener(this);
		}

		/**
		 * Sets the column to its share of the new total, but never below the minimum. Example: a
		 * total of 500 and a share of 0.3 give 150; a share of 0.05 gives 25, which is raised to
		 * 30.
		 */
		public int adaptWith(final double oldTotalWidth,
				final double newTotalWidth) {
			final double oldWidth = this.tableColumn.getWidth();
			double newWidth;
			newWidth = newTotalWidth * this.relativeSize;
			if (newWidth < TableColumnsSizeAdapter.this.getMinimumColumnSize()) {
				newWidth = TableColumnsSizeAdapter.this
						.getMinimumColumnSize();
			}
			if (oldWidth != newWidth) {
				this.tableColumn.setWidth((int) Math.round(newWidth));
			}
			return (int) Math.round(newWidth);
		}

		@Override
		public void controlResized(final ControlEvent e) {
			if (TableColumnsSizeAdapter.this.adapting) {
				return;
			}
			int usedWidth;
			final double columnsWidth = TableColumnsSizeAdapter.this
					.getColumnsWidth();
			// A width the user drags becomes the new share. Example: 120 of 400 gives 0.3.
			setRelativeSize(this.tableColumn.getWidth() / columnsWidth);

			// check and adapt sizes if a column is resized to hold the table
			usedWidth = 0;
			for (int i = 0; i < getColumnListeners().size() - 1; i++) {
				final ColumnResizeListener c = getColumnListeners().get(i);
				usedWidth += c.getWidth();
			}
			final ColumnResizeListener last = getColumnListeners().get(
					getColumnListeners().size() - 1);
			final double spaceLeft = columnsWidth - usedWidth;
			// If another column changed, the last column absorbs the rest. If the last column
			// itself changed, only its share is updated: with others using 300 of 400, it becomes
			// 0.25.
			if (this != last) {
				last.setWidth((int) spaceLeft);
			} else {
				last.setRelativeSize(spaceLeft / columnsWidth);
			}
		}

		public double getRelativeSize() {
			return this.relativeSize;
		}

		public TableColumn getTableColumn() {
			return this.tableColumn;
		}

		public int getWidth() {
			return this.tableColumn.getWidth();
		}

		public void setRelativeSize(final double relativeSize) {
			this.relativeSize = relativeSize;
		}

		public void setWidth(int pWidth) {
			// Below the minimum, the column is widened to the minimum.
			if (pWidth < getMinimumColumnSize()) {
				pWidth = getMinimumColumnSize();
			}
			this.tableColumn.setWidth(pWidth);
		}
	}

	private final Table table;

	private final List<ColumnResizeListener> columns;

	/**
	 * Default minimum column size is 30
	 */
	private int minimumColumnSize = 30;

	/**
	 * 0.0 marks that no table resize has been handled yet.
	 */
	private double lastColumnsWidth = 0.0;

	/**
	 * True while controlResized sets the column widths, which leave the shares as they are.
	 */
	private boolean adapting = false;

	/**
	 * This constructor expects the table to display.
	 * 
	 */
	public TableColumnsSizeAdapter(final Table pTable) {
		this.table = pTable;
		this.table.addControlListener(this);
		this.columns = new ArrayList<ColumnResizeListener>(5);
	}

	public void addColumn(final TableColumn tableColumn,
			final double relativeSize) {
		this.columns.add(new ColumnResizeListener(tableColumn, relativeSize));
	}

	@Override
	public void controlResized(final ControlEvent e) {
		// A table without columns has no widths to share.
		if (getColumnListeners().isEmpty()) {
			return;
		}
		int usedWidth;
		final double columnsWidth = getColumnsWidth();
		if (this.lastColumnsWidth == 0.0) {
			// not initialized
			this.lastColumnsWidth = columnsWidth;
		}
		usedWidth = 0;
		this.adapting = true;
		// Every column but the last follows its share; the last takes the remainder so the columns
		// fill the width.
		for (int i = 0; i < getColumnListeners().size() - 1; i++) {
			final ColumnResizeListener c = getColumnListeners().get(i);
			usedWidth += c.adaptWith(this.lastColumnsWidth, columnsWidth);
		}
		getColumnListeners().get(getColumnListeners().size() - 1).setWidth(
				(int) (columnsWidth - usedWidth));
		this.adapting = false;
		this.lastColumnsWidth = columnsWidth;
	}

	/**
	 * With no columns added, every table column is registered with its current share of the width.
	 * Example: 100 of 400 gives 0.25.
	 */
	protected List<ColumnResizeListener> getColumnListeners() {
		// Initialize relative sizes
		if (this.columns.isEmpty()) {
			final double columnsWidth = getColumnsWidth();
			for (final TableColumn tableColumn : this.table.getColumns()) {
				addColumn(tableColumn, tableColumn.getWidth() / columnsWidth);
			}
		}
		return this.columns;
	}

	/**
	 * Width to share among the columns: the client area minus the border on each side, minus the
	 * vertical scrollbar when one is likely shown. If this is zero or less, for example before the
	 * table is laid out, the table's preferred width is used instead.
	 */
	public double getColumnsWidth() {
		final Rectangle area = this.table.getClientArea();
		final Point preferredSize = this.table.computeSize(SWT.DEFAULT,
				SWT.DEFAULT);
		int columnsWidth = area.width - 2 * this.table.getBorderWidth();
		/*
		 * If the preferred size of the table is bigger than the area it has
		 * available, it must have a vertical scrollbar. On some platforms, the
		 * vertical scrollbar takes space out of the client area of the table and
		 * on some platforms it doesn't. Subtract out the width of the
		 * scrollbar.
		 */
		if (preferredSize.y > area.height + this.table.getHeaderHeight()) {
			final Point vBarSize = this.table.getVerticalBar().getSize();
			columnsWidth -= vBarSize.x;
		}
		if (columnsWidth <= 0) {
			return preferredSize.x;
		}
		return columnsWidth;
	}

	public int getMinimumColumnSize() {
		return this.minimumColumnSize;
	}

	public void removeColumn(final TableColumn tableColumn) {
		for (final ColumnResizeListener c : this.columns) {
			// The loop stops right after removing, so it never goes on over the changed list.
			if (c.getTableColumn().equals(tableColumn)) {
				c.getTableColumn().removeControlListener(c);
				this.columns.remove(c);
				break;
			}
		}
	}

	public void setMinimumColumnSize(final int pMinimumColumnSize) {
		this.minimumColumnSize = pMinimumColumnSize;
	}

}
