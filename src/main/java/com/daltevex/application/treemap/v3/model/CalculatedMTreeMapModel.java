/*
 * Extends the treemap model with access to a calculated table model and the table it was built on,
 * plus settings for whether a logo shows and how wide the divider is.
 */
package com.daltevex.application.treemap.v3.model;

import com.daltevex.treemap.v3.model.MTreeMapModel;

import javax.swing.table.TableModel;

public interface CalculatedMTreeMapModel extends MTreeMapModel {
    public CalculatedTableModel getCalculatedTableModel();

    public TableModel getOriginalTableModel();

    public boolean isLogoVisible();

    public void setLogoVisible(boolean logoVisible);

    public Integer getDividerSize();

    /**
     * The size is a boxed Integer, so it can be null as well as a number.
     */
    public void setDividerSize(Integer dividerSize);
}
