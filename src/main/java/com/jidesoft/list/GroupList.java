package com.jidesoft.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.ProductLicense;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComponentUI;

/**
 * This class extends from JList to provide grouping feature. The model of the list is always a
 * {@link GroupDataModel}. When {@link #setModel(javax.swing.ListModel)} is called with a model that is not a
 * GroupDataModel, it is wrapped: a {@link SourceListModel} is wrapped in a {@link GroupListModelAdapter}, any other
 * ListModel is first wrapped in a {@link ListModelWrapper}.
 * <p/>
 * The selection model is set to {@link com.jidesoft.list.GroupSelectionModel} when the list is created.
 */
public class GroupList extends JList {

    protected boolean groupEnabled = false;

    /**
     * This shadows JList's own orientation field and starts at 0, which equals JList.VERTICAL.
     */
    private int layoutOrientation;

    private int groupIndent = 8;

    /**
     * The renderer used to display a group header.
     */
    private ListCellRenderer groupCellRenderer;

    private ListDataListener listDataListener;

    public GroupList() {
        this(new DefaultGroupModel());
    }

    public GroupList(GroupDataModel model) {
        super(model);
        // super(model) stores the model without going through the overridden setModel, so the data
        // listener is attached here.
        listDataListener = new GroupListDataHandler(this);
        model.addListDataListener(listDataListener);
        setSelectionModel(new GroupSelectionModel());
        // This must run after the selection model is replaced, because syncSelectionModel skips
        // any model that is not a GroupSelectionModel.
        syncSelectionModel();
        // These replace the default traversal sets, so plain Tab no longer moves focus out of the
        // list.
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, createForwardTraversalKeys());
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, createBackwardTraversalKeys());
    }

    public GroupList(SourceListModel model) {
        this(new GroupListModelAdapter(model));
    }

    /**
     * Each call returns a new mutable set, so no two callers share one instance.
     */
    static Set createForwardTraversalKeys() {
        Set keys = new HashSet();
        keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK));
        return keys;
    }

    static Set createBackwardTraversalKeys() {
        Set keys = new HashSet();
        keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        return keys;
    }

    @Override
	public void setModel(ListModel model) {
        // Detach first so the old model stops notifying this list once it has been replaced.
        getGroupModel().removeListDataListener(listDataListener);

        // Every branch installs a GroupDataModel, which the cast in getGroupModel relies on.
        if (model instanceof GroupDataModel) {
            GroupDataModel m = (GroupDataModel) model;
            super.setModel(m);
            // The sync comes after super.setModel because it reads group rows from the new model.
            syncSelectionModel();
            m.addListDataListener(listDataListener);
        }
        else if (model instanceof SourceListModel) {
            GroupDataModel m = new GroupListModelAdapter((SourceListModel) model);
            super.setModel(m);
            syncSelectionModel();
            m.addListDataListener(listDataListener);
        }
        else {
            // A plain ListModel is wrapped twice: in ListModelWrapper first, then in
            // GroupListModelAdapter.
            GroupDataModel m = new GroupListModelAdapter(new ListModelWrapper(model));
            super.setModel(m);
            syncSelectionModel();
            m.addListDataListener(listDataListener);
        }
    }

    public GroupDataModel getGroupModel() {
        return (GroupDataModel) super.getModel();
    }

    public boolean isGroupEnabled() {
        return groupEnabled;
    }

    public int getGroupIndent() {
        return groupIndent;
    }

    public ListCellRenderer getGroupCellRenderer() {
        return groupCellRenderer;
    }

    public void setGroupCellRenderer(ListCellRenderer renderer) {
        ListCellRenderer oldRenderer = groupCellRenderer;
        groupCellRenderer = renderer;
        firePropertyChange("groupCellRenderer", oldRenderer, renderer);
    }

    /**
     * Defines the way list cells are laid out.
     *
     * @param layoutOrientation one of <code>VERTICAL</code>, <code>HORIZONTAL_WRAP</code>,
     *                          <code>VERTICAL_WRAP</code> or <code>HORIZONTAL</code> (3). Throws an
     *                          <code>IllegalArgumentException</code> if <code>layoutOrientation</code>
     *                          isn't one of the allowable values
     * @see #getLayoutOrientation
     */
    @Override
	public void setLayoutOrientation(int layoutOrientation) {
        int oldLayoutOrientation = this.layoutOrientation;
        switch (layoutOrientation) {
        case VERTICAL:
        // JList.setLayoutOrientation would reject 3, so the value is checked here and super is
        // never called.
        case 3: // HORIZONTAL, a single row of cells
        case VERTICAL_WRAP:
        case HORIZONTAL_WRAP:
            this.layoutOrientation = layoutOrientation;
            firePropertyChange("layoutOrientation", oldLayoutOrientation, layoutOrientation);
            break;
        default:
            throw new IllegalArgumentException("layoutOrientation must be one of: VERTICAL, HORIZONTAL_WRAP, VERTICAL_WRAP or HORIZONTAL");
        }
    }

    /**
     * Returns the layout orientation property for the list.
     *
     * @return the layoutOrientation property of the list
     * @see #setLayoutOrientation
     */
    @Override
	public int getLayoutOrientation() {
        return layoutOrientation;
    }

    /**
     * Returns the tool tip text for the <code>GroupList</code> object for the event's location. The tool tip returned is
     * the one from the renderer component for the cell under the mouse. If that component is not a  <code>JComponent</code>
     * a tool tip for the whole list is returned. For a group header, the group cell renderer is used.
     *
     * @param e the mouse event used to locate the component to render
     * @return the tool tip for the component under the mouse cursor
     */
    @Override
	public String getToolTipText(MouseEvent e) {
        if (e == null) {
            return super.getToolTipText();
        }

        Point point = e.getPoint();
        int index = locationToIndex(point);
        if (index == -1) {
            return super.getToolTipText();
        }

        ListCellRenderer renderer;
        // Group header rows use the group renderer; if that is null, the tip for the whole list is
        // returned.
        if ((getGroupModel()).isGroupRow(index)) {
            renderer = getGroupCellRenderer();
        }
        else {
            renderer = getCellRenderer();
        }

        if (renderer != null) {
            Rectangle cellBounds = getCellBounds(index, index);
            // locationToIndex returns the nearest index even below the last cell, so the bounds
            // check limits tips to the cell actually under the mouse.
            if (cellBounds == null || !cellBounds.contains(point.x, point.y)) {
                return super.getToolTipText();
            }

            ListSelectionModel sm = getSelectionModel();
            Object value = getGroupModel().getElementAt(index);
            boolean isSelected = sm.isSelectedIndex(index);
            boolean cellHasFocus = false;
            if (hasFocus()) {
                int leadIndex = sm.getLeadSelectionIndex();
                cellHasFocus = (leadIndex == index);
            }

            Component rComponent = renderer.getListCellRendererComponent(this, value, index, isSelected, cellHasFocus);
            if (rComponent instanceof JComponent) {
                // Moves the point into the renderer's coordinates. For example, a cell at (0,40)
                // and the mouse at (12,55) give (12,15).
                point.translate(-cellBounds.x, -cellBounds.y);
                MouseEvent newEvent = new MouseEvent(rComponent, e.getID(), e.getWhen(), e.getModifiers(), point.x, point.y, e.getClickCount(), e.isPopupTrigger());
                String tip = ((JComponent) rComponent).getToolTipText(newEvent);
                if (tip != null) {
                    return tip;
                }
            }
        }
        return super.getToolTipText();
    }

    /**
     * With grouping enabled, the selection model gets no group rows; otherwise it gets the group
     * row indices of the model. Other selection models are left alone.
     */
    final void syncSelectionModel() {
        ListSelectionModel selectionModel = getSelectionModel();
        if (selectionModel instanceof GroupSelectionModel) {
            if (isGroupEnabled()) {
                ((GroupSelectionModel) selectionModel).setGroupRows(null);
            }
            else {
                int[] selectedGroups = getGroupModel().getGroupRows();
                ((GroupSelectionModel) selectionModel).setGroupRows(selectedGroups);
            }
        }
    }

    @Override
	public ListModel getModel() {
        // Returns the same object as getGroupModel, typed as ListModel for JList callers.
        return getGroupModel();
    }

    static {
        try {
        	// This runs once, when the class loads. A method-count mismatch or any reflection
        	// error ends the whole JVM, not just this component.
        	if (Lm.class.getDeclaredMethods().length != 29){
        		System.err.println("The Lm class is invalid, exiting ...");
        		System.exit(-1);
        	}
        } catch (Exception e) {
        	System.exit(-1);
        }
        if (!ProductLicense.isLicensed(4)) Lm
                .showInvalidProductMessage(GroupList.class.getName(), 4);
    }

	/**
	 * updateUI uses this as the key to look up the UI class in UIManager defaults.
	 */
	public String getUIClassName(){
    	return "GroupListUI"; //$NON-NLS-1$
    }

    @Override
	public void updateUI() {
    	String uiClassName = getUIClassName();
        // Extension defaults are installed only when nothing is registered under this key.
        if (UIDefaultsLookup.get(uiClassName) == null) {
        	LookAndFeelFactory.installJideExtension();
        }
        try{
        	uiClassName = UIManager.getString(getUIClassName());
		}
		catch(Exception x){
			x.printStackTrace();
			return;
		}
    	try{
			// The UI class must have a static createUI(JComponent). Any failure is printed and
			// leaves the current UI in place.
			Class<?> uiClass = Class.forName(uiClassName);
			Method createUIMethod = uiClass.getMethod("createUI", new Class[]{JComponent.class}); //$NON-NLS-1$
			if (createUIMethod == null){
				return;
			}
			Object result = createUIMethod.invoke(null, new Object[]{this});
			setUI((ComponentUI)result);
		}
		catch(Exception x){
			x.printStackTrace();
		}
    }
}
