/*
 * A JList shown inside a combo popup. It reads localized strings through the owner's locale and
 * turns off prefix matching. On popup clicks it flips the menu shortcut modifier before normal
 * mouse handling. Its viewport size is measured from fixed cells, from the measured row height, or
 * from defaults, and the width is then capped by the owner's maximum width or by half the screen
 * width.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.text.Position;

import com.jidesoft.grid.LocalizedStringProvider;
import com.jidesoft.swing.SwingHelper2;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.PortingUtils;

class PopupList extends JList implements LocalizedStringProvider {
    final ComboPopupOwner comboPopup;

    public PopupList(ComboPopupOwner owner, ListModel model) {
        super(model);
        comboPopup = owner;
    }

    @Override
    public String getLocalizedString(String key) {
        return com.jidesoft.grid.ResourceBundles.getBundle(comboPopup.getLocale()).getString(key);
    }

    /**
     * Returning -1 reports that no row matches, so the keyboard prefix search built into JList
     * never moves the selection.
     */
    @Override
    public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
        return -1;
    }

    @Override
    public void processMouseEvent(MouseEvent e) {
        MouseEvent convertMouseEvent;

        MouseEvent pressEvent = e;

        if (PopupComponent.flag1 == 0) {
            // For a popup click, XOR toggles the platform menu shortcut mask in the modifiers: a
            // set bit is cleared and a clear bit is set. The source, id, time, position, click
            // count and popup trigger flag are copied unchanged.
            if (SwingHelper2.isPopupClick(pressEvent)) {
                convertMouseEvent = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(),
                        pressEvent.getModifiers() ^ Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
                        pressEvent.getX(), pressEvent.getY(), pressEvent.getClickCount(), pressEvent.isPopupTrigger());
                pressEvent = convertMouseEvent;
            }
        }
        dispatchMouseEvent(pressEvent);
    }

    /**
     * Goes straight into JList's own mouse processing, without the modifier rewrite done in
     * processMouseEvent.
     */
    public void dispatchMouseEvent(MouseEvent event) {
        super.processMouseEvent(event);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension dimension;
        int flag2 = PopupComponent.flag1;
        Dimension preferredSize;
        // Each branch of this labeled block sets preferredSize and breaks out, so the width cap
        // below runs on every path.
        compute:
        {
            if (flag2 == 0) {
                // A wrapping layout skips the row arithmetic and uses the whole preferred size.
                if ((getLayoutOrientation() != JList.VERTICAL)) {
                    preferredSize = getPreferredSize();
                    break compute;
                }
            }

            Insets insets = getInsets();

            int width = insets.left + insets.right;
            int height = insets.top + insets.bottom;
            int visibleRowCount = getVisibleRowCount();
            int fixedCellWidth = getFixedCellWidth();
            int fixedCellHeight = getFixedCellHeight();

            if (flag2 == 0) {
                // With both fixed cell sizes set, a width of 100, a height of 20, 8 visible rows
                // and insets of 2 on each side give 104 x 164.
                if (fixedCellWidth > 0 && fixedCellHeight > 0) {
                    preferredSize = new Dimension(fixedCellWidth + width, visibleRowCount * fixedCellHeight + height);
                    break compute;
                }

                if (getModel().getSize() > 0) {
                    int preferredWidth = getPreferredSize().width;
                    // bounds of all rows minus the bounds of all rows but the last give the last row's height
                    Rectangle allRowsBounds = getCellBounds(getModel().getSize() - 1, 0);
                    int preferredHeight;
                    // With no bounds for the rows, the height falls back to 1.
                    if (allRowsBounds == null) {
                        preferredHeight = 1;
                    } else {
                        int heightOneColumn = allRowsBounds.height;
                        // With a single row, the bounds already hold just that row's height.
                        if (getModel().getSize() > 1) {
                            Rectangle otherRowsBounds = getCellBounds(getModel().getSize() - 2, 0);
                            if (otherRowsBounds != null) {
                                heightOneColumn -= otherRowsBounds.height;
                            }
                        }
                        // For example, rows 0 to 9 spanning 180 and rows 0 to 8 spanning 162 give
                        // 18 per row; 8 visible rows plus insets of 4 then give 148.
                        preferredHeight = visibleRowCount * heightOneColumn + height;
                    }
                    preferredSize = new Dimension(preferredWidth, preferredHeight);
                    break compute;
                }
            }

            // Reached with an empty model and no fixed cells; unset sizes default to 256 wide and
            // 16 per row, so 8 visible rows give 256 x 128.
            width = fixedCellWidth;

            if (flag2 == 0) {
                if (width <= 0) {
                    width = 256;
                }
            }

            height = fixedCellHeight;

            if (flag2 == 0) {
                if (height <= 0) {
                    height = 16;
                }
            }

            preferredSize = new Dimension(width, height * visibleRowCount);
        }

        dimension = preferredSize;

        if (flag2 == 0) {
            if ((dimension != null)) {
                // A positive owner maximum width is the cap; otherwise the cap is half the screen
                // width, which is 960 on a screen 1920 pixels wide.
                if (comboPopup.getMaximumWidth() > 0) {
                    preferredSize.width = Math.min(comboPopup.getMaximumWidth(), preferredSize.width);
                } else {
                    preferredSize.width = Math.min(PortingUtils.getScreenSize(this).width / 2, preferredSize.width);
                }
            }

            if ((dimension == null)) {
                return preferredSize;
            }
        }

        // A zero or negative width or height is returned as it is, skipping the final adjustment.
        if ((dimension.width <= 0)) {
            return preferredSize;
        }

        if (flag2 == 0) {
            if ((preferredSize.height <= 0)) {
                return preferredSize;
            }
        }

        return JideSwingUtilities.adjustPreferredScrollableViewportSize(this, preferredSize);
    }
}
