// Stand-in for JIDE's closed PivotFieldButton (not served by any registry): the button that shows one pivot field in an area of the pivot pane, with its sort icon and its value-filter popup.
package com.jidesoft.pivot;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;

import com.jidesoft.combobox.PopupComponent;
import com.jidesoft.popup.JidePopup;

public class PivotFieldButton extends JButton {
    /** What fills and applies the value-filter popup of a field button. */
    public interface PopupModel {
        void preparePopup(PivotFieldButton button);

        /** Applies the values chosen in the popup; false when nothing changed. */
        boolean applyFilter();

        PopupComponent createPopupComponent(Object popupValue, Object[] selectedValues);
    }

    /** Tells the pane to open the custom filter dialog of the field. */
    public interface CustomFilterHandler {
        void showCustomFilterDialog(PivotField field, Object[] values);
    }

    private final PivotField field;
    private final BasePivotDataModel pivotModel;
    private final int buttonStyle;
    private boolean rolloverEnabled = true;
    private boolean rolloverLocked;
    private boolean active = true;
    private boolean fieldSelected;
    private Object[] currentValues;
    private CustomFilterHandler customFilterHandler;

    /** The popup model (hides the button model; getModel() still gives the button model). */
    PopupModel model;
    JidePopup popup;
    Component popupOwner = this;
    Dimension popupSize;
    Object popupValue;
    Boolean keepPopupOpen = Boolean.FALSE;
    JLabel sortIcon;
    Icon ascendingIcon = new SortArrowIcon(this, 1);
    Icon descendingIcon = new SortArrowIcon(this, 5);

    public PivotFieldButton(PivotField field, BasePivotDataModel pivotModel, int buttonStyle) {
        super(field.getTitle());
        this.field = field;
        this.pivotModel = pivotModel;
        this.buttonStyle = buttonStyle;
        setModel(new PressedButtonModel(this));
    }

    public PivotField getField() {
        return field;
    }

    public BasePivotDataModel getPivotModel() {
        return pivotModel;
    }

    public int getButtonStyle() {
        return buttonStyle;
    }

    public boolean isRolloverEnabled() {
        return rolloverEnabled;
    }

    public void setRolloverEnabled(boolean rolloverEnabled) {
        this.rolloverEnabled = rolloverEnabled;
    }

    public boolean isRolloverLocked() {
        return rolloverLocked;
    }

    public void setRollover(boolean rollover) {
        getModel().setRollover(rollover);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFieldSelected(boolean fieldSelected) {
        this.fieldSelected = fieldSelected;
        repaint();
    }

    /** The values of the field the filter lets through. */
    public Object[] getSelectedValues() {
        return field.getSelectedPossibleValues();
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isPopupVisible();
    }

    public void hidePopup() {
        if (popup != null) {
            popup.hidePopup();
        }
    }

    public void setPopupVisible(boolean visible) {
        if (visible) {
            if (!isPopupShowing()) {
                doClick();
            }
        } else {
            hidePopup();
        }
    }

    public void togglePopup() {
        setPopupVisible(!isPopupShowing());
    }

    protected JidePopup createPopup() {
        return new JidePopup();
    }

    protected PopupComponent createPopupComponent(PopupModel model, Object popupValue, Object[] selectedValues) {
        return model.createPopupComponent(popupValue, selectedValues);
    }

    protected void attachPopup(JidePopup popup, PopupComponent component) {
        popup.getContentPane().removeAll();
        popup.getContentPane().add(component);
        popup.packPopup();
    }

    /** Where the popup opens: under the button, in screen coordinates. */
    protected Point getPopupLocation(PopupComponent component) {
        Point p = new Point(0, getHeight());
        if (isShowing()) {
            javax.swing.SwingUtilities.convertPointToScreen(p, this);
        }
        return p;
    }

    /** The filter set on the field, or null. */
    public com.jidesoft.filter.Filter getFilter() {
        return field.getFilter();
    }

    /** The values chosen in the popup and not yet applied, or null. */
    public Object[] getCurrentValues() {
        return currentValues;
    }

    public void showCustomFilterDialog(PivotField field, Object[] values) {
        hidePopup();
        if (customFilterHandler != null) {
            customFilterHandler.showCustomFilterDialog(field, values);
        }
    }
}
