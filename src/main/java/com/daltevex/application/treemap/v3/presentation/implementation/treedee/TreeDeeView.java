/*
 * Contract for a panel that shows an MTreeMapModel: its Swing component and a model setter.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Component;

public interface TreeDeeView {

  Component getComponent();
  void setModel(MTreeMapModel model);

}
