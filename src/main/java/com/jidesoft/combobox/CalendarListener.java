/*
 * Empty marker listener; DateComboBox registers itself with its calendar model through this type.
 */
package com.jidesoft.combobox;

import java.util.EventListener;

public interface CalendarListener extends EventListener {
}
