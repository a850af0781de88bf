/*
 * Holds the MTreeMapModel behind the view and turns its treeMapChanged events into modelChanged
 * calls on each registered ThreeDeeListener, in registration order; tableModelChanged is ignored.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeDeeModel {

  private MTreeMapModel treeMapModel;
  private List listeners;

  public TreeDeeModel() {
    listeners = new ArrayList();
  }

  /**
   * A single kept instance, so setTreeMapModel removes exactly the listener it added.
   */
  private final TreeMapListener treeMapListener = new TreeMapListener() {
    public void tableModelChanged() {
    }

    public void treeMapChanged(TreeMapEvent event) {
      fireModelChanged();
    }
  };

  /**
   * The argument must be non-null, as a listener is added to it; passing the current model again
   * leaves it registered once.
   */
  public void setTreeMapModel(MTreeMapModel treeMapModel) {

    if (this.treeMapModel != null) {
      this.treeMapModel.removeListener(treeMapListener);
    }

    this.treeMapModel = treeMapModel;

    this.treeMapModel.addListener(treeMapListener);


    fireModelChanged();
  }

  public MTreeMapModel getTreeMapModel() {
    return treeMapModel;
  }

  public void addListener(ThreeDeeListener listener) {
    listeners.add(listener);
  }

  final void fireModelChanged() {
    for (Iterator i = listeners.iterator(); i.hasNext();) {
      ((ThreeDeeListener) i.next()).modelChanged();
    }
  }

}
