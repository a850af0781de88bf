package com.jidesoft.grid;

import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * ColumnDefinition describes a column: its name, title, type, contexts, possible values,
 * filter and sort order. Changes of its bound properties are reported to property change listeners.
 */
public class ColumnDefinition implements Serializable {
    private String name;
    private String title;
    private String description;
    private Icon icon;
    private Class type;
	protected com.jidesoft.converter.ConverterContext converterContext;
	protected EditorContext editorContext;
	private javax.swing.table.TableCellEditor cellEditor;

	/**
	 * Zero means no width has been set. setWidth ignores zero and negative values, so once a width
	 * is set it cannot be cleared.
	 */
	private int width = 0;
    /**
     * The selected and deselected lists exclude each other. Setting one to a non-null array sets
     * the other to null, and no event is fired for that list.
     */
    private Object[] selectedPossibleValues;
    private Object[] deselectedPossibleValues;

    private boolean visible = false;
    private boolean editable = false;
    private boolean sortable = true;
    private boolean resizable = true;
    private boolean hideable = true;
    private boolean groupable = true;
    private boolean searchable = true;
    private boolean filterable = true;
    private Filter filter;
    private boolean ascendingOverride;
    /**
     * Only 1 counts as ascending. setAscending writes 1 or -1, and any other value reads as
     * descending.
     */
    protected int sortOrder = 1;

	/**
	 * Created when the first listener is added. Until then, the fire methods do nothing.
	 */
	protected java.beans.PropertyChangeSupport propertyChangeSupport;

	protected TableModel tableModel;
	protected int columnIndex;

	/**
	 * When true, the converter context is not taken from the table model in setModelColumn. The default is false.
	 */
	protected boolean converterContextResolved = false;

	/**
	 * When true, the editor context is not taken from the table model in setModelColumn. The default is false.
	 */
	protected boolean editorContextResolved = false;

	public String getName() {
        return name;
    }

    public void setName(String name) {
		String old = this.name;
        this.name = name;
		firePropertyChange("name", old, name);
		// Without an explicit title, the title follows the name, so listeners for "title" are told
		// as well.
		if (title == null) {
			firePropertyChange("title", old, name);
		}
	}

	public String getTitle() {
		// The title falls back to the name, and the description falls back to the title, so both
		// follow the name until they are set.
		return title == null ? getName() : title;
	}

	public void setTitle(String title) {
		if (JideSwingUtilities.equals(title, this.title)) {
			return;
		}
		String oldTitle = this.title;
		this.title = title;
		firePropertyChange("title", oldTitle, title);
	}

	public String getDescription() {
		return description == null ? getTitle() : description;
	}

	public Icon getIcon() {
        return icon;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
		Class old = this.type;
		// Compared by identity, so an equal but different Class object still counts as a change.
		if (old == type) {
			return;
		}
		this.type = type;
		firePropertyChange("type", old, type);
	}

	public com.jidesoft.converter.ConverterContext getConverterContext() {
		return converterContext;
	}

	/**
	 * Private, so it is set only from setModelColumn.
	 */
	private void setConverterContext(com.jidesoft.converter.ConverterContext converterContext) {
		com.jidesoft.converter.ConverterContext old = this.converterContext;
		if (old == converterContext) {
			return;
		}
		this.converterContext = converterContext;
		firePropertyChange("converterContext", old, converterContext);
	}

	public EditorContext getEditorContext() {
		return editorContext;
	}

	private void setEditorContext(EditorContext editorContext) {
		EditorContext old = this.editorContext;
		if (old == editorContext) {
			return;
		}
		this.editorContext = editorContext;
		firePropertyChange("editorContext", old, editorContext);
	}

	public javax.swing.table.TableCellEditor getCellEditor() {
		return cellEditor;
	}

