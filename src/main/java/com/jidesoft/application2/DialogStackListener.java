/*
 * Dialog listener that pushes each dialog onto the owning ApplicationContext's dialogStack as it
 * starts showing, and pops the stack once it has shown.
 */
package com.jidesoft.application2;

class DialogStackListener extends DialogEventAdapter
{
  final ApplicationContext owner;

  DialogStackListener(ApplicationContext context)
  {
    this.owner = context;
  }

  @Override
  public void dialogShowing(DialogContext context) {
    this.owner.dialogStack.push(context.getDialog());
  }

  @Override
  public void dialogShown(DialogContext context)
  {
    // Pops whatever is on top, not a specific dialog, so showing and shown calls must arrive in
    // matched pairs.
    this.owner.dialogStack.pop();
  }
}
