/*
 * Exercises the list viewers' add, edit and delete actions, by button or by key, on a list of
 * strings. It also adds an entry to a string map viewer through its entry dialog. show() gives
 * each viewer a collection relation handler, one Name column and a modifiable copy of the items,
 * which the actions then change.
 */
package de.obvara.swt.viewer.common;

import static de.obvara.swt.SWTTestSupport.click;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.obvara.swt.SWTTestSupport;
import de.obvara.tools.reflect.CollectionRelationHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ListViewersTest {

	/**
	 * Created per test instance, since JUnit makes a new instance for each test; disposeShell
	 * closes it afterwards.
	 */
	private final Shell shell = SWTTestSupport.newShell();

	@AfterEach
	void disposeShell() {
		shell.dispose();
	}

	private <V extends AbstractObjectListViewer<List<String>>> V show(V viewer, String... items) {
		viewer.setRelationProvider(new CollectionRelationHandler());
		viewer.addColumn("Name", 100, SWT.NONE);
		// An ArrayList copy is used because Arrays.asList alone is fixed-size, and the actions add
		// and remove elements.
		viewer.setValue(new ArrayList<String>(Arrays.asList(items)));
		return viewer;
	}

	@Test
	void objectListViewerAddsEditsAndDeletesThroughItsButtons() {
		ObjectListViewer<List<String>> viewer = show(new ObjectListViewer<List<String>>(shell, SWT.NONE) {
			@Override
			protected Object elementCreate() {
				return "new";
			}

			@Override
			protected Object elementEdit(Object selection, boolean isNew) {
				return selection + "!";
			}
		}, "a", "b");
		// Add takes "new" from elementCreate and passes it through elementEdit, which appends "!".
		// The result is placed at the end and selected.
		click(viewer.getBtnAdd());
		assertEquals(Arrays.asList("a", "b", "new!"), viewer.getValue());
		assertEquals("new!", viewer.getSingleSelection());

		viewer.setSingleSelection("a");
		// Edit replaces the selected "a" with "a!" at the same position.
		click(viewer.getBtnEdit());
		viewer.setSingleSelection("b");
		// Once "b" is deleted, the selection moves to the item that followed it, "new!".
		click(viewer.getBtnDelete());
		assertEquals(Arrays.asList("a!", "new!"), viewer.getValue());
		assertEquals("new!", viewer.getSingleSelection());
	}

	@Test
	void objectHierarchyViewerAddsOnInsertAndDeletesOnDel() {
		ObjectHierarchyViewer<List<String>> viewer = show(new ObjectHierarchyViewer<List<String>>(shell, SWT.NONE,
				AbstractObjectListViewer.INSERTABLE | AbstractObjectListViewer.DELETEABLE) {
			@Override
			protected Object elementCreate() {
				return "node";
			}
		}, "root");
		Event insert = new Event();
		insert.keyCode = SWT.INSERT;
		// The Insert key, matched by key code, appends an element from elementCreate().
		viewer.getTableControl().notifyListeners(SWT.KeyDown, insert);
		assertEquals(Arrays.asList("root", "node"), viewer.getValue());
		viewer.setSingleSelection("root");
		Event del = new Event();
		// Delete is sent by character, not by key code.
		del.character = SWT.DEL;
		viewer.getTableControl().notifyListeners(SWT.KeyDown, del);
		assertEquals(Arrays.asList("node"), viewer.getValue());
		// without DELETEABLE the key deletes nothing
		ObjectListViewer<List<String>> kept = show(new ObjectListViewer<List<String>>(shell, SWT.NONE,
				AbstractObjectListViewer.EDITABLE), "kept");
		kept.setSingleSelection("kept");
		kept.getTableControl().notifyListeners(SWT.KeyDown, del);
		assertEquals(Arrays.asList("kept"), kept.getValue());
	}

	@Test
	void stringMapViewerAddsAnEntryThroughTheMapEntryDialog() {
		StringMapViewer viewer = new StringMapViewer(shell, SWT.NONE);
		Map<String, String> map = new TreeMap<String, String>(Map.of("k1", "v1"));
		viewer.setValue(map);
		// The answer is queued before the click that opens the entry dialog. The dialog's key and
		// value fields get k2 and v2.
		SWTTestSupport.answerDialog(shell, "k2", "v2");
		click(viewer.getBtnAdd());
		// The viewer writes into the map passed to setValue, so the test's own TreeMap gains the
		// entry.
		assertEquals(Map.of("k1", "v1", "k2", "v2"), map);
		// The new entry ends up selected: column 0 of the selected row holds its key.
		assertEquals("k2", viewer.getTableControl().getItem(viewer.getTableControl().getSelectionIndex()).getText(0));
	}

}
