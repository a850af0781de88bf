/*
 * Swing panel that creates its own TreeDeeModel, fills itself with a Java3DTreeDeeView built on
 * that model, and forwards setModel to it.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

public class TreeDeePanel extends JPanel implements TreeDeeView {

  private TreeDeeModel model;

  public TreeDeePanel() {
    setBackground(Color.YELLOW);

    model = new TreeDeeModel();
    Java3DTreeDeeView view = new Java3DTreeDeeView(model);

    setLayout(new BorderLayout());
    add(view);

  }

  public Component getComponent() {
    return this;
  }

  /**
   * Passes the model on to TreeDeeModel, which then notifies its listeners.
   */
  public void setModel(MTreeMapModel model) {
    this.model.setTreeMapModel(model);
  }
}
