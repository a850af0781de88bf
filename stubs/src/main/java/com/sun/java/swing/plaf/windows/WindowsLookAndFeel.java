// Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which only Windows JDKs hold; callers only test "instanceof".
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public abstract class WindowsLookAndFeel extends BasicLookAndFeel {
}
