// Stand-in for the JIDE popup content panel of the calculator combo box: a calculator whose result, taken with OK, becomes the value.
package com.jidesoft.swing;

import com.jidesoft.combobox.PopupComponent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ContentPanel extends PopupComponent {
    private final Calculator calculator = new Calculator();

    public ContentPanel() {
        super(new BorderLayout());
        add(calculator, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calculator.commit();
                setValue(calculator.getResult(), true);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(ok);
        add(buttons, BorderLayout.SOUTH);
        setFocusComponent(calculator);
    }

    /** Whether this panel can be shown; subclasses that offer it answer true. */
    protected boolean isSupported() {
        return false;
    }

    @Override
    public void setValue(Object value, boolean fireItemChange) {
        super.setValue(value, fireItemChange);
        if (!fireItemChange) {
            calculator.clear();
            if (value instanceof Number) {
                calculator.setInitialValue(value.toString());
            }
        }
    }
}
