/*
 * Styles the components that render this table header's cells. For a row and column it walks the
 * table's model chain, gathers the styles of renderer-only CellStyleTableModels into pendingStyles
 * and merges them into one CellStyle. It then pushes that style's colors, font, border, icon,
 * alignment, text and tooltip onto the renderer component. applyCellStyle keeps each overwritten
 * value in the header's saved fields, and restoreCellStyle writes them back and resets those
 * fields, so the two calls must be paired per cell on the same component. The class also installs
 * its UI by reflection, remembers a custom cursor and keeps a lazily built list of header styles.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.jidesoft.plaf.DelegatingTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.TableHeaderDelegate;
import javax.swing.JLabel;
import com.jidesoft.swing.StyledToolTip;
import com.jidesoft.utils.ObservableList;

/**
 * A table header that applies the cell styles provided by CellStyleTableModels to the components used to render
 * the header cells, and restores those components afterwards.
 */
public class CellStyleTableHeader extends BaseTableHeader {
    /**
     * Orientation the renderer had before applyCellStyle switched it to the header's;
     * restoreCellStyle reapplies it and sets this back to null.
     */
    private ComponentOrientation savedOrientation;
    /**
     * Registered header styles, created on first insert and set back to null when a removal
     * empties it, so null means no styles.
     */
    private List cellStyles;
    /**
     * Last cursor given to setCursor; when GridFlags.flag is 0 the east-resize cursor is not
     * stored here. Read by getCustomCursor.
     */
    private Cursor savedCursor;
    /**
     * This is a list of CellStyle for the current render cell.
     */
    protected final List pendingStyles = new ObservableList(new ArrayList(), new PendingStylesHandler(this));
    /**
     * Listeners told after each apply and restore; when null, no notification is sent.
     */
    private List listeners;

    /**
     * Opacity of the styled component before a style background forced it opaque; it is put back
     * together with the background.
     */
    private boolean wasOpaque = false;
    /**
     * Null means nothing to restore. CellStyle.DEFAULT_BACKGROUND records that the original
     * background was null, so restore can set null back. The font, border and icon fields below
     * use their own CellStyle sentinels in the same way.
     */
    private Color savedBackground = null;
    private Color savedForeground = null;
    private Font savedFont = null;
    private Border savedBorder = null;
    private Icon savedIcon = null;
    /**
     * -1 means no value saved. The alignment and text-position fields are only filled when the
     * style sets a value other than -1.
     */
    private int savedHorizontalAlignment = -1;
    private int savedVerticalAlignment = -1;
    private int savedHorizontalTextPosition = -1;
    private int savedVerticalTextPosition = -1;
    /**
     * A null original text or tooltip is stored as the marker string "AN_EMPTY_STRING", which
     * restore turns back into null.
     */
    private String savedText = null;
    private String savedToolTipText = null;

    public CellStyleTableHeader() {
        super();
    }

    public CellStyleTableHeader(TableColumnModel cm) {
        super(cm);
    }

    @Override
    public String getUIDelegateKey() {
        return "TableHeader.cellStyleTableHeaderUIDelegate";
    }

    @Override
    public String getUIName() {
        // UIManager key whose string value names the UI class that updateUI loads.
        return "CellStyleTableHeaderUI";
    }

    @Override
    public void updateUI() {
        String uiName = getUIName();
        // When the defaults hold no entry for the UI name, the extension defaults are installed
        // first so the lookup below finds a class name.
        if (GridFlags.flag == 0) {
            if (UIDefaultsLookup.get(uiName) == null) {
                LookAndFeelFactory.installJideExtension();
            }
        }

        try {
            if (GridFlags.flag == 0) {
                // The key is replaced by the class name stored under it; that class is loaded and
                // its static createUI(JComponent) is called reflectively with this header.
                uiName = UIManager.getString(getUIName());
            }
            Class c = Class.forName(uiName);
            Method m = c.getMethod("createUI", JComponent.class);
            if (m != null) {
                ComponentUI ui = (ComponentUI) m.invoke(null, this);
                setUI(ui);
            }
        }
        catch (Exception e) {
            // Any failure to load or invoke is printed and leaves the current UI in place; the
            // renderer is still updated below.
            e.printStackTrace();
        }

        // The default renderer component is updated on its own so it follows the new look and feel
        // along with the header.
        TableCellRenderer renderer = getDefaultRenderer();
        if (renderer instanceof Component) {
            SwingUtilities.updateComponentTreeUI((Component) renderer);
        }
    }

