package com.jidesoft.mdi.maximize;

import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.application2.ApplicationContext;

public class MaximizedContext extends ApplicationContext {
   /**
    * Every dialog shown in this context passes through DialogBorderListener.
    */
   public MaximizedContext(Application2 application) {
      super(application);
      this.addDataModelListener(new DialogBorderListener(this));
   }
}
