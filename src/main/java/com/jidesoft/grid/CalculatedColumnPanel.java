/*
 * Editor page that lists a table model's source columns together with user-added expression
 * columns, backed by a CalculatedTableModel wrapping the given model. The constructor fills the
 * model and list up front, while the Swing widgets are built only in lazyInitialize. The add, edit
 * and remove actions and ColumnSelectionHandler all work through the package-private fields, so
 * columnListModel and calculatedModel must stay in the same order.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.JideTitledBorder;

public class CalculatedColumnPanel extends AbstractDialogPage {
  public JButton removeButton;
  private TableModel tableModel;
  CalculatedTableModel calculatedModel;
  javax.swing.DefaultListModel columnListModel;
  JList columnList;
  JButton editButton;
  /**
   * Column picked in the list, set by ColumnSelectionHandler and null when nothing editable is
   * selected; EditColumnAction reads it without a null check.
   */
  ExpressionCalculatedColumn selectedColumn;

  public CalculatedColumnPanel(TableModel tableModel) {
    this.tableModel = tableModel;
    calculatedModel = new CalculatedTableModel(this.tableModel);
    calculatedModel.addAllColumns();

    columnListModel = new javax.swing.DefaultListModel();
    // Adds one list entry per source column, taken from the calculated model after addAllColumns,
    // so list index i maps to model column i; a 3-column table starts the list with entries 0, 1
    // and 2.
    for (int i = 0; i < this.tableModel.getColumnCount(); i++) {
      columnListModel.addElement(calculatedModel.getCalculatedColumnAt(i));
    }
  }

  public void lazyInitialize() {
    buildLayout();
  }

  protected void buildLayout() {
    columnList = new JList(columnListModel);
    columnList.getSelectionModel().addListSelectionListener(new ColumnSelectionHandler(this));
    columnList.setCellRenderer(new CalculatedColumnRenderer(this));

    JScrollPane columnListScrollPane = new JScrollPane(columnList);

    String title = getLocalizedText("AddCalculatedColumn.addColumn.text");
    Action addColumnAction = new AddColumnAction(this, title, title);

    JButton addButton = new JButton(addColumnAction);
    // Only the first character of each mnemonic resource is used, so each one must be non-empty or
    // charAt throws.
    addButton.setMnemonic(getLocalizedText("AddCalculatedColumn.addColumn.mnemonic").charAt(0));

    title = getLocalizedText("AddCalculatedColumn.editColumn.text");
    Action editColumnAction = new EditColumnAction(this, title, title);

    editButton = new JButton(editColumnAction);
    editButton.setMnemonic(getLocalizedText("AddCalculatedColumn.editColumn.mnemonic").charAt(0));
    // Edit and remove start disabled. ColumnSelectionHandler enables them only while a
    // ExpressionCalculatedColumn entry is selected.
    editButton.setEnabled(false);

    title = getLocalizedText("AddCalculatedColumn.removeColumn.text");
    Action removeColumnAction = new RemoveColumnAction(this, title);

    removeButton = new JButton(removeColumnAction);
    removeButton.setMnemonic(getLocalizedText("AddCalculatedColumn.removeColumn.mnemonic").charAt(0));
    removeButton.setEnabled(false);

    ButtonPanel columnButtonBar = new ButtonPanel(1);
    columnButtonBar.addButton(addButton);
    columnButtonBar.addButton(editButton);
    columnButtonBar.addButton(removeButton);

    JPanel panel = new JPanel(new BorderLayout(6, 6));
    panel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Available Columns"));
    panel.add(columnListScrollPane, BorderLayout.CENTER);
    panel.add(columnButtonBar, BorderLayout.AFTER_LINE_ENDS);

    setLayout(new BorderLayout(2, 2));
    add(panel);
  }

  protected String getLocalizedText(String key) {
    // ResourceBundle.getString throws MissingResourceException when the key is absent from the
    // bundle for this page's locale.
    return getResourceBundle().getString(key);
  }

  public ResourceBundle getResourceBundle() {
    return CalculatedTableModelResources.getBundle(getLocale());
  }
}
