// Stand-in for JIDE Grids' property table model: rows of properties (name and value columns), grouped under category rows, with expert and hidden properties left out.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyTreeModel extends TreeTableModel {
    private final List properties;
    private final Map categories = new HashMap();
    private boolean expertMode = true;
    private boolean categorized = true;

    public PropertyTreeModel(List properties) {
        this.properties = properties == null ? new ArrayList() : properties;
        setOriginalRows(buildRows());
    }

    /** Category rows holding the shown properties of each category, then the properties that have none. */
    private List buildRows() {
        Map byCategory = new LinkedHashMap();
        List uncategorized = new ArrayList();
        for (Object o : properties) {
            if (!(o instanceof GridProperty) || !isShown((GridProperty) o)) {
                continue;
            }
            GridProperty p = (GridProperty) o;
            filterChildren(p);
            String category = p.getCategory();
            if (category == null || category.length() == 0) {
                uncategorized.add(p);
            } else {
                List list = (List) byCategory.get(category);
                if (list == null) {
                    list = new ArrayList();
                    byCategory.put(category, list);
                }
                list.add(p);
            }
        }
        List rows = new ArrayList();
        if (!categorized) {
            for (Object list : byCategory.values()) {
                uncategorized.addAll((List) list);
            }
            for (Object o : uncategorized) {
                if (((GridProperty) o).getParent() instanceof RootNode) {
                    ((GridProperty) o).setParent(null);
                }
            }
            java.util.Collections.sort(uncategorized);
            return uncategorized;
        }
        for (Object e : byCategory.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            RootNode category = (RootNode) categories.get(entry.getKey());
            if (category == null) {
                category = new RootNode((String) entry.getKey());
                categories.put(entry.getKey(), category);
            }
            category.setChildren((List) entry.getValue());
            rows.add(category);
        }
        rows.addAll(uncategorized);
        return rows;
    }

    private void filterChildren(GridProperty p) {
        List all = (List) allChildren.get(p);
        if (all == null) {
            all = p.getChildren() == null ? new ArrayList() : new ArrayList(p.getChildren());
            allChildren.put(p, all);
        }
        List shown = new ArrayList();
        for (Object c : all) {
            if (c instanceof GridProperty && isShown((GridProperty) c)) {
                filterChildren((GridProperty) c);
                shown.add(c);
            }
        }
        p.setChildren(all.isEmpty() ? p.getChildren() : shown);
    }

    private final Map allChildren = new HashMap();

    private boolean isShown(GridProperty p) {
        return !p.isHidden() && (expertMode || !p.isExpert());
    }

    public boolean isCategorized() {
        return categorized;
    }

    /** Whether properties are grouped under category rows; without, they are listed by display name. */
    public void setCategorized(boolean categorized) {
        this.categorized = categorized;
        refresh();
    }

    public boolean isExpertMode() {
        return expertMode;
    }

    /** Whether expert properties are shown; the rows are worked out again. */
    public void setExpertMode(boolean expertMode) {
        this.expertMode = expertMode;
        refresh();
    }

    /** Works the rows out again from the properties (e.g. after their hidden flags changed), keeping what is expanded. */
    public void refresh() {
        Map state = getExpansionState();
        setOriginalRows(buildRows());
        setExpansionState(state);
    }

    /** Every property, children included; with all, hidden and expert ones too. */
    public List getProperties(boolean all) {
        List result = new ArrayList();
        collect(properties, all, result);
        return result;
    }

    private void collect(List list, boolean all, List result) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            if (!(o instanceof GridProperty)) {
                continue;
            }
            GridProperty p = (GridProperty) o;
            if (all || isShown(p)) {
                result.add(p);
                List children = (List) allChildren.get(p);
                collect(children != null ? children : p.getChildren(), all, result);
            }
        }
    }

    /** The property of that name, hidden or not, or null. */
    public GridProperty getProperty(String name) {
        for (Object o : getProperties(true)) {
            if (name != null && name.equals(((GridProperty) o).getName())) {
                return (GridProperty) o;
            }
        }
        return null;
    }

    /** Which category and property rows are expanded, by their names. */
    public Map getExpansionState() {
        Map state = new HashMap();
        for (Object c : categories.values()) {
            RootNode category = (RootNode) c;
            state.put("category:" + category.getName(), category.isExpanded());
        }
        for (Object o : getProperties(true)) {
            GridProperty p = (GridProperty) o;
            state.put(p.getName(), p.isExpanded());
        }
        return state;
    }

    public void setExpansionState(Map state) {
        if (state == null) {
            return;
        }
        for (Object c : categories.values()) {
            RootNode category = (RootNode) c;
            Object expanded = state.get("category:" + category.getName());
            if (expanded instanceof Boolean) {
                category.setExpanded((Boolean) expanded);
            }
        }
        for (Object o : getProperties(true)) {
            GridProperty p = (GridProperty) o;
            Object expanded = state.get(p.getName());
            if (expanded instanceof Boolean) {
                p.setExpanded((Boolean) expanded);
            }
        }
        setOriginalRows(getOriginalRows());
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Name" : "Value";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        return columnIndex == 1 && row instanceof GridProperty && ((GridProperty) row).isEditable();
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        if (columnIndex == 1 && row instanceof GridProperty) {
            ((GridProperty) row).setValue(value);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public Class getCellClassAt(int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        if (columnIndex == 1 && row instanceof GridProperty && ((GridProperty) row).getType() != null) {
            return ((GridProperty) row).getType();
        }
        return String.class;
    }

    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        return columnIndex == 1 && row instanceof GridProperty ? ((GridProperty) row).getConverterContext() : null;
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        return columnIndex == 1 && row instanceof GridProperty ? ((GridProperty) row).getEditorContext() : null;
    }
}
