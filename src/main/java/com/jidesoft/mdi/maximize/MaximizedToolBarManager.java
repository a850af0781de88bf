/*
 * Builds one standard toolbar and the buttons on it. The constructor sets option value 16 and
 * button sizes of 38 by 38 (medium) and 24 by 24 (small). getToolBarContainers adds buttons for
 * actions by name, and createButton decides for each action whether it becomes a plain Swing
 * button or a Jide button. In both cases an action with a SwingSelectedKey value becomes a toggle
 * button.
 */
package com.jidesoft.mdi.maximize;


import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.ApplicationToolBarManager;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public class MaximizedToolBarManager extends ApplicationToolBarManager {
   public MaximizedToolBarManager(GUIApplication application) {
      super(application);
      this.setOptions(16);
      this.setMediumButtonSize(new Dimension(38, 38));
      this.setSmallButtonSize(new Dimension(24, 24));
   }

   @Override
   public Container[] getToolBarContainers() {
      boolean flagged = RearrangeableLayoutHost.flag;
      // The toolbar's title comes from the ApplicationToolBarsUI.standard entry of the "resources"
      // bundle.
      Container toolBar = this.createToolBar(ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("ApplicationToolBarsUI.standard"));
      this.addActionButton(toolBar, "new");
      this.addActionButton(toolBar, "open");
      MaximizedToolBarManager manager = this;
      // With the flag unset, the order is new, open, print if the application has a printer, a
      // separator, cut, copy and paste. With the flag set, only new, open and paste are added.
      if (!flagged) {
         if (manager.getApplication().getPrinter() != null) {
            this.addActionButton(toolBar, "print");
         }

         this.addToolBarSeparator(toolBar);
         this.addActionButton(toolBar, "cut");
         this.addActionButton(toolBar, "copy");
         manager = this;
      }

      manager.addActionButton(toolBar, "paste");
      Container[] containers = new Container[]{toolBar};
      // When Application2.sharedFlag is true, RearrangeableLayoutHost.flag is set to the opposite
      // of the value read on entry. This changes the branches every class in this package takes
      // from then on.
      if (com.jidesoft.application.Application2.sharedFlag) {
         RearrangeableLayoutHost.flag = !flagged;
      }

      return containers;
   }

   @Override
   public AbstractButton createButton(Action action) {
      boolean flagged = RearrangeableLayoutHost.flag;
      // With the flag unset, the same test as MaximizedMenuBuilder.createMenu applies. Plain
      // JButton or JToggleButton is used when the modern look is supported but actions are not, or
      // when neither is supported and the system look and feel is active. Otherwise a JideButton
      // or JideToggleButton is used.
      boolean supported = ((RearrangeableLayoutHost)this.getApplicationUIManager2()).supportsModernLook();
      AbstractButton button;
      Object value;
      label1: {
         label2: {
            if (!flagged) {
               if (supported) {
                  supported = this.getApplicationUIManager2().isActionSupported();
                  if (flagged) {
                     break label2;
                  }

                  if (!supported) {
                     // A non-null SwingSelectedKey value marks the action as selectable, so it
                     // gets a toggle button.
                     if (action.getValue("SwingSelectedKey") != null) {
                        button = new JToggleButton(action);
                        if (!flagged) {
                           this.configureButton(button);
                           return button;
                        }
                     }

                     button = new JButton(action);
                     if (!flagged) {
                        this.configureButton(button);
                        return button;
                     }
                  }
               }

               value = this.getApplicationUIManager2();
               if (flagged) {
                  break label1;
               }

               supported = ((ApplicationLauncher)value).isActionSupported();
            }
         }

         if (!supported && ApplicationLauncher.isSystemLookAndFeel()) {
            if (action.getValue("SwingSelectedKey") != null) {
               button = new JToggleButton(action);
               if (!flagged) {
                  this.configureButton(button);
                  return button;
               }
            }

            button = new JButton(action);
            if (!flagged) {
               this.configureButton(button);
               return button;
            }
         }

         // This is reached when the Jide buttons are chosen. The same key then picks
         // JideToggleButton over JideButton.
         value = action.getValue("SwingSelectedKey");
      }

      if (value != null) {
         button = new JideToggleButton(action);
         if (!flagged) {
            ((JideButton)button).setButtonStyle(0);
            this.configureButton(button);
            return button;
         }
      }

      // Jide buttons get button style 0 before configureButton, while plain Swing buttons get only
      // configureButton.
      button = new JideButton(action);
      ((JideButton)button).setButtonStyle(0);
      this.configureButton(button);
      return button;
   }
}
