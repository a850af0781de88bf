// Stand-in for JIDE's closed PivotScroller (not served by any registry): the scroll area of the pivot pane, a drop target for fields.
package com.jidesoft.pivot;

import javax.swing.JScrollPane;

public class PivotScroller extends JScrollPane {
}
