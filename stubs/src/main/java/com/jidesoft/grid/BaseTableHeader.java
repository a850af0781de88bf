// Stand-in for the JIDE Grids base table header: a JTableHeader whose UI class and header delegate are named by keys that subclasses give.
package com.jidesoft.grid;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class BaseTableHeader extends JTableHeader {
    public BaseTableHeader() {
        super();
    }

    public BaseTableHeader(TableColumnModel cm) {
        super(cm);
    }

    /** The UIDefaults key of the header delegate class that the header UI uses for this header. */
    public String getUIDelegateKey() {
        return "TableHeader.uiDelegate";
    }

    /** The UIDefaults key of this header's UI class. */
    public String getUIName() {
        return getUIClassID();
    }
}
