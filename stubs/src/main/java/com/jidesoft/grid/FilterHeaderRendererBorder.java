// Stand-in for the JIDE Grids header decoration that shows a column's filter button; it reads the column from the header's "TableHeaderUIDelegate.filterCellDecoratorProperties" client property.
package com.jidesoft.grid;

public interface FilterHeaderRendererBorder extends HeaderRendererBorder {
}
