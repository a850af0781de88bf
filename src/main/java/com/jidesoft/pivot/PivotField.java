package com.jidesoft.pivot;

import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.ColumnDefinition;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.swing.JideSwingUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * A pivot field is in many ways the same as a ColumnDefinition. The field can also store
 * summary type and the type of area the field is located.
 */

public class PivotField extends ColumnDefinition implements PivotConstants, Cloneable, Comparable {
	/**
	 * The type of the area for which the field is used. The possible values
	 * are:
	 * <ul>
	 * <li>-1: available area
	 * <li>0: row area
	 * <li>1: column area
	 * <li>2: filter area
	 * <li>3: data area
	 * </ul>
	 */
	/**
	 * Branch flag read by the pivot classes; 0 in normal use.
	 */
	public static int mode;
	/**
	 * The wrapped table model the converter and editor contexts come from, when it provides them.
	 */
	private TableModel model;
	private int areaType;
	/**
	 * The index of the field in the area. The same areaType can have multiple
	 * fields. The fields are ordered by the value of the areaIndex.
	 */
	private int areaIndex;
	/**
	 * The aggregator associated with the field. Might be null.
	 */
	private PivotAggregator aggregator;
	/**
	 * The summary type.
	 */
	private int summaryType;
	/**
	 * The grand total summary type.
	 */
	private int grandTotalSummaryType;
	/**
	 * Whether the row and column subtotal settings are used.
	 */
	private boolean useCustomSubtotals;
	/**
	 * The subtotal summary type.
	 */
	private int subtotalType;

	/**
	 * The list of subtotal summary types.
	 */
	private int[] subtotals;
	/**
	 * The row subtotal summary type.
	 */
	private int rowSubtotalType;
	/**
	 * The row subtotal values.
	 */
	private int[] rowSubtotalValues;
	/**
	 * The column subtotal summary type.
	 */
	private int columnSubtotalType;
	/**
	 * The column subtotal values.
	 */
	private int[] columnSubtotalValues;
	/**
	 * Tells if there should be a running summary or not.
	 */
	private boolean runningSummaryEnabled;

	/**
	 * The list of fields used for the running summary.
	 */
	private List runningSummaryList;

	/**
	 * The subtotal count.
	 */
	private int subtotalCount;

	/**
	 * Whether this field is usable in data area or not.
	 */
	private boolean dataAreaAllowed;
	/**
	 * Whether this field is usable in filter area or not.
	 */
	private boolean filterAreaAllowed;
	/**
	 * Whether this field is usable in row area or not.
	 */
	private boolean rowAreaAllowed;
	/**
	 * Whether this field is usable in column area or not.
	 */
	private boolean columnAreaAllowed;
	/**
	 * Whether this field is usable in available area or not.
	 */
	private boolean availableAreaAllowed;

	/**
	 * Sort index.
	 */
	private int sortIndex;

	/**
	 * The sorter for this field.
	 */
	private PivotSorter sorter;

	/**
	 * Whether sorting is currently enabled or not.
	 */
	private boolean sortEnabled;

	/**
	 * The sort priority.
	 */
	private int sortPriority;

	/**
	 * Determines whether totals should be calculated for a field
	 */
	private boolean suppressTotals;

	/**
	 * Value cache.
	 */
	private final Map valueCache;
	/**
	 * The row position.
	 */
	private int rowPosition;

	/**
	 * The title saved before it was first replaced by setNameWithDefault. It is
	 * cleared whenever the title is set through setTitle.
	 */
	private String nameOverride;

	/**
	 * Default constructor.
	 */
	public PivotField() {
		// Unlike the model-based constructors, this one leaves areaType and areaIndex at 0 instead
		// of -1.
		this.summaryType = 0;
		this.grandTotalSummaryType = 0;
		useCustomSubtotals = false;
		subtotalType = 0;
		subtotalCount = 0;
		dataAreaAllowed = true;
		filterAreaAllowed = true;
		rowAreaAllowed = true;
		columnAreaAllowed = true;
		availableAreaAllowed = true;
		suppressTotals = false;
		valueCache = new HashMap();
		sortIndex = -1;
		rowPosition = -1;
	}