    @Override
    public void setDefaultRenderer(TableCellRenderer defaultRenderer) {
        super.setDefaultRenderer(defaultRenderer);
        // When the UI is a DelegatingTableHeaderUI whose delegate is a TableHeaderDelegate, that
        // delegate is asked to invalidate the header, passing true, after the renderer changes.
        if (GridFlags.flag != 0 || getUI() instanceof DelegatingTableHeaderUI) {
            TableHeaderUIDelegate delegate = ((DelegatingTableHeaderUI) getUI()).getDelegate();
            if (GridFlags.flag != 0 || delegate instanceof TableHeaderDelegate) {
                ((TableHeaderDelegate) ((DelegatingTableHeaderUI) getUI()).getDelegate()).invalidateHeader(true);
            }
        }
    }

    @Override
    public JToolTip createToolTip() {
        // A StyledToolTip is returned only when the UI delegate reports cell decorators; in every
        // other case the base tooltip is created.
        if (GridFlags.flag == 0 && getUI() instanceof DelegatingTableHeaderUI) {
            if (((DelegatingTableHeaderUI) getUI()).getDelegate() instanceof TableHeaderDelegate && ((TableHeaderDelegate) ((DelegatingTableHeaderUI) getUI()).getDelegate()).hasCellDecorators()) {
                return new StyledToolTip();
            }
        }
        return super.createToolTip();
    }

    /**
     * Gets the index of the first row.
     *
     * @return always return 0.
     */
    public int getFirstRowIndex() {
        return 0;
    }

    /**
     * Adds the specified cell style to this header.
     *
     * @param style the cell style.
     */
    public void addCellStyle(HeaderRendererBorder style) {
        // Appends at the end. The index is the current size, or 0 when no list exists yet. For
        // example, with two styles registered the new one goes to index 2.
        int columnAt = GridFlags.flag == 0 ? cellStyles == null ? 0 : cellStyles.size() : cellStyles.size();
        insertCellStyle(columnAt, style);
    }

    /**
     * Inserts a cell style into list of cell styles in this TableHeader.
     *
     * @param index the index into list.
     * @param style the cell style.
     */
    public void insertCellStyle(int index, HeaderRendererBorder style) {
        // When GridFlags.flag is 0, the list is created only on the first insert.
        if (GridFlags.flag != 0 || cellStyles == null) {
            cellStyles = new ArrayList();
        }
        // When GridFlags.flag is 0, an index below 0 or above the size is ignored instead of
        // throwing. A style already in the list, by equals, is also ignored. With a size of 2,
        // index 2 appends and index 3 does nothing.
        if (GridFlags.flag != 0 || index >= 0) {
            if (GridFlags.flag != 0 || index <= cellStyles.size()) {
                if (GridFlags.flag != 0 || !cellStyles.contains(style)) {
                    cellStyles.add(index, style);
                }
            }
        }
    }

    /**
     * Removes the specified cell style. The list is dropped once it is empty.
     *
     * @param style the cell style.
     */
    public void removeCellStyle(HeaderRendererBorder style) {
        if (cellStyles == null) {
            return;
        }
        // Only the first equal entry is removed; removing a style that isn't registered leaves the
        // list unchanged.
        cellStyles.remove(style);
        if (cellStyles.size() <= 0) {
            cellStyles = null;
        }
    }

    /**
     * Gets the cell styles contained in TableHeader.
     *
     * @return the list of cell styles that has been registered in this header.
     */
    public HeaderRendererBorder[] getCellStyles() {
        // Each call builds a new array, empty when no style is registered and GridFlags.flag is 0.
        // Callers cannot alter the list through it.
        return GridFlags.flag == 0 ? cellStyles == null ? new HeaderRendererBorder[0] : (HeaderRendererBorder[]) cellStyles.toArray(new HeaderRendererBorder[cellStyles.size()]) : (HeaderRendererBorder[]) cellStyles.toArray(new HeaderRendererBorder[cellStyles.size()]);
    }

    /**
     * Returns the index of the column that point lies in, or -1 if the result is not in the range [0, getColumnCount()-1].
     *
     * @param p the location of interest
     * @return the index of the column that point lies in, or -1 if the result is not in the range [0, getColumnCount()-1]
     */
    public int getColumnAt(Point p) {
        return columnAtPoint(p);
    }

