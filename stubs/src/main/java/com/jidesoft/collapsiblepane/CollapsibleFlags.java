// Stand-in for the static guard-flag holder that the collapsible-pane code tests (CollapsibleFlags.flag): a plain shared int, 0 unless set.
package com.jidesoft.collapsiblepane;

public class CollapsibleFlags {
    public static int flag;
}