	/**
	 * Constructs a PivotField for the given column of the model.
	 *
	 * @param model the TableModel
	 * @param index model index
	 */
	public PivotField(TableModel model, int index) {
		areaType = -1;
		this.areaIndex = -1;
		this.summaryType = 0;
		this.grandTotalSummaryType = 0;
		useCustomSubtotals = false;
		subtotalType = 0;
		subtotalCount = 0;
		dataAreaAllowed = true;
		filterAreaAllowed = true;
		rowAreaAllowed = true;
		columnAreaAllowed = true;
		availableAreaAllowed = true;
		suppressTotals = false;
		valueCache = new HashMap();
		sortIndex = -1;
		rowPosition = -1;
		setModelColumn(model, index);
	}

	public PivotField(PivotTableModelInterface model, int index) {
		areaType = -1;
		this.areaIndex = -1;
		this.summaryType = 0;
		this.grandTotalSummaryType = 0;
		useCustomSubtotals = false;
		subtotalType = 0;
		subtotalCount = 0;
		dataAreaAllowed = true;
		filterAreaAllowed = true;
		rowAreaAllowed = true;
		columnAreaAllowed = true;
		availableAreaAllowed = true;
		suppressTotals = false;
		valueCache = new HashMap();
		sortIndex = -1;
		rowPosition = -1;
		// pivotModelOnly false, so name, title and type are copied from the source.
		initFromModel(model, index, false);
	}

	/**
	 * Always sets columnIndex. With pivotModelOnly true the name, title and type stay as they are
	 * and only the contexts are refreshed, as after a whole-table update.
	 */
	void initFromModel(PivotTableModelInterface model, int index, boolean pivotModelOnly) {
		columnIndex = index;
		if (!pivotModelOnly) {
			setName(model.getFieldName(index));
			setTitle(model.getFieldDescription(index));
			setType(model.getFieldClass(index));
		}
		// Contexts come from the wrapped model only when it is a ContextSensitiveTableModel, asked with row
		// -1 and this field's index; contexts already marked resolved are kept.
		if (model instanceof PivotTableModel && ((PivotTableModel) model).getWrappedModel() instanceof ContextSensitiveTableModel) {
			this.model = ((PivotTableModel) model).getWrappedModel();
			// A failing provider lookup is ignored and the previous context stays in place.
			try {
				if (!converterContextResolved) {
					setConverterContext(((ContextSensitiveTableModel) this.model).getConverterContextAt(-1, index));
				}
			}
			catch (Exception e) {
			}
			try {
				if (!editorContextResolved) {
					setEditorContext(((ContextSensitiveTableModel) this.model).getEditorContextAt(-1, index));
				}
			}
			catch (Exception e) {
			}
		}
		else {
			// Without a provider, unresolved contexts are reset to null.
			if (!converterContextResolved) {
				setConverterContext((com.jidesoft.converter.ConverterContext) null);
			}
			if (!editorContextResolved) {
				setEditorContext((EditorContext) null);
			}
		}
	}

	public int getAreaType() {
		return areaType;
	}

	public void setAreaType(int areaType) {
		final int old = this.areaType;
		// Checked before the allowed-area tests, so reassigning the current area never throws.
		if (old == areaType) {
			return;
		}
		// Only codes 0 to 3 are validated; -1 and any other value are stored unchecked.
		if (!isDataAreaAllowed() && areaType == 3) {
			throw new IllegalArgumentException("PivotField \"" + getName() + "\" is not allowed as data field");
		}
		if (!isFilterAreaAllowed() && areaType == 2) {
			throw new IllegalArgumentException("PivotField \"" + getName() + "\" is not allowed as a filter field");
		}
		if (!isRowAreaAllowed() && areaType == 0) {
			throw new IllegalArgumentException("PivotField \"" + getName() + "\" is not allowed as a row field");
		}
		if (!isColumnAreaAllowed() && areaType == 1) {
			throw new IllegalArgumentException("PivotField \"" + getName() + "\" is not allowed as a column field");
		}
		this.areaType = areaType;
		firePropertyChange("areaType", old, areaType);
	}

	public int getAreaIndex() {
		return areaIndex;
	}

	public void setAreaIndex(int areaIndex) {
		final int old = this.areaIndex;
		if (old != areaIndex) {
			this.areaIndex = areaIndex;
			firePropertyChange("areaIndex", old, areaIndex);
		}
	}

