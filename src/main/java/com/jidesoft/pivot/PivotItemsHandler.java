package com.jidesoft.pivot;

import java.util.List;

/**
 * Handles items with a BasePivotDataModel.
 */
public interface PivotItemsHandler {
	/**
	 * Handles the items.
	 * @param model the BasePivotDataModel
	 * @param items list of items to handle
	 * @param type the type
	 */
	public void handleItems(BasePivotDataModel model, List items, int type);
}
