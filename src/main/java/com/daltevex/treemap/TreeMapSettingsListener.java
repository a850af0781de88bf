/*
 * Callback that receives a TreeMapSettingsEvent saying how much a settings change invalidates.
 */
package com.daltevex.treemap;

import java.util.EventListener;

public interface TreeMapSettingsListener extends EventListener {

    void settingsChanged(TreeMapSettingsEvent event);
}