	/**
	 * Compares two fields by areaIndex.
	 *
	 * @param field the field
	 * @return the comparison result.
	 */
	public int compareByAreaIndex(PivotField field) {
		// Ascending by areaIndex: this index 2 against 5 gives -1. Comparisons rather than
		// subtraction, so extreme indices cannot overflow.
		if (field.getAreaIndex() > getAreaIndex()) {
			return -1;
		}
		else if (field.getAreaIndex() < getAreaIndex()) {
			return 1;
		}
		return 0;
	}

	public PivotAggregator getAggregator() {
		return aggregator;
	}

	public int getSummaryType() {
		return summaryType;
	}

	public void setSummaryType(int summaryType) {
		final int old = this.summaryType;
		if (old != summaryType) {
			this.summaryType = summaryType;
			firePropertyChange("summaryType", old, summaryType);
		}
	}

	public int getGrandTotalSummaryType() {
		return grandTotalSummaryType;
	}

	public void setGrandTotalSummaryType(int grandTotalSummaryType) {
		final int old = this.grandTotalSummaryType;
		if (old != grandTotalSummaryType) {
			this.grandTotalSummaryType = grandTotalSummaryType;
			firePropertyChange("grandTotalSummaryType", old, grandTotalSummaryType);
		}
	}

	/**
	 * Gets the subtotal type.
	 *
	 * @return the summary type
	 */
	public int getSubtotalType() {
		return subtotalType;
	}

	/**
	 * Sets the subtotal type. This method calls
	 * <code>setUseCustomSubtotals(false)</code>.
	 *
	 * @param subtotalType the subtotal summary type
	 */
	public void setSubtotalType(int subtotalType) {
		final int old = this.subtotalType;
		if (old != subtotalType) {
			this.subtotalType = subtotalType;
			firePropertyChange("subtotalType", old, subtotalType);
		}
		// Runs even when the type is unchanged, so this call always switches back to the shared
		// subtotal type.
		setUseCustomSubtotals(false);
	}


	public int getSubtotalCount() {
		return subtotalCount;
	}

	/**
	 * Gets the list of subtotal summary types.
	 *
	 * @return the list of summary types
	 */
	public int[] getSubtotals() {
		return subtotals;
	}

	/**
	 * Sets the list of subtotal summary types.
	 *
	 * @param subtotals the list of summary types
	 */
	public void setSubtotals(int[] subtotals) {
		final int[] old = this.subtotals;
		// Stores the caller's array itself, so later edits to it show through. All three value
		// setters fire under the name customSubtotals.
		this.subtotals = subtotals;
		firePropertyChange("customSubtotals", old, subtotals);
	}

	/**
	 * Gets the subtotal summary type to be used by row fields.
	 *
	 * @return the subtotal summary type
	 */
	public int getRowSubtotalType() {
		// E.g. subtotalType 2, rowSubtotalType 5: returns 2 while custom subtotals are off, 5 once
		// they are on.
		return isUseCustomSubtotals() ? rowSubtotalType : getSubtotalType();
	}

	/**
	 * Sets the row subtotal type. This method calls
	 * <code>setUseCustomSubtotals(true)</code>.
	 *
	 * @param rowSubtotalType the subtotal summary type
	 */
	public void setRowSubtotalType(int rowSubtotalType) {
		final int old = this.rowSubtotalType;
		if (old != rowSubtotalType) {
			this.rowSubtotalType = rowSubtotalType;
			// Fires under the same name as setSubtotalType, so listeners cannot tell row, column
			// and shared changes apart by name.
			firePropertyChange("subtotalType", old, rowSubtotalType);
		}
		// Enables custom subtotals for every getter: after setRowSubtotalType(3) with subtotalType
		// 2 and columnSubtotalType never set, getColumnSubtotalType returns 0.
		setUseCustomSubtotals(true);
	}

	/**
	 * Sets whether to use custom subtotal values.
	 *
	 * @param customSubtotals if true the custom subtotals are used
	 * @see #getRowSubtotalValues()
	 * @see #getColumnSubtotalValues()
	 */
	public void setUseCustomSubtotals(boolean customSubtotals) {
		// Fires no property change.
		useCustomSubtotals = customSubtotals;
	}

	/**
	 * Gets whether custom fields are used for subtotal types and
	 * values.
	 *
	 * @return true if custom subtotals are to be used
	 * @see #getRowSubtotalType()
	 * @see #getColumnSubtotalType()
	 * @see #getRowSubtotalValues()
	 * @see #getColumnSubtotalValues()
	 */
	public boolean isUseCustomSubtotals() {
		return useCustomSubtotals;
	}

