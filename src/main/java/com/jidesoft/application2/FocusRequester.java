/*
 * Runnable that, when run, asks the owning listener's DataViewPane focusComponent to take focus
 * within its window.
 */
package com.jidesoft.application2;

class FocusRequester implements Runnable
{
  final FocusOnOpenListener owner;

  FocusRequester(FocusOnOpenListener listener)
  {
    this.owner = listener;
  }

  public void run() {
    ((DataViewPane)this.owner.pane).focusComponent.requestFocusInWindow();
  }
}
