// Stand-in for JIDE's closed description of a column's cell editor (not served by any registry); its callers use no member of it.
package com.jidesoft.editor;

public interface CellEditorInfo {
}
