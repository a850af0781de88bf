/*
 * Wrapper component for a collapsible pane that keeps a link to its XertoCollapsiblePaneUI and
 * supplies a SyncedCollapsiblePane as its title button.
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.collapsiblepane.CollapsiblePane;
import com.jidesoft.plaf.basic.BlankComponent;
import com.jidesoft.plaf.basic.TitleButton;

class CollapsiblePaneDelegate extends BlankComponent {
     final XertoCollapsiblePaneUI owner;

     public CollapsiblePaneDelegate(XertoCollapsiblePaneUI ui, CollapsiblePane pane) {
          super(pane);
          this.owner = ui;
     }

     @Override
     protected TitleButton createTitleButton() {
          // Passing this lets the title button reach owner and, through it, the UI's up and down
          // icons.
          return new SyncedCollapsiblePane(this);
     }
}
