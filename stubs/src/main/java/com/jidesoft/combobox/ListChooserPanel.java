// Stand-in for JIDE's ListChooserPanel: the popup of a multi-select list combo box, a list of the model's items to tick, with OK and Cancel buttons.
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class ListChooserPanel extends PopupComponent {
    private final ComboBoxModel model;
    private final Class type;
    private final ConverterContext converterContext;
    private final JList list;
    private boolean listSetUp;

    public ListChooserPanel(final ComboBoxModel model, Class type, ConverterContext converterContext, Action okAction, Action cancelAction) {
        super(new BorderLayout(2, 2));
        this.model = model;
        this.type = type;
        this.converterContext = converterContext;
        list = new JList(new AbstractListModel() {
            public int getSize() {
                return model.getSize();
            }

            public Object getElementAt(int index) {
                return model.getElementAt(index);
            }
        });
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(new JScrollPane(list), BorderLayout.CENTER);
        Component buttons = createButtonPanel(SwingConstants.HORIZONTAL);
        if (buttons instanceof JPanel) {
            if (okAction != null) {
                ((JPanel) buttons).add(new JButton(okAction));
            }
            if (cancelAction != null) {
                ((JPanel) buttons).add(new JButton(cancelAction));
            }
        }
        add(buttons, BorderLayout.SOUTH);
        setFocusComponent(list);
    }

    public Class getType() {
        return type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public JList getList() {
        return list;
    }

    /** Sets the list up once, when the panel is first shown (subclasses are fully built by then). */
    @Override
    public void addNotify() {
        if (!listSetUp) {
            listSetUp = true;
            setupList(list);
        }
        super.addNotify();
    }

    /** Hook to set the list up (renderer, selection); called once, before the panel is first shown. */
    protected void setupList(JList list) {
    }

    /** The panel the OK and Cancel buttons go in, laid out along the orientation. */
    public Component createButtonPanel(int orientation) {
        JPanel panel = new JPanel();
        if (orientation == SwingConstants.VERTICAL) {
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        } else {
            panel.setLayout(new FlowLayout(FlowLayout.TRAILING, 4, 2));
        }
        return panel;
    }

    /** The ticked items, in list order. */
    public Object[] getSelectedValues() {
        return list.getSelectedValuesList().toArray();
    }

    /** Takes the ticked items as the value and tells the listeners. */
    public void commit() {
        setValue(getSelectedValues(), true);
    }

    @Override
    public void setValue(Object value, boolean fireItemChange) {
        super.setValue(value, fireItemChange);
        if (!fireItemChange) {
            List wanted = value instanceof Object[] ? Arrays.asList((Object[]) value) : value == null ? new ArrayList() : Arrays.asList(value);
            list.clearSelection();
            for (int i = 0; i < model.getSize(); i++) {
                if (wanted.contains(model.getElementAt(i))) {
                    list.addSelectionInterval(i, i);
                }
            }
        }
    }
}
