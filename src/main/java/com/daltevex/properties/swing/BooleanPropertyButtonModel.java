/*
 * Ties a toggle button to a property: selected stores true, unselected stores false.
 */
package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;

public class BooleanPropertyButtonModel extends PropertyButtonModel {

    public BooleanPropertyButtonModel(MutableProperty property) {
        super(property, true, false);
    }


}
