/*
 * Stands in for a date combo box whose button is a plain icon button.
 */
package com.jidesoft.filter;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.icons.IconsFactory;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;

class DateButtonFactory extends DateComboBox {

    final FilterValueEditor owner;

    DateButtonFactory(FilterValueEditor valueEditor) {
        this.owner = valueEditor;
    }

    @Override
    public AbstractButton createButtonComponent() {
        // The icon path is resolved against FilterValueEditor's class, so it must sit in that
        // package's icons folder.
        JButton calendarButton = new JButton(IconsFactory.getImageIcon(FilterValueEditor.class, "icons/date.png"));
        calendarButton.setMargin(new Insets(3, 3, 3, 3));
        return calendarButton;
    }
}
