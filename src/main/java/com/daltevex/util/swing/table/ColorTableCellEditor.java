/*
 * Edits a table cell holding a Color through a non-modal JColorChooser dialog and reports the
 * outcome to the table through CellEditorListener callbacks. Starting an edit loads the cell's
 * color into the chooser and shows the dialog. Meanwhile, the cell keeps painting through the
 * inherited renderer. The dialog's OK button fires editingStopped and its Cancel button fires
 * editingCanceled. The table then reads getCellEditorValue, which is the chooser's current color.
 */
package com.daltevex.util.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public final class ColorTableCellEditor extends ColorTableCellRenderer implements TableCellEditor {

	private final JColorChooser colorChooser;

	private final JDialog dialog;

	private final EventListenerList listenerList = new EventListenerList();

	private final ChangeEvent changeEvent = new ChangeEvent(this);

	protected int clickCountToStart = 1;

	/**
	 * The dialog has no owner and is non-modal, so showing it does not block the table; component
	 * only sets where it appears.
	 */
	public ColorTableCellEditor(final Component component) {
		colorChooser = new JColorChooser();
		dialog = JColorChooser.createDialog(null, "Color", false, colorChooser, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		}, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireEditingCanceled();
			}
		});
		dialog.setLocationRelativeTo(component);
	}

	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A value that is not a Color leaves the chooser on the color it last held.
		if (value instanceof Color) {
			colorChooser.setColor((Color) value);
		}
		dialog.setVisible(true);
		// The editor component is this same renderer instance, painted as focused, so the cell
		// shows its swatch while the dialog is open.
		return getTableCellRendererComponent(table, value, isSelected, true, row, column);
	}

	@Override
	public final boolean isCellEditable(EventObject eventObject) {
		if (eventObject instanceof MouseEvent) {
			// With the default of 1, a single click starts editing; events that are not mouse
			// events, null included, always start it.
			return ((MouseEvent) eventObject).getClickCount() >= clickCountToStart;
		} else {
			return true;
		}
	}

	@Override
	public final boolean shouldSelectCell(EventObject eventObject) {
		// The dialog is shown here too, after editing has begun. Returning true lets the table select the
		// cell.
		dialog.setVisible(true);
		return true;
	}

	@Override
	public final void cancelCellEditing() {
		dialog.setVisible(false);
		fireEditingCanceled();
	}

	@Override
	public final boolean stopCellEditing() {
		dialog.setVisible(false);
		fireEditingStopped();
		return true;
	}

	@Override
	public final Object getCellEditorValue() {
		return colorChooser.getColor();
	}

	@Override
	public final void addCellEditorListener(CellEditorListener cellEditorListener) {
		listenerList.add(CellEditorListener.class, cellEditorListener);
	}

	@Override
	public final void removeCellEditorListener(CellEditorListener cellEditorListener) {
		listenerList.remove(CellEditorListener.class, cellEditorListener);
	}

	private void fireEditingStopped() {
		final Object[] listeners = listenerList.getListenerList();
		// The array holds class/listener pairs, so i steps by two from the end and the most
		// recently added listener is called first; with two listeners the length is 4 and i visits
		// 2, then 0.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
		}
	}

	private void fireEditingCanceled() {
		final Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
		}
	}

	public void setClickCountToStart(int clickCountToStart) {
		this.clickCountToStart = clickCountToStart;
	}

}
