/*
 * Removes the selected expression column from both the calculated model and the list model,
 * keeping them index-aligned, and does nothing when no column is selected.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveColumnAction extends AbstractAction {
  final CalculatedColumnPanel owner;

  RemoveColumnAction(CalculatedColumnPanel panel, String title) {
    super(title);
    owner = panel;
  }

  public void actionPerformed(ActionEvent e) {
    if (owner.selectedColumn == null) {
      return;
    }

    owner.calculatedModel.removeColumn(owner.selectedColumn);
    owner.columnListModel.removeElement(owner.selectedColumn);
    owner.columnList.repaint();
  }
}
