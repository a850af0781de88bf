/*
 * Binds the same six keystrokes as KeyBindingsOnEnter, but on the frame of each data view as it
 * opens. RearrangeableLayoutHost.onInit adds it as a data view listener when the application is
 * not single-frame.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application2.DataViewAdapter;
import com.jidesoft.application2.DataViewEvent;

import javax.swing.JFrame;

class KeyBindingsOnOpen extends DataViewAdapter {
   final RearrangeableLayoutHost owner;

   KeyBindingsOnOpen(RearrangeableLayoutHost owner) {
      this.owner = owner;
   }

   @Override
   public void dataViewOpening(DataViewEvent event) {
      // Unless the flag is set, only views whose event reports them active get the bindings.
      if (RearrangeableLayoutHost.flag || event.isActive()) {
         // The event's container must be a JFrame, or this cast throws ClassCastException.
         JFrame frame = (JFrame)event.getContainer();
         this.owner.bindKeyStroke(frame, "exit", "alt F4");
         this.owner.bindKeyStroke(frame, "next", "ctrl F6");
         this.owner.bindKeyStroke(frame, "preferences", "alt ENTER");
         this.owner.bindKeyStroke(frame, "copy", "ctrl INSERT");
         this.owner.bindKeyStroke(frame, "paste", "shift INSERT");
         this.owner.bindKeyStroke(frame, "cut", "shift DELETE");
      }

   }
}