	/**
	 * Gets the subtotal summary types to be used by row fields.
	 *
	 * @return the list of summary types
	 */
	public int[] getRowSubtotalValues() {
		return isUseCustomSubtotals() ? rowSubtotalValues : getSubtotals();
	}

	/**
	 * Sets the list of row subtotal summary types.
	 *
	 * @param subtotals the list of summary types
	 */
	public void setRowSubtotalValues(int[] subtotals) {
		final int[] old = this.rowSubtotalValues;
		this.rowSubtotalValues = subtotals;
		firePropertyChange("customSubtotals", old, subtotals);
	}

	/**
	 * Gets the subtotal summary type to be used by column fields.
	 *
	 * @return the subtotal summary type
	 */
	public int getColumnSubtotalType() {
		return isUseCustomSubtotals() ? columnSubtotalType : getSubtotalType();
	}

	/**
	 * Sets the column subtotal type. This method calls
	 * <code>setUseCustomSubtotals(true)</code>.
	 *
	 * @param columnSubtotalType the subtotal summary type
	 */
	public void setColumnSubtotalType(int columnSubtotalType) {
		final int old = this.columnSubtotalType;
		if (old != columnSubtotalType) {
			this.columnSubtotalType = columnSubtotalType;
			firePropertyChange("subtotalType", old, columnSubtotalType);
		}
		setUseCustomSubtotals(true);
	}

	/**
	 * Gets the subtotal summary types to be used by column fields.
	 *
	 * @return the subtotals
	 */
	public int[] getColumnSubtotalValues() {
		return isUseCustomSubtotals() ? columnSubtotalValues : getSubtotals();
	}

	/**
	 * Sets the list of column subtotal summary types.
	 *
	 * @param subtotals the list of summary types
	 */
	public void setColumnSubtotalValues(int[] subtotals) {
		final int[] old = this.columnSubtotalValues;
		this.columnSubtotalValues = subtotals;
		firePropertyChange("customSubtotals", old, subtotals);
	}

	/**
	 * Gets the expected value class of a summary value combined with the field class.
	 *
	 * @param summaryType the summary type
	 * @return the expected class
	 */
	public Class getValueClass(int summaryType) {
		// Codes 1 and 2 keep the field's own type, 6 yields Long, and every other code, including
		// 0, yields null.
		switch (summaryType) {
		case 1:
		case 2:
			return getType();
		case 6:
			return Long.class;
		default:
			return null;
		}
	}

	/**
	 * Sets the sort order used in sorting. The
	 * <code>sorter</code> is reset if the value of
	 * <code>sortOrder</code> is changed.
	 *
	 * @param sortOrder the sort order
	 */
	@Override
	public void setSortOrder(int sortOrder) {
		final int old = this.sortOrder;
		if (old != sortOrder) {
			this.sortOrder = sortOrder;
			// Dropped so a sorter built for the old order is not reused; getSorter returns null
			// afterwards.
			this.sorter = null;
			firePropertyChange("sortOrder", old, this.sortOrder);
		}
	}

	/**
	 * Returns the row position.
	 *
	 * @return the row position of the row field if available.
	 */
	public int getRowPosition() {
		return rowPosition;
	}

	public boolean isDataAreaAllowed() {
		return dataAreaAllowed;
	}

	public boolean isFilterAreaAllowed() {
		return filterAreaAllowed;
	}

	public boolean isRowAreaAllowed() {
		return rowAreaAllowed;
	}

	public boolean isColumnAreaAllowed() {
		return columnAreaAllowed;
	}

	public boolean isAvailableAreaAllowed() {
		return availableAreaAllowed;
	}

	/**
	 * Checks whether the field is allowed to be used in the specified area.
	 *
	 * @param areaType 0 for row, 1 for column, 2 for filter, 3 for data or -1 for available area.
	 * @return true if the field is allowed
	 */
	public boolean isAreaAllowed(int areaType) {
		switch (areaType) {
		case 0:
			return isRowAreaAllowed();
		case 1:
			return isColumnAreaAllowed();
		case 2:
			return isFilterAreaAllowed();
		case 3:
			return isDataAreaAllowed();
		case -1:
			return isAvailableAreaAllowed();
		}
		// Unknown area codes are treated as allowed.
		return true;
	}

