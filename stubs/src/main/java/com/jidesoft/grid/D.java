// Stand-in for JIDE's closed text-field editor contract, under its obfuscated name D (not served by any registry): an editor that edits in a text field.
package com.jidesoft.grid;

import javax.swing.JTextField;

public interface D {
    JTextField getTextField();
}
