package com.jidesoft.list;

import java.beans.PropertyChangeListener;

import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

/**
 * GroupListModel is the data model for a list that supports grouping.
 */
public interface GroupListModel extends ListModel {

    /**
     * @see javax.swing.ListSelectionModel#addSelectionInterval(int, int)
     */
    public void addSelectionRange(int anchor, int lead);

    /**
     * @see javax.swing.ListSelectionModel#removeSelectionInterval(int, int)
     */
    public void removeSelectionRange(int anchor, int lead);

    /**
     * @see javax.swing.ListSelectionModel#getSelectedIndices()
     */
    public int[] getSelectedIndices();

    /**
     * Sets the group selection for the groups from startGroup to endGroup.
     *
     * @param startGroup   start group
     * @param endGroup     end group
     * @param selectedType selected group
     * @param autoAdjust   indicating whether it should be adjusted
     * @see javax.swing.ListSelectionModel#setSelectionInterval(int, int)
     */
    public void setGroupSelection(int startGroup, int endGroup, int selectedType, boolean autoAdjust);

    /**
     * @see javax.swing.ListSelectionModel#clearSelection()
     */
    public void clearSelection();

    /**
     * Selects all groups.
     */
    public void selectAllGroups();

    /**
     * Enables or disables grouping.
     *
     * @param enabled true to enable grouping.
     */
    public void setGroupingEnabled(boolean enabled);

    /**
     * Gets the group count.
     *
     * @return the group count.
     */
    public int getGroupCount();

    /**
     * Toggles the state of the group at the given index.
     *
     * @param index the group index
     */
    public void toggleGroup(int index);

    /**
     * Gets the groups that are selected.
     *
     * @return an array of selected groups.
     */
    public int[] getSelectedGroups();

    /**
     * Returns true if the specified group is selected.
     */
    public boolean isGroupSelected(int closed);

    /**
     * Selection is kept in this model itself, as the range and group methods above show, so
     * selection listeners are registered on the model and not only on a JList.
     */
    public void addListSelectionListener(ListSelectionListener listener);

    public void removeListSelectionListener(ListSelectionListener listener);

    /**
     * Property listeners are separate from the ListDataListener inherited from ListModel; row
     * changes still reach listeners through that one.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
