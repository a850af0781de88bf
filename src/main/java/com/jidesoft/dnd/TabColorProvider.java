/*
 * Supplies a background, a foreground and an opacity for each tab index.
 */
package com.jidesoft.dnd;

import java.awt.Color;

public interface TabColorProvider {
    Color getTabBackground(int index);

    Color getTabForeground(int index);

    float getTabOpacity(int index);
}
