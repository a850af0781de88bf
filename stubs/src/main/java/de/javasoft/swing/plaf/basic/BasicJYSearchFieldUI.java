// Stand-in for Synthetica's de.javasoft.swing.plaf.basic.BasicJYSearchFieldUI (not served by any registry): text field UI that adds a search button and runs the field's search action.
package de.javasoft.swing.plaf.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

import de.javasoft.swing.ArrowIcon;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.SearchMode;

/**
 * The search button and Enter run the search action. In INSTANT mode each change runs it after the
 * search delay (default 300 ms).
 */
public class BasicJYSearchFieldUI extends BasicTextFieldUI {

    private JYSearchField field;
    private JButton searchButton;
    private Timer instantTimer;
    private ActionListener enterListener;
    private DocumentListener documentListener;

    public static ComponentUI createUI(JComponent c) {
        return new BasicJYSearchFieldUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        field = (JYSearchField) c;
        searchButton = new JButton(new ArrowIcon(null, 7, 4));
        searchButton.setName("JYSearchField.searchButton");
        searchButton.setBorderPainted(false);
        searchButton.setContentAreaFilled(false);
        searchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (field.getSearchPopupMenu() != null && !Boolean.FALSE.equals(field.getSearchPopupButtonEnabled())) {
                    field.getSearchPopupMenu().show(searchButton, 0, searchButton.getHeight());
                } else {
                    search();
                }
            }
        });
        searchButton.setVisible(!Boolean.FALSE.equals(field.getShowSearchButton()));
        field.addTrailingComponent(searchButton);
        enterListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search();
            }
        };
        field.addActionListener(enterListener);
        instantTimer = new Timer(300, enterListener);
        instantTimer.setRepeats(false);
        documentListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        };
        field.getDocument().addDocumentListener(documentListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        instantTimer.stop();
        field.getDocument().removeDocumentListener(documentListener);
        field.removeActionListener(enterListener);
        if (searchButton.getParent() != null) {
            searchButton.getParent().remove(searchButton);
        }
        super.uninstallUI(c);
    }

    private void changed() {
        if (field.getSearchMode() == SearchMode.INSTANT) {
            Integer delay = field.getSearchDelay();
            instantTimer.setInitialDelay(delay == null ? 300 : delay);
            instantTimer.restart();
        }
    }

    private void search() {
        Action action = field.getSearchAction();
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, field.getText()));
        }
    }
}
