/*
 * Interface whose three methods each build a string (document name, window title, description)
 * from the GUIApplication and one DataModel.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.application.DataModel;

public abstract interface DataViewTitleProvider
{
  public abstract String getDocumentName(GUIApplication application, DataModel dataModel);

  public abstract String getWindowTitle(GUIApplication application, DataModel dataModel);

  public abstract String getDescription(GUIApplication application, DataModel dataModel);
}
