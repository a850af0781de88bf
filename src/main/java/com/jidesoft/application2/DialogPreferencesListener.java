/*
 * Single-method callback that is handed an array of window menu actions to update from.
 */
package com.jidesoft.application2;

import com.jidesoft.app.action.WindowMenuAction;

public interface DialogPreferencesListener
{
	public void updateActions (WindowMenuAction[] list);
}
