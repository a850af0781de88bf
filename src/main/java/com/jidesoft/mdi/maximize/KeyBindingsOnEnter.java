/*
 * On entering a data view, binds six keystrokes on the host's frame to the exit, next,
 * preferences, copy, paste and cut actions through the owner's bindKeyStroke.
 * RearrangeableLayoutHost.onInit registers it as a lifecycle listener when the application is
 * single-frame.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application2.DataViewStateAdapter;
import com.jidesoft.application2.DataViewStateEvent;

import javax.swing.JFrame;

class KeyBindingsOnEnter extends DataViewStateAdapter {
   final RearrangeableLayoutHost owner;

   KeyBindingsOnEnter(RearrangeableLayoutHost owner) {
      this.owner = owner;
   }

   @Override
   public void onDataViewEntered(DataViewStateEvent event) {
      JFrame frame = this.owner.getHost().getFrame();
      this.owner.bindKeyStroke(frame, "exit", "alt F4");
      this.owner.bindKeyStroke(frame, "next", "ctrl F6");
      this.owner.bindKeyStroke(frame, "preferences", "alt ENTER");
      this.owner.bindKeyStroke(frame, "copy", "ctrl INSERT");
      this.owner.bindKeyStroke(frame, "paste", "shift INSERT");
      this.owner.bindKeyStroke(frame, "cut", "shift DELETE");
   }
}