    /**
     * Resolves the CellStyle for the specified cell.
     *
     * @param row    row.
     * @param column column.
     * @return the CellStyle.
     */
    public CellStyle resolveCellStyle(int row, int column) {
        // Locking pendingStyles keeps collect, merge and clear together, so two resolves on
        // different threads can't mix their styles in the shared list.
        synchronized (pendingStyles) {
            CellStyle style = null;

            // collectCellStyles appends styles from the outermost model inward, and
            // mergeCellStyles uses that order: the first becomes the base, and later ones are
            // merged onto it.
            collectCellStyles(row, column);
            if (GridFlags.flag != 0 || pendingStyles != null) {
                style = mergeCellStyles(pendingStyles);
                // The returned style is either one of the collected objects or a copy, so clearing
                // the list for the next cell does not affect it.
                pendingStyles.clear();
            }

            return style;
        }
    }

    /**
     * Get the level count.
     */
    int getLevelCount() {
        return 1;
    }

    /**
     * Merges the styles into a copy of the first one. Returns null if the list is empty or the copy fails.
     */
    protected static CellStyle mergeCellStyles(List styles) {
        if (styles == null) {
            return null;
        }
        if (styles.size() == 0) {
            return null;
        }
        // A single style is returned itself, without a copy.
        if (styles.size() == 1) {
            return (CellStyle) styles.get(0);
        }
        CellStyle firstStyle = (CellStyle) styles.get(0);
        // If the first entry is null, that null is returned and the other entries are ignored.
        if (firstStyle == null) {
            return (CellStyle) styles.get(0);
        }
        CellStyle cellStyle;
        try {
            // The first style is copied so the inputs stay unchanged, and each later style is
            // merged into the copy in list order. For example, [A, B, C] gives merge(merge(copy of
            // A, B), C).
            cellStyle = (CellStyle) firstStyle.copy();
            for (int i = 1; i < styles.size(); i++) {
                CellStyle.merge(cellStyle, (CellStyle) styles.get(i));
            }
        }
        catch (CloneNotSupportedException e) {
            // If the copy fails, the merge returns null and the cell is rendered without any
            // style.
            return null;
        }
        return cellStyle;
    }

    /**
     * Collects the cell styles of the renderer-only CellStyleTableModels in the model chain into pendingStyles.
     */
    protected void collectCellStyles(int row, int column) {
        JTable table = getTable();
        // The view column becomes the index in the table's model; findColumnIndex then maps it
        // into each CellStyleTableModel's own column space.
        int columnModelIndex = table.convertColumnIndexToModel(column);

        TableModel tableModel = table.getModel();
        // The walk starts at the first CellStyleTableModel found within the table's model.
        TableModel model = ModelUtils.findModel(tableModel, CellStyleTableModel.class);
        while (model instanceof CellStyleTableModel) {
            boolean isRendererOnly = ((CellStyleTableModel) model).isRendererOnly();
            // Models that are not renderer-only add nothing, but the walk still goes on past them.
            if (isRendererOnly) {
                int columnIndex = ModelUtils.findColumnIndex(table.getModel(), columnModelIndex, model);
                // If the column can't be mapped into this model, collection stops, and styles
                // already gathered from outer models are kept.
                if (columnIndex == -1) {
                    return;
                }

                // The row is passed as given, while the column is the remapped one.
                CellStyle merged = ((CellStyleTableModel) model).getCellStyle(row, columnIndex);
                if (null != merged) {
                    pendingStyles.add(merged);
                }
            }
            // Steps to the next CellStyleTableModel under this one's actual model. When
            // GridFlags.flag is 0, a model that is not an ActualModelSource ends the walk with
            // null.
            model = GridFlags.flag == 0 ? model instanceof ActualModelSource ? ModelUtils.findModel(((ActualModelSource) model).getActualModel(), CellStyleTableModel.class) : null : ModelUtils.findModel(((ActualModelSource) model).getActualModel(), CellStyleTableModel.class);
        }
    }

