/*
 * A mouse, motion and property listener for a TablePopupPanel. A release on the table commits the
 * selected row's value to the panel. A release from any other source commits only when it falls
 * outside that source but inside the table's visible area. Motion, and releases from other
 * sources, reach the panel's rollover handler only while selection is enabled. Property changes
 * keep the panel in step with the table: a new model is reinstalled and hides a visible panel, and
 * a new orientation is copied to the panel.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class TablePopupMouseHandler implements MouseListener, MouseMotionListener, PropertyChangeListener, Serializable {
    final TablePopupPanel popup;

    TablePopupMouseHandler(TablePopupPanel panel) {
        popup = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {
        int flag = PopupComponent.flag1;
        if (flag == 0) {
            if (e.getSource() == popup.table) {
                popup.setSelectedItem(popup.getValueAtRow(popup.table.getSelectedRow()));
                return;
            }
        }

        Dimension size = ((Component) e.getSource()).getSize();
        // The rectangle is one pixel short of the size, so for a 100 x 20 source only x 0 to 98
        // and y 0 to 18 count as inside.
        boolean flag1 = new Rectangle(0, 0, size.width - 1, size.height - 1).contains(e.getPoint());

        if (flag == 0) {
            if (!flag1) {
                // The converted point, not the raw one, is tested against the table's visible
                // rectangle, so a release dragged over visible rows still commits.
                MouseEvent newEvent = popup.convertMouseEvent(e);
                Point point = newEvent.getPoint();
                Rectangle visibleRect = new Rectangle();
                popup.table.computeVisibleRect(visibleRect);
                flag1 = visibleRect.contains(point);

                if (flag1)
                    popup.setSelectedItem(popup.getValueAtRow(popup.table.getSelectedRow()));
            }

            // flag1 is reused for the selection-enabled check, so the rollover handler gets the
            // release whether or not a value was just committed.
            flag1 = popup.isSelectionEnabled();
        }

        if (flag1) {
            popup.tableRollover.mouseReleased(e);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (PopupComponent.flag1 == 0) {
            if (!popup.isSelectionEnabled()) {
                return;
            }
        }
        popup.tableRollover.mouseMoved(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (PopupComponent.flag1 == 0) {
            if (!popup.isSelectionEnabled()) {
                return;
            }
        }
        popup.tableRollover.mouseDragged(e);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        int flag = PopupComponent.flag1;
        JTable table = (JTable) event.getSource();
        String propertyName = event.getPropertyName();

        boolean matches = "model".equals(propertyName);

        if (flag == 0) {
            if (matches) {
                // The new model from the event is installed on the panel's table before the
                // visibility check.
                popup.table.setModel((TableModel) event.getNewValue());

                // A showing panel is hidden after a model change, so it is not left displaying
                // rows from the old model.
                if ((popup.isVisible())) {
                    popup.setVisible(false);
                }
                return;
            }

            matches = "componentOrientation".equals(propertyName);
        }

        if (!matches) {
            return;
        }

        ComponentOrientation orientation = (ComponentOrientation) event.getNewValue();
        // The orientation is applied only when it differs from the panel's current one.
        if (orientation != popup.getComponentOrientation()) {
            popup.setComponentOrientation(orientation);
        }
    }
}