	/**
	 * Gets the sorter for this field.
	 *
	 * @return the sorter for this field
	 */
	public PivotSorter getSorter() {
		return sorter;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public boolean isSortEnabled() {
		return sortEnabled;
	}

	public int getSortPriority() {
		return sortPriority;
	}

	@Override
	public void setSelectedPossibleValues(Object[] values) {
		super.setSelectedPossibleValues(values);
	}

	@Override
	public void setDeselectedPossibleValues(Object[] values) {
		super.setDeselectedPossibleValues(values);
	}

	/**
	 * Sets the converter context for this field.
	 *
	 * @param converterContext the converter context
	 */
	private void setConverterContext(com.jidesoft.converter.ConverterContext converterContext) {
		final com.jidesoft.converter.ConverterContext old = this.converterContext;
		// Identity comparison; the event fires only when a different context object is set.
		if (old != converterContext) {
			this.converterContext = converterContext;
			firePropertyChange("converterContext", old, converterContext);
		}
	}

	/**
	 * Sets the editor context for this field.
	 *
	 * @param editorContext the editor context
	 */
	private void setEditorContext(EditorContext editorContext) {
		final EditorContext old = this.editorContext;
		if (old != editorContext) {
			this.editorContext = editorContext;
			firePropertyChange("editorContext", old, editorContext);
		}
	}

	public boolean isSuppressTotals() {
		return suppressTotals;
	}

	public List getRunningSummaryList() {
		return runningSummaryList;
	}

	/**
	 * Sets the list of fields used for the running summary.
	 *
	 * @param fields the fields for grouping.
	 */
	public void setRunningSummaryList(List fields) {
		List old = runningSummaryList;
		if (old != fields) {
			// The field is assigned inside the call; passing the same list object again does
			// nothing.
			firePropertyChange("runningSummaryList", old, runningSummaryList = fields);
		}
	}

	/**
	 * Checks whether the running summary is enabled.
	 *
	 * @return true if running summaries are to be used, false otherwise
	 */
	public boolean isRunningSummaryEnabled() {
		return runningSummaryEnabled;
	}

	/**
	 * Sets whether running summaries should be calculated.
	 *
	 * @param runningSummaryEnabled true if running summaries should be calculated, false if not.
	 */
	public void setRunningSummaryEnabled(boolean runningSummaryEnabled) {
		// Fires no property change, unlike most setters here.
		this.runningSummaryEnabled = runningSummaryEnabled;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		Object copy = super.clone();
		// The copy gets no listener support of its own here, so it does not notify listeners of
		// the original.
		if (copy instanceof PivotField) {
			((PivotField) copy).propertyChangeSupport = null;
		}
		return copy instanceof PivotField ? copy : null;
	}

	@Override
	public void setTitle(String title) {
		// Only a real change clears nameOverride, so the next setNameWithDefault saves this title.
		if (!JideSwingUtilities.equals(title, getTitle())) {
			nameOverride = null;
			super.setTitle(title);
		}
	}

	/**
	 * Saves the current title once, then replaces it via super.setTitle so the saved value
	 * survives. E.g. title Sales, then setNameWithDefault("Sum of Sales") and ("Max of Sales"):
	 * nameOverride stays Sales.
	 */
	void setNameWithDefault(String title) {
		if (nameOverride == null) {
			setNameOverride(getTitle());
		}
		super.setTitle(title);
	}

	String getNameOverride() {
		return nameOverride;
	}

	void setNameOverride(String title) {
		nameOverride = title;
	}

	/**
	 * Sorts fields by index.
	 */
	public int compareTo(Object obj) {
		// Throws ClassCastException for other types. Fields with equal areaIndex compare as 0, so
		// a sorted set keeps only one of them.
		return compareByAreaIndex((PivotField) obj);
	}


	public static int guard;

	// Read by PivotKey when it compares keys; the first commit's PivotField lacks them, so they
	// give the plain comparison: values compared directly, no axis element, no comparator context.
	public int getCompareMode() {
		return 1;
	}

	public int getAxisElementMode() {
		return 0;
	}

	public PivotAxisElement getAxisElement() {
		return null;
	}

	public com.jidesoft.comparator.ComparatorContext getComparatorContext() {
		return null;
	}
}