    /**
     * Applies the cell style to the component passed in for the specified cell.
     *
     * @param c      the component possibly wrapped in ComponentProvider.
     * @param row    the row index.
     * @param column the column index.
     * @param bounds the bounds of the cell to render within.
     */
    public void applyCellStyle(Component c, int row, int column, Rectangle bounds) {
        if (c == null) {
            return;
        }

        // The orientation is switched before the style lookup, so even a cell with no style gets
        // the header's orientation and restore has something to revert.
        savedOrientation = c.getComponentOrientation();
        c.applyComponentOrientation(getComponentOrientation());
        CellStyle style = resolveCellStyle(row, column);
        // With no style, nothing else is changed or saved and no listener is told.
        if (style == null) {
            return;
        }

        boolean isWrapped = false;
        Component component = c;
        // A ComponentProvider wraps the real renderer. Properties go to the inner component, and
        // also to the wrapper when an inner one exists. A provider with a null component is styled
        // directly.
        if (c instanceof ComponentProvider) {
            component = ((ComponentProvider) c).getComponent();
            if (component != null) {
                isWrapped = true;
            }
            else {
                component = c;
            }
        }

        Color background = style.getBackground();
        Color foreground = style.getForeground();
        if (background != null) {
            // The color is set when it differs from either the inner component or the wrapper. An
            // earlier saved value is not overwritten, so restore goes back to the oldest one.
            if (!background.equals(component.getBackground()) || !background.equals(c.getBackground())) {
                if (savedBackground == null) {
                    savedBackground = component.getBackground();
                    if (savedBackground == null) {
                        savedBackground = CellStyle.DEFAULT_BACKGROUND;
                    }
                }
                component.setBackground(background);
                if (component instanceof JComponent) {
                    // Swing paints the background only for opaque components, so opacity is forced
                    // on and the prior value is kept in wasOpaque.
                    wasOpaque = component.isOpaque();
                    ((JComponent) component).setOpaque(true);
                }

                if (isWrapped) {
                    c.setBackground(background);
                }
            }
        }

        if (foreground != null) {
            // Unlike the background, a null original foreground gets no sentinel; savedForeground
            // stays null, so restore leaves the foreground as styled.
            if (!foreground.equals(component.getForeground()) || !foreground.equals(c.getForeground())) {
                if (savedForeground == null) {
                    savedForeground = component.getForeground();
                }
                component.setForeground(foreground);
                if (isWrapped) {
                    c.setForeground(foreground);
                }
            }
        }

        Font font = style.getFont();
        // A style font is applied when it differs from the inner or wrapper font. Otherwise only a
        // font style, where -1 means none, may change the current font.
        if (font != null && !(font.equals(component.getFont()) && style.getFont().equals(c.getFont()))) {
            if (savedFont == null) {
                savedFont = component.getFont();
                if (savedFont == null) {
                    savedFont = CellStyle.DEFAULT_FONT;
                }
            }
            component.setFont(style.getFont());
            if (isWrapped) {
                c.setFont(style.getFont());
            }
        }
        else if (style.getFontStyle() != -1) {
            int origFontStyle = style.getFontStyle();
            int destFontStyle = component.getFont() == null ? Font.PLAIN : component.getFont().getStyle();
            // For example, Font.BOLD on a plain font derives a bold copy of the component's font;
            // on a font that is already bold, nothing changes.
            if (origFontStyle != destFontStyle) {
                // the style is only derived from the component's own font when no font has been saved yet
                Font originalFont = null;
                if (savedFont == null) {
                    savedFont = component.getFont();
                    originalFont = savedFont;
                    if (savedFont == null) {
                        savedFont = CellStyle.DEFAULT_FONT;
                    }
                }
                // When a font was already saved, or the component had no font, no derived font is
                // set.
                if (originalFont != null) {
                    Font newFont = originalFont.deriveFont(style.getFontStyle());
                    component.setFont(newFont);
                    if (isWrapped) {
                        c.setFont(newFont);
                    }
                }
            }
        }

        if (style.getBorder() != null) {
            if (component instanceof JComponent) {
                if (savedBorder == null) {
                    savedBorder = ((JComponent) component).getBorder();
                    if (savedBorder == null) {
                        savedBorder = CellStyle.DEFAULT_BORDER;
                    }
                }
                // The inner border is replaced only when it differs, but a JComponent wrapper
                // always gets the style border.
                if (!style.getBorder().equals(((JComponent) component).getBorder())) {
                    ((JComponent) component).setBorder(style.getBorder());
                }
                if (isWrapped) {
                    if (c instanceof JComponent) {
                        ((JComponent) c).setBorder(style.getBorder());
                    }
                }
            }
        }

        // JLabel and AbstractButton take icon, alignments, text positions and text. JTextField
        // takes only horizontal alignment and text.
        if (component instanceof JLabel) {
            if (style.getIcon() != null) {
                if (savedIcon == null) {
                    savedIcon = ((JLabel) component).getIcon();
                    if (savedIcon == null) {
                        savedIcon = CellStyle.DEFAULT_ICON;
                    }
                }
                ((JLabel) component).setIcon(style.getIcon());
            }
            if (style.getHorizontalAlignment() != -1) {
                if (savedHorizontalAlignment == -1) {
                    savedHorizontalAlignment = ((JLabel) component).getHorizontalAlignment();
                }
                ((JLabel) component).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                if (savedVerticalAlignment == -1) {
                    savedVerticalAlignment = ((JLabel) component).getVerticalAlignment();
                }
                ((JLabel) component).setVerticalAlignment(style.getVerticalAlignment());
            }
            if (style.getHorizontalTextPosition() != -1) {
                if (savedHorizontalTextPosition == -1) {
                    savedHorizontalTextPosition = ((JLabel) component).getHorizontalTextPosition();
                }
                ((JLabel) component).setHorizontalTextPosition(style.getHorizontalTextPosition());
            }
            if (style.getVerticalTextPosition() != -1) {
                if (savedVerticalTextPosition == -1) {
                    savedVerticalTextPosition = ((JLabel) component).getVerticalTextPosition();
                }
                ((JLabel) component).setVerticalTextPosition(style.getVerticalTextPosition());
            }

            if (style.getText() != null) {
                // The text is saved each time a style sets it; a null original is kept as the
                // marker string.
                savedText = ((JLabel) component).getText();
                if (savedText == null) {
                    // marker for an original null text
                    savedText = "AN_EMPTY_STRING";
                }
                ((JLabel) component).setText(style.getText());
            }
        }
        else if (component instanceof AbstractButton) {
            if (style.getIcon() != null) {
                if (savedIcon == null) {
                    savedIcon = ((AbstractButton) component).getIcon();
                    if (savedIcon == null) {
                        savedIcon = CellStyle.DEFAULT_ICON;
                    }
                }
                ((AbstractButton) component).setIcon(style.getIcon());
            }

            if (style.getHorizontalAlignment() != -1) {
                if (savedHorizontalAlignment == -1) {
                    savedHorizontalAlignment = ((AbstractButton) component).getHorizontalAlignment();
                }
                ((AbstractButton) component).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                if (savedVerticalAlignment == -1) {
                    savedVerticalAlignment = ((AbstractButton) component).getVerticalAlignment();
                }
                ((AbstractButton) component).setVerticalAlignment(style.getVerticalAlignment());
            }
            if (style.getHorizontalTextPosition() != -1) {
                if (savedHorizontalTextPosition == -1) {
                    savedHorizontalTextPosition = ((AbstractButton) component).getHorizontalTextPosition();
                }
                ((AbstractButton) component).setHorizontalTextPosition(style.getHorizontalTextPosition());
            }
            if (style.getVerticalTextPosition() != -1) {
                if (savedVerticalTextPosition == -1) {
                    savedVerticalTextPosition = ((AbstractButton) component).getVerticalTextPosition();
                }
                ((AbstractButton) component).setVerticalTextPosition(style.getVerticalTextPosition());
            }
            if (style.getText() != null) {
                savedText = ((AbstractButton) component).getText();
                if (savedText == null) {
                    savedText = "AN_EMPTY_STRING";
                }
                ((AbstractButton) component).setText(style.getText());
            }
        }
        else if (component instanceof JTextField) {
            if (style.getHorizontalAlignment() != -1) {
                if (savedHorizontalAlignment == -1) {
                    savedHorizontalAlignment = ((JTextField) component).getHorizontalAlignment();
                }
                ((JTextField) component).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getText() != null) {
                savedText = ((JTextField) component).getText();
                if (savedText == null) {
                    savedText = "AN_EMPTY_STRING";
                }
                ((JTextField) component).setText(style.getText());
            }
        }
        else if (component instanceof JLabel) {
            if (style.getHorizontalAlignment() != -1) {
                if (savedHorizontalAlignment == -1) {
                    savedHorizontalAlignment = ((JLabel) component).getHorizontalAlignment();
                }
                ((JLabel) component).setHorizontalAlignment(style.getHorizontalAlignment());
            }

            if (style.getVerticalAlignment() != -1) {
                if (savedVerticalAlignment == -1) {
                    savedVerticalAlignment = ((JLabel) component).getVerticalAlignment();
                }
                ((JLabel) component).setVerticalAlignment(style.getVerticalAlignment());
            }
        }

        // Only JComponents carry a tooltip here; a null original is saved as the marker string.
        boolean supportTooltip = style.getToolTipText() != null;
        if (supportTooltip) {
            if (component instanceof JComponent) {
                savedToolTipText = ((JComponent) component).getToolTipText();
                if (savedToolTipText == null) {
                    savedToolTipText = "AN_EMPTY_STRING";
                }
                ((JComponent) component).setToolTipText(style.getToolTipText());
            }
        }

        if (listeners != null) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                CellStyleListener listener = (CellStyleListener) iterator.next();
                // Listeners get the wrapper c, not the inner component, along with the merged
                // style.
                listener.cellStyleApplied(row, column, c, style);
            }
        }
    }

    /**
     * Restores the component that was used to render the cell to the state saved by applyCellStyle, notifies the
     * listeners and refreshes the component if it is a RefreshableComponent.
     *
     * @param c      the component saved in applyCellStyle.
     * @param row    the row index.
     * @param column the column index.
     * @param bounds the bounds of the cell to render within.
     */
    public void restoreCellStyle(Component c, int row, int column, Rectangle bounds) {
        if (c == null) {
            return;
        }

        // The orientation is reverted even when applyCellStyle found no style, because it was
        // changed before the lookup.
        if (savedOrientation != null) {
            c.applyComponentOrientation(savedOrientation);
            savedOrientation = null;
        }

        boolean isWrapped = false;
        Component component = c;
        // Unwraps the same way as applyCellStyle, so values return to the components they came
        // from; the caller must pass the same component.
        if (c instanceof ComponentProvider) {
            component = ((ComponentProvider) c).getComponent();
            isWrapped = component != null;
            if (!isWrapped) {
                component = c;
            }
        }

        // Each saved field is cleared after use, so a second restore changes nothing. The sentinel
        // is turned back into a null background.
        if (savedBackground != null) {
            component.setBackground(savedBackground == CellStyle.DEFAULT_BACKGROUND ? null : savedBackground);
            if (isWrapped) {
                c.setBackground(savedBackground == CellStyle.DEFAULT_BACKGROUND ? null : savedBackground);
            }
            // Opacity is restored only together with the background, since only a background
            // change forced it.
            if (component instanceof JComponent) {
                ((JComponent) component).setOpaque(wasOpaque);
            }
            savedBackground = null;
        }

        if (savedForeground != null) {
            component.setForeground(savedForeground);
            if (isWrapped) {
                c.setForeground(savedForeground);
            }
            savedForeground = null;
        }

        if (savedFont != null) {
            component.setFont(savedFont == CellStyle.DEFAULT_FONT ? null : savedFont);
            if (isWrapped) {
                c.setFont(savedFont == CellStyle.DEFAULT_FONT ? null : savedFont);
            }
            savedFont = null;
        }

        if (savedBorder != null) {
            if (component instanceof JComponent) {
                ((JComponent) component).setBorder(savedBorder == CellStyle.DEFAULT_BORDER ? null : savedBorder);
            }
            // The wrapper border is reset only when the component is wrapped and the wrapper is a
            // JComponent, matching applyCellStyle.
            boolean cIsJComponent = isWrapped;
            if (cIsJComponent) {
                cIsJComponent = c instanceof JComponent;
            }
            if (cIsJComponent) {
                ((JComponent) c).setBorder(savedBorder == CellStyle.DEFAULT_BORDER ? null : savedBorder);
            }
            savedBorder = null;
        }

        if (component instanceof JLabel) {
            if (savedIcon != null) {
                ((JLabel) component).setIcon(savedIcon == CellStyle.DEFAULT_ICON ? null : savedIcon);
                savedIcon = null;
            }
            if (savedHorizontalAlignment != -1) {
                ((JLabel) component).setHorizontalAlignment(savedHorizontalAlignment);
                savedHorizontalAlignment = -1;
            }

            if (savedVerticalAlignment != -1) {
                ((JLabel) component).setVerticalAlignment(savedVerticalAlignment);
                savedVerticalAlignment = -1;
            }

            if (savedHorizontalTextPosition != -1) {
                ((JLabel) component).setHorizontalTextPosition(savedHorizontalTextPosition);
                savedHorizontalTextPosition = -1;
            }
            if (savedVerticalTextPosition != -1) {
                ((JLabel) component).setVerticalTextPosition(savedVerticalTextPosition);
                savedVerticalTextPosition = -1;
            }

            // The marker string stands for an original null text, which is set back as null.
            if (savedText != null) {
                ((JLabel) component).setText("AN_EMPTY_STRING".equals(savedText) ? null : savedText);
                savedText = null;
            }
        }
        else if (component instanceof AbstractButton) {
            if (savedIcon != null) {
                ((AbstractButton) component).setIcon(savedIcon == CellStyle.DEFAULT_ICON ? null : savedIcon);
                savedIcon = null;
            }
            if (savedHorizontalAlignment != -1) {
                ((AbstractButton) component).setHorizontalAlignment(savedHorizontalAlignment);
                savedHorizontalAlignment = -1;
            }
            if (savedVerticalAlignment != -1) {
                ((AbstractButton) component).setVerticalAlignment(savedVerticalAlignment);
                savedVerticalAlignment = -1;
            }

            if (savedHorizontalTextPosition != -1) {
                ((AbstractButton) component).setHorizontalTextPosition(savedHorizontalTextPosition);
                savedHorizontalTextPosition = -1;
            }
            if (savedVerticalTextPosition != -1) {
                ((AbstractButton) component).setVerticalTextPosition(savedVerticalTextPosition);
                savedVerticalTextPosition = -1;
            }

            if (savedText != null) {
                ((AbstractButton) component).setText("AN_EMPTY_STRING".equals(savedText) ? null : savedText);
                savedText = null;
            }
        }
        else if (component instanceof JTextField) {
            if (savedHorizontalAlignment != -1) {
                ((JTextField) component).setHorizontalAlignment(savedHorizontalAlignment);
                savedHorizontalAlignment = -1;
            }

            if (savedText != null) {
                ((JTextField) component).setText("AN_EMPTY_STRING".equals(savedText) ? null : savedText);
                savedText = null;
            }
        }

        // A saved tooltip, including a marker for null, is written back only to a JComponent.
        boolean supportTooltip = savedToolTipText != null;
        if (supportTooltip) {
            if (component instanceof JComponent) {
                ((JComponent) component).setToolTipText("AN_EMPTY_STRING".equals(savedToolTipText) ? null : savedToolTipText);
                savedToolTipText = null;
            }
        }

        if (listeners != null) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                CellStyleListener listener = (CellStyleListener) iterator.next();
                // Listeners are told after every property has been restored.
                listener.cellStyleRestored(row, column, c);
            }
        }

        // refresh runs last, so the component sees its restored state.
        if (c instanceof RefreshableComponent) {
            ((RefreshableComponent) c).refresh();
        }
    }

    @Override
    public void setCursor(Cursor cursor) {
        if (GridFlags.flag == 0) {
            super.setCursor(cursor);
            // When GridFlags.flag is 0, the east-resize cursor is shown but not stored, so
            // getCustomCursor still returns the cursor to bring back afterwards.
            if (cursor == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                return;
            }
        }
        savedCursor = cursor;
    }

    /**
     * Gets the last cursor set on this header other than the column resize cursor.
     *
     * @return the saved cursor, or the default cursor if none has been set.
     */
    public Cursor getCustomCursor() {
        // When GridFlags.flag is 0 and no cursor was stored, the default cursor is returned
        // instead of null.
        return GridFlags.flag == 0 ? savedCursor == null ? Cursor.getDefaultCursor() : savedCursor : savedCursor;
    }

    /**
     * Gets an array of all cell style listeners that have been added.
     *
     * @return all of the CellStyleListeners or an empty array if no listener has been added.
     */
    public CellStyleListener[] getListeners() {
        // Builds a new array on each call; when GridFlags.flag is 0 and no listener list exists,
        // it is empty.
        return GridFlags.flag == 0 ? listeners == null ? new CellStyleListener[0] : (CellStyleListener[]) listeners.toArray(new CellStyleListener[listeners.size()]) : (CellStyleListener[]) listeners.toArray(new CellStyleListener[listeners.size()]);
    }
}