	/**
	 * Adds a PropertyChangeListener to the listener list.
	 * The listener is registered for all properties. A null listener is ignored.
	 *
	 * @param l the PropertyChangeListener to be added
	 * @see #removePropertyChangeListener
	 */
	public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
		// A null listener is dropped here and never reaches the PropertyChangeSupport.
		if (l == null) {
			return;
		}
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 * The listener is registered for all properties.
	 *
	 * @param l the PropertyChangeListener to be removed
	 */
	public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener l) {
		if (l == null) {
			return;
		}
		if (propertyChangeSupport == null) {
			return;
		}
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Add a PropertyChangeListener for a specific property.  The listener
	 * will be invoked only when a call on firePropertyChange names that
	 * specific property.
	 *
	 * @param propertyName The name of the property to listen on
	 * @param listener     The PropertyChangeListener to be added
	 * @see #removePropertyChangeListener
	 */
	public synchronized void addPropertyChangeListener(
		String propertyName, java.beans.PropertyChangeListener listener) {
		if (listener == null) {
			return;
		}
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Remove a PropertyChangeListener for a specific property.
	 *
	 * @param propertyName The name of the property that was listened on.
	 * @param listener     The PropertyChangeListener to be removed
	 * @see #addPropertyChangeListener
	 */
	public synchronized void removePropertyChangeListener(
		String propertyName, java.beans.PropertyChangeListener listener) {
		if (listener == null) {
			return;
		}
		if (propertyChangeSupport == null) {
			return;
		}
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Reports a bound property update to any registered listeners.
	 * No event is fired if old and new are equal and non-null.
	 *
	 * @param propertyName The programmatic name of the property that was changed.
	 * @param oldValue     The old value of the property.
	 * @param newValue     The new value of the property.
	 */
	protected synchronized void firePropertyChange(String propertyName,
												   Object oldValue, Object newValue) {
		if (propertyChangeSupport == null) {
			return;
		}
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Reports a bound property update to any registered listeners.
	 * No event is fired if old and new are equal.
	 *
	 * @param propertyName The programmatic name of the property that was changed.
	 * @param oldValue     The old value of the property.
	 * @param newValue     The new value of the property.
	 */
	protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		if (propertyChangeSupport == null) {
			return;
		}
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Reports a bound property update to any registered listeners.
	 * No event is fired if old and new are equal.
	 *
	 * @param propertyName The programmatic name of the property that was changed.
	 * @param oldValue     The old value of the property.
	 * @param newValue     The new value of the property.
	 */
	protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
		if (propertyChangeSupport == null) {
			return;
		}
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		// Zero and negative widths are ignored silently.
		if (width > 0) {
			this.width = width;
		}
	}

	public void setSelectedPossibleValues(Object[] possibleValues) {
        // An array equal to the current one returns early, so no event is fired.
        if (JideSwingUtilities.equals(possibleValues, selectedPossibleValues, true)) {
            return;
        }
        Object[] oldValues = selectedPossibleValues;
        this.selectedPossibleValues = possibleValues;
		if (selectedPossibleValues != null)
			deselectedPossibleValues = null;
		firePropertyChange("selectedPossibleValues", oldValues, selectedPossibleValues);
    }

    public Object[] getSelectedPossibleValues() {
        return selectedPossibleValues;
    }

    public void setDeselectedPossibleValues(Object[] possibleValues) {
        if (JideSwingUtilities.equals(possibleValues, deselectedPossibleValues, true)) {
            return;
        }
        Object[] oldValues = deselectedPossibleValues;
        this.deselectedPossibleValues = possibleValues;
		if (deselectedPossibleValues != null)
			selectedPossibleValues = null;
        firePropertyChange("deselectedPossibleValues", oldValues, deselectedPossibleValues);
    }

    public Object[] getDeselectedPossibleValues() {
        return deselectedPossibleValues;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSortable() {
        return sortable;
    }

    public boolean isResizable() {
        return resizable;
    }

    public boolean isHideable() {
        return hideable;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public boolean isGroupable() {
        return groupable;
    }

    public boolean isFilterable() {
        return filterable;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
		if (this.filter == filter) {
			return;
		}
		Filter oldFilter = this.filter;
		this.filter = filter;
		firePropertyChange("filter", oldFilter, filter);
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * A repeated value returns early, so no event is fired.
	 */
	public void setSortOrder(int sortOrder) {
		if (this.sortOrder == sortOrder) {
			return;
		}
		int oldSortOrder = this.sortOrder;
		this.sortOrder = sortOrder;
		firePropertyChange("sortOrder", oldSortOrder, sortOrder);
	}

	/**
	 * Binds this definition to a model column. The name comes from the column identifier if the
	 * model provides one, otherwise from the column name.
	 */
	public void setModelColumn(TableModel model, int index) {
		this.tableModel = model;
		this.columnIndex = index;
        String old = getName();
        if (model instanceof ColumnIdentifierProvider) {
            setName(((ColumnIdentifierProvider) model).getColumnIdentifier(index).toString());
        }
		else {
            setName(model.getColumnName(index));
        }
		// Type and contexts are refreshed only when the name changes. Binding to another column
		// with the same name updates the model and index but keeps the old type and contexts.
		boolean sameName = JideSwingUtilities.equals(old, getName());
        if (!sameName) {
			setType(model.getColumnClass(index));
			if (model instanceof ContextSensitiveTableModel) {
				try {
					if (!converterContextResolved) {
						// The context is read from row 0 of the column. If that throws, the
						// exception is swallowed and the previous context stays.
						setConverterContext(((ContextSensitiveTableModel) model).getConverterContextAt(0, columnIndex));
					}
				}
				catch (Exception e) {
				}
				try {
					if (!editorContextResolved) {
						setEditorContext(((ContextSensitiveTableModel) model).getEditorContextAt(0, columnIndex));
					}
				}
				catch (Exception e) {
				}
			}
			else {
				// A model that is not a ContextSensitiveTableModel clears both contexts, unless a context
				// is marked as resolved.
				if (!converterContextResolved) {
					setConverterContext(null);
				}
				if (!editorContextResolved) {
					setEditorContext(null);
				}
			}
		}
    }

	public int getColumnIndex() {
		return columnIndex;
	}

	public boolean isAscending() {
		return getSortOrder() == 1;
	}
	
	public void setAscending(boolean ascending) {
		boolean oldValue = isAscending();
		if (oldValue != ascending) {
			// Fires "sortOrder" first, then "ascending".
			setSortOrder(ascending ? 1 : -1);
			firePropertyChange("ascending", oldValue, ascending);
		}
	}

	public boolean isAscendingOverride() {
		return ascendingOverride;
	}

	public void setAscendingOverride(boolean ascendingOverride) {
		// Plain field with no change event.
		this.ascendingOverride = ascendingOverride;
	}
}
