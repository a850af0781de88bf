// Stand-in for the JIDE source list model (com.jidesoft.list.SourceListModel), which no registry serves: a list model that names the group of each element.
package com.jidesoft.list;

import javax.swing.ListModel;

public interface SourceListModel extends ListModel {
    /** The group of the element at the index, or null when it belongs to none. */
    Object getGroupAt(int index);
}
