// Stand-in for JIDE's closed text-field editor contract (not served by any registry): an editor that edits in a text field.
package com.jidesoft.grid;

import javax.swing.JTextField;

public interface TextFieldEditor {
    JTextField getTextField();
}
