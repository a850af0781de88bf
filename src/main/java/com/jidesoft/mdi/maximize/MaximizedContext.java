/*
 * Application context that registers a DialogBorderListener on itself as soon as it is
 * constructed.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationContext;

public class MaximizedContext extends ApplicationContext {
   public MaximizedContext(GUIApplication application) {
      super(application);
      this.addDataModelListener(new DialogBorderListener(this));
   }
}
