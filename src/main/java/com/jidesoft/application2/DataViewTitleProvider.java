package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.Application2;

import com.jidesoft.application.DataModel;

/**
 * Provides the document name, window title and description for a data model.
 */
public abstract interface DataViewTitleProvider
{
  public abstract String getDocumentName(Application2 application, DataModel dataModel);

  public abstract String getWindowTitle(Application2 application, DataModel dataModel);

  public abstract String getDescription(Application2 application, DataModel dataModel);
}
