// Stand-in for JIDE's closed PivotPane (not served by any registry): the pane of a pivot: its field areas, the header and data tables, and the field actions.
package com.jidesoft.pivot;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class PivotPane extends JPanel {
    private final BasePivotDataModel pivotModel;
    private boolean columnAutoResize;

    public PivotPane(BasePivotDataModel pivotModel) {
        this.pivotModel = pivotModel;
    }

    public PivotModel getPivotModel() {
        return pivotModel instanceof PivotModel ? (PivotModel) pivotModel : null;
    }

    public BasePivotDataModel getPivotDataModel() {
        return pivotModel;
    }

    /** The localized text of the key. */
    public String getString(String key) {
        try {
            return PivotResourceBundles.getResourceBundle(getLocale()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public String getResourceString(String key) {
        return getString(key);
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public boolean isColumnAutoResize() {
        return columnAutoResize;
    }

    /** Moves the field to the next area that allows it. */
    public void moveField(PivotFieldButton button) {
        PivotField field = button.getField();
        for (int i = 1; i <= 4; i++) {
            int area = (field.getAreaType() + i) % 4;
            if (field.isAreaAllowed(area)) {
                field.setAreaType(area);
                break;
            }
        }
        pivotModel.rebuild(true);
    }

    public void removeField(PivotFieldButton button) {
        button.getField().setAreaType(-1);
        placeButton(button, unassignedFieldArea, -1);
        pivotModel.rebuild(true);
    }

    public void setFieldVisible(PivotFieldButton button, boolean visible) {
        button.setVisible(visible);
        revalidate();
    }

    /** Reverses the sort order of the field. */
    public void sortField(PivotFieldButton button) {
        PivotField field = button.getField();
        field.setAscending(!field.isAscending());
        pivotModel.rebuild(true);
    }

    /** Lays the group out again after the table's columns changed. */
    public static void synchronizeGroup(JTable table, PivotGroup group) {
        group.invalidate();
        group.updateSize();
    }

    /** The columns of the data table that are hidden, kept to be shown again. */
    private final java.util.List hiddenColumns = new java.util.ArrayList();
    private final java.util.Set hiddenColumnIndices = new java.util.HashSet();
    private final javax.swing.JComponent columnHeaderComponent = new PivotGroup(1);
    private final javax.swing.JComponent rowHeaderComponent = new PivotGroup(0);

    public boolean isColumnHidden(int viewIndex) {
        return hiddenColumnIndices.contains(viewIndex);
    }

    public void addHiddenColumn(TableColumn column) {
        hiddenColumns.add(column);
    }

    public javax.swing.JComponent getColumnHeaderComponent() {
        return columnHeaderComponent;
    }

    public javax.swing.JComponent getRowHeaderComponent() {
        return rowHeaderComponent;
    }

    /** Puts the pane's header components into the scroll pane around the table. */
    public void configureScrollPane(JTable table) {
        javax.swing.JScrollPane scrollPane = (javax.swing.JScrollPane) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, table);
        if (scrollPane != null) {
            scrollPane.setColumnHeaderView(columnHeaderComponent);
            scrollPane.setRowHeaderView(rowHeaderComponent);
        }
    }

    /** The button of each field. */
    final java.util.Map fieldButtons = new java.util.HashMap();
    final PivotGroup rowFieldArea = new PivotGroup(0);
    final PivotGroup columnFieldArea = new PivotGroup(1);
    final PivotGroup filterFieldArea = new PivotGroup(2);
    final PivotGroup dataFieldArea = new PivotGroup(3);
    final PivotGroup unassignedFieldArea = new PivotGroup(-1);
    private final javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
    private javax.swing.JPopupMenu popupMenu;
    private boolean fieldDragEnabled = true;
    private boolean fieldRolloverEnabled = true;
    private boolean fieldCopiedOnDrop;
    private boolean removeOnDragOut = true;
    private boolean autoScrollEnabled = true;

    public PivotGroup getRowFieldArea() {
        return rowFieldArea;
    }

    public PivotGroup getColumnFieldArea() {
        return columnFieldArea;
    }

    public PivotGroup getDataFieldArea() {
        return dataFieldArea;
    }

    /** The group of the area (0 row, 1 column, 2 filter, 3 data, else unassigned). */
    public PivotGroup getFieldArea(int areaType) {
        switch (areaType) {
            case 0:
                return rowFieldArea;
            case 1:
                return columnFieldArea;
            case 2:
                return filterFieldArea;
            case 3:
                return dataFieldArea;
            default:
                return unassignedFieldArea;
        }
    }

    public javax.swing.JScrollPane getScrollPane() {
        return scrollPane;
    }

    public boolean isFieldDragEnabled() {
        return fieldDragEnabled;
    }

    public boolean isFieldRolloverEnabled() {
        return fieldRolloverEnabled;
    }

    public boolean isFieldCopiedOnDrop() {
        return fieldCopiedOnDrop;
    }

    public boolean isRemoveOnDragOut() {
        return removeOnDragOut;
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public java.awt.Cursor getRemoveCursor() {
        return java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR);
    }

    public java.awt.Cursor getNoDropCursor() {
        return java.awt.Cursor.getDefaultCursor();
    }

    public void setPopupMenu(javax.swing.JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /** Shows the pane's popup menu, if it has one, at the point. */
    public void showPopupMenu(java.awt.Point p) {
        if (popupMenu != null) {
            popupMenu.show(this, p.x, p.y);
        }
    }

    /** Makes the button of the field and keeps it as the field's button. */
    public PivotFieldButton createFieldButton(PivotField field, int buttonStyle, boolean rolloverEnabled) {
        PivotFieldButton button = new PivotFieldButton(field, pivotModel, buttonStyle);
        button.setRolloverEnabled(rolloverEnabled);
        fieldButtons.put(field, button);
        return button;
    }

    /** Whether the field may go to the target (a group or a button); a null target asks whether it may be removed. */
    public boolean canDropField(PivotFieldButton button, java.awt.Component target, boolean before) {
        PivotField field = button.getField();
        if (target == null) {
            return field.isAvailableAreaAllowed();
        }
        int area = target instanceof PivotGroup ? ((PivotGroup) target).getAreaType()
                : target instanceof PivotFieldButton ? ((PivotFieldButton) target).getField().getAreaType() : -2;
        return area == -1 ? field.isAvailableAreaAllowed() : area >= 0 && field.isAreaAllowed(area);
    }

    /** Puts the button into the group of the area and recalculates. */
    public void moveFieldToArea(PivotFieldButton button, int areaType) {
        button.getField().setAreaType(areaType);
        placeButton(button, getFieldArea(areaType), -1);
        pivotModel.rebuild(true);
    }

    /** Puts the button before (or after) the target button, in the target's area. */
    public void moveField(PivotFieldButton button, PivotFieldButton target, boolean before) {
        PivotGroup group = getFieldArea(target.getField().getAreaType());
        button.getField().setAreaType(target.getField().getAreaType());
        int index = java.util.Arrays.asList(group.getComponents()).indexOf(target);
        placeButton(button, group, index < 0 ? -1 : before ? index : index + 1);
        pivotModel.rebuild(true);
    }

    /** Adds an unassigned field to the first area that allows it. */
    public void addField(PivotFieldButton button) {
        for (int area = 0; area <= 3; area++) {
            if (button.getField().isAreaAllowed(area)) {
                moveFieldToArea(button, area);
                return;
            }
        }
    }

    private void placeButton(PivotFieldButton button, PivotGroup group, int index) {
        java.awt.Container parent = button.getParent();
        if (parent != null) {
            parent.remove(button);
            parent.revalidate();
        }
        group.add(button, index > group.getComponentCount() ? -1 : index);
        group.revalidate();
        group.repaint();
    }

    /** The component a drag over the raw component drops on: the nearest field button, group, pivot table or scroll area. */
    public static java.awt.Container findDropTarget(java.awt.Component source, java.awt.Component raw) {
        for (java.awt.Component c = raw; c != null; c = c.getParent()) {
            if (c instanceof PivotFieldButton || c instanceof PivotGroup || c instanceof PivotGridTable
                    || c instanceof PivotTable || c instanceof PivotScroller || c instanceof javax.swing.JViewport) {
                return (java.awt.Container) c;
            }
        }
        return null;
    }

    /** The text of the value, as its converter gives it. */
    public String convertToString(Locale locale, Object value, Class type, com.jidesoft.converter.ConverterContext context) {
        return com.jidesoft.converter.ObjectConverterManager.toString(value, type, context);
    }
}
