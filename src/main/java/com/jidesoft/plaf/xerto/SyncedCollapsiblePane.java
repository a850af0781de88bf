/*
 * Title button that paints only its title, without calling the inherited paintComponent. Before
 * painting, it copies the up and down icons and their fallbacks from the owning
 * XertoCollapsiblePaneUI into the delegate.
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.plaf.basic.TitleButton;

import java.awt.Graphics;

class SyncedCollapsiblePane extends TitleButton {
     private boolean iconsSynced = false;
     final CollapsiblePaneDelegate owner;

     SyncedCollapsiblePane(CollapsiblePaneDelegate delegate) {
          super(delegate);
          this.owner = delegate;
     }

     protected void paintComponent(Graphics g) {
          this.paintTitle(g);
     }

     @Override
     protected void paintTitle(Graphics g) {
          // The copy runs only while XertoCollapsiblePaneUI.instanceCount is zero, and at most
          // once per button because iconsSynced then stays true; it always happens before
          // super.paintTitle runs.
          if (XertoCollapsiblePaneUI.instanceCount == 0) {
               if (!this.iconsSynced) {
                    this.owner.upIcon = this.owner.owner.upIcon;
                    this.owner.upIconFallback = this.owner.owner.upIconFallback;
                    this.owner.downIcon = this.owner.owner.downIcon;
                    this.owner.downIconFallback = this.owner.owner.downIconFallback;
                    this.iconsSynced = true;
               }
          }

          super.paintTitle(g);
     }
}
