package com.jidesoft.collapsiblepane;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.event.MouseInputAdapter;

/**
 * This MouseInputAdapter is used to drag cards around the stack.
 */
public class TabDragHandler extends MouseInputAdapter {

	public TabDragHandler(CollapsibleFlags pane) {
		this.pane = pane;
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		// The south resize cursor marks the buttons as a drag area.
		pane.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent event) {
		// During a drag the resize cursor stays even after the mouse leaves.
		if (pane.dragging)
			return;
		pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void mousePressed(MouseEvent event) {
		pane.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
		// Later drag events are measured against this press point.
		pane.dragOrigin = new Point(event.getX(), event.getY());
		pane.dragging = true;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		pane.dragging = false;
	}

	@Override
	public void mouseDragged(MouseEvent event) {

		pane.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
		pane.dragging = true;

		if (pane.tabButtons.size() == 0)
			return; // no tabs, nothing to do
		Rectangle rect = null;

		// find the bounds of the last visible tab with a non-zero height
		for (int i = 0; i < pane.tabButtons.size(); i++) {
			if (pane.isTabVisible(i)) {
				AbstractButton button = (AbstractButton) pane.tabButtons.elementAt(i);
				Rectangle bounds = button.getBounds();
				// Zero-height buttons are skipped; the last visible one with height sets the step
				// size.
				if (bounds.height != 0)
					rect = bounds;
			}
		}
		if (rect == null)
			return; // nothing to do
		int index = pane.firstVisibleIndex();

		// With tabs on top, the upward test raises the first visible index; other placements swap
		// the two tests. A drag of more than one tab height in either direction moves one step.
		if (pane.getTabPlacement() == JTabbedPane.TOP) {
			if (pane.dragOrigin.y - event.getY() > rect.height) {
				// The index may reach the count of tabs not hidden, but not go past it.
				if (index < pane.tabButtons.size() - pane.hiddenTabs.size()) {
					pane.moveTab(index + 1);
				}
			}

			if (event.getY() - pane.dragOrigin.y > rect.height) {
				if (index > 0) {
					pane.moveTab(index - 1);
				}
			}
		} else {
			if (event.getY() - pane.dragOrigin.y > rect.height) {
				if (index < pane.tabButtons.size() - pane.hiddenTabs.size()) {
					pane.moveTab(index + 1);
				}
			}

			if (pane.dragOrigin.y - event.getY() > rect.height) {
				if (index > 0) {
					pane.moveTab(index - 1);
				}
			}
		}

	}

	final CollapsibleFlags pane;
}
