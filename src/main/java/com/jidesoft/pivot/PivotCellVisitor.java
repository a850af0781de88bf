package com.jidesoft.pivot;

/**
 * Interface containing callback methods for the cells of a BasePivotDataModel.
 */
public interface PivotCellVisitor {
	/**
	 * Checks if the cell should be visited.
	 *
	 * @param model the BasePivotDataModel
	 * @param grid_row the row index
	 * @param grid_column the column index
	 * @return true if the cell should be visited
	 */
	public boolean isCellVisible(BasePivotDataModel model, int grid_row, int grid_column);

	/**
	 * Handles the value of a cell.
	 *
	 * @param model the BasePivotDataModel
	 * @param value the value of the cell
	 * @param grid_row the row index
	 * @param grid_column the column index
	 */
	public void setCellValue(BasePivotDataModel model, Object value, int grid_row, int grid_column);
}
