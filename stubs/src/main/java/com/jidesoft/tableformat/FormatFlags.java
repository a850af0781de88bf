// Stand-in for the static guard-flag holder that TableFormat reads and writes (FormatFlags.flag): a plain shared boolean.
package com.jidesoft.tableformat;

public class FormatFlags {
    public static boolean flag;
}
