/*
 * Subclasses supply getValue and setValue, while this class holds the name, display and title
 * names, description, category, contexts and flags that a grid row uses. Every constructor chains
 * down to the six-argument one, filling absent arguments with an empty description or category, a
 * null type, a null converter context and null children. The hidden, sortable and filterable
 * setters only assign, while the others skip unchanged values. Column 0 of the row shows the
 * display name and every other column shows the value.
 */
package com.jidesoft.grid;

import java.io.Serializable;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * GridProperty is a node that represents a property with a name, a type, a category and the contexts used to
 * convert, edit and render its value. Changing the display name, type, category, editable flag or one of the
 * contexts fires a property change event.
 */
public abstract class GridProperty extends GridNodeBase implements ConverterContextSupport, Editable, Renderable, GridValue, Serializable,
        Comparable {
    protected String name;
    protected String displayName;
    protected String titleName;
    protected String description;
    protected Class type;
    protected ConverterContext converterContext;
    protected EditorContext editorContext;
    /**
     * Starts at 0; getCellEditorForStyle and getCellRendererForStyle return something only for
     * style 1.
     */
    private int editorStyle = 0;
    protected String category;
    protected boolean hidden;
    protected boolean sortable = false;
    protected boolean filterable = false;
    protected boolean visible = false;
    protected boolean dirty = false;
    protected boolean editable = true;
    private List objectList;
    /**
     * Defaults to false; getLevel treats leaf and non-leaf properties differently.
     */
    protected boolean leaf = false;

    private CellEditor cellEditor;
    private TableCellRenderer cellRenderer;

    public GridProperty(String name, String description, Class type, String category, ConverterContext converterContext,
                        List children) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.category = category;
        this.converterContext = converterContext;
        // Children may be null here, since the shorter constructors all pass null.
        setChildren(children);
    }

    public GridProperty(String name, String description, Class type, String category,
                        ConverterContext converterContext) {
        this(name, description, type, category, converterContext, null);
    }

    public GridProperty(String name, String description, Class type, String category) {
        this(name, description, type, category, null);
    }

    public GridProperty(String name, String description, Class type) {
        this(name, description, type, "");
    }

    public GridProperty(String name, String description) {
        this(name, description, null);
    }

    public GridProperty(String name) {
        this(name, "");
    }

    protected GridProperty() {
        this("");
    }

    public abstract void setValue(Object value);

    public abstract Object getValue();

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // Falls back to getName when no display name was set, so a property named "width" with no
        // display name shows "width".
        String displayName = this.displayName;
        if (displayName != null) {
            displayName = this.displayName;
        }
        else {
            displayName = getName();
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        String oldDisplayName = this.displayName;
        // Returns early, with no event, when the old and new names are equal by
        // JideSwingUtilities.equals.
        if (JideSwingUtilities.equals(oldDisplayName, displayName)) {
            return;
        }
        this.displayName = displayName;
        firePropertyChange("displayName", oldDisplayName, this.displayName);
    }

    public String getTitleName() {
        // Same fallback as getDisplayName: the name is used when no title name is set.
        String titleName = this.titleName;
        if (titleName != null) {
            titleName = this.titleName;
        }
        else {
            titleName = getName();
        }
        return titleName;
    }

    public String getDescription() {
        return description;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        Class oldType = this.type;
        // Types are compared by identity, so only a different Class object fires the event.
        if (oldType == type) {
            return;
        }
        this.type = type;
        firePropertyChange("type", oldType, this.type);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        String oldCategory = this.category;
        if (JideSwingUtilities.equals(oldCategory, category)) {
            return;
        }
        this.category = category;
        firePropertyChange("category", oldCategory, this.category);
    }

    /**
     * Builds the dot separated path of names up to the root node or the first hidden parent property.
     */
    public String getPath() {
        // Example: property "x" whose parent is a visible property "location" directly under the
        // RootNode starts as "x", becomes "location.x", then stops at the RootNode.
        StringBuffer path = new StringBuffer(getName());
        GridProperty temp = this;
        while (temp.getParent() != null) {
            if (temp.getParent() instanceof RootNode) {
                break;
            }
            GridProperty t;
            // A hidden parent or a parent that is not a GridProperty ends the walk, so its name is
            // left out of the path.
            if (temp.getParent() instanceof GridProperty && !((GridProperty) temp.getParent()).isHidden()) {
                t = (GridProperty) temp.getParent();
            }
            else {
                break;
            }
            temp = t;
            // Inserting at the front keeps the names in root-first order.
            path.insert(0, ".");
            path.insert(0, temp.getName());
        }
        return new String(path);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        boolean oldEditable = this.editable;
        if (oldEditable == editable) {
            return;
        }
        this.editable = editable;
        firePropertyChange("editable", oldEditable, this.editable);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        // Unlike the other setters, changing the hidden flag fires no property change event.
        this.hidden = hidden;
    }

    @Override
    public int getLevel() {
        // A hidden property always sits at level 0.
        if (isHidden()) {
            return 0;
        }
        // A non-leaf property directly under the root, under no parent, or under a hidden property
        // is drawn at level 0; a leaf always takes the level from the base class.
        if (!isLeaf()) {
            ExpandableRow parent = getParent();
            if (parent == null || parent instanceof RootNode) {
                return 0;
            }
            if (parent instanceof GridProperty && ((GridProperty) parent).isHidden()) {
                return 0;
            }
        }
        return super.getLevel();
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        ConverterContext oldConverterContext = this.converterContext;
        // Contexts are compared by identity, so an equal but distinct context still fires the
        // event.
        if (oldConverterContext == converterContext) {
            return;
        }
        this.converterContext = converterContext;
        firePropertyChange("converterContext", oldConverterContext, converterContext);
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        EditorContext oldEditorContext = this.editorContext;
        if (oldEditorContext == editorContext) {
            return;
        }
        this.editorContext = editorContext;
        firePropertyChange("editorContext", oldEditorContext, editorContext);
    }

    public CellEditor getCellEditor() {
        return cellEditor;
    }

    public CellEditor getCellEditorForStyle(int editorStyle) {
        // Only style value 1 returns this property's own cell editor; any other value gives null.
        if (editorStyle == 1) {
            return getCellEditor();
        }
        return null;
    }

    public TableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public TableCellRenderer getCellRendererForStyle(int editorStyle) {
        // Only style value 1 returns this property's own renderer; any other value gives null.
        if (editorStyle == 1) {
            return getCellRenderer();
        }
        return null;
    }

    public List getObjectList() {
        return objectList;
    }

    public int compareByDisplayName(GridProperty p2) {
        // A null argument sorts this property first.
        if (p2 == null) {
            return -1;
        }
        // String.compareTo is case-sensitive, so "Width" sorts before "height" because 'W' is 87
        // and 'h' is 104.
        return getDisplayName().compareTo(p2.getDisplayName());
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isFilterable() {
        return filterable;
    }

    public void setFilterable(boolean filterable) {
        this.filterable = filterable;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public Object getValueAt(int column) {
        // Any column other than 0, including a negative one, returns the value.
        if (column == 0) {
            return getDisplayName();
        }
        return getValue();
    }

    public boolean isEditorStyleSupported(int editorStyle) {
        // Reports every editor style as supported, whatever the number.
        return true;
    }

    public void setEditorStyle(int editorStyle) {
        this.editorStyle = editorStyle;
    }

    public int getEditorStyle() {
        return editorStyle;
    }

    public int compareTo(Object o) {
        // A non-GridProperty argument throws ClassCastException; null reaches compareByDisplayName
        // and yields -1.
        return compareByDisplayName((GridProperty) o);
    }
}
