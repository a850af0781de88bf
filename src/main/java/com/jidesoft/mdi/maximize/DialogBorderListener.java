/*
 * Trims the padding of small dialogs as they are shown. For a dialog under 400 pixels wide, it
 * finds the DialogPanel inside, sets its gap to zero and swaps its border for an empty one with
 * the same top and bottom size and no sides, then invalidates the dialog so the next layout uses
 * the new insets. When RearrangeableLayoutHost.flag is set, the width test and search are skipped
 * and the context's own component is cast to DialogPanel.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application2.DialogContext;
import com.jidesoft.application2.DialogEventAdapter;
import com.jidesoft.application2.DialogPanel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

class DialogBorderListener extends DialogEventAdapter {
   final MaximizedContext context;

   DialogBorderListener(MaximizedContext context) {
      this.context = context;
   }

   @Override
   public void dialogShowing(DialogContext dialogContext) {
      boolean flagged = RearrangeableLayoutHost.flag;
      Component component = dialogContext.getComponent();
      if (!flagged) {
         // Dialogs 400 px or wider are left untouched.
         if (dialogContext.getDialog().getSize().width >= 400) {
            return;
         }

         component = JideSwingUtilities.getDescendantOfClass(DialogPanel.class, dialogContext.getDialog());
      }

      Component found = component;
      // With the flag unset, a dialog that holds no DialogPanel is left as it is.
      if (!flagged && found == null) {
         return;
      } else {
         DialogPanel panel = (DialogPanel)found;
         panel.setGap(0);
         Border border = panel.getBorder();
         if (!flagged) {
            if (border != null) {
               border = panel.getBorder();
               Insets insets = border.getBorderInsets(panel);
               // Example: insets of top 6, left 10, bottom 6, right 10 become an empty border of
               // 6, 0, 6, 0.
               panel.setBorder(BorderFactory.createEmptyBorder(insets.top, 0, insets.bottom, 0));
            }
         } else {
            Insets insets = border.getBorderInsets(panel);
            panel.setBorder(BorderFactory.createEmptyBorder(insets.top, 0, insets.bottom, 0));
         }

         dialogContext.getDialog().invalidate();
      }
   }
}
