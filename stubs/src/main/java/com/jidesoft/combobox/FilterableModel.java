// Stand-in for JIDE's marker type of combo box models that show a filtered part of another model (closed JIDE code).
package com.jidesoft.combobox;

public interface FilterableModel {
}
