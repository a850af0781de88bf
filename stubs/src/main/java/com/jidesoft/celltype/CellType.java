// Stand-in for JIDE's closed cell type (not served by any registry): the class and converter context a cell's values are shown with.
package com.jidesoft.celltype;

import com.jidesoft.converter.ConverterContext;

public interface CellType {
    Class getCellClass();

    ConverterContext getConverterContext();
}
