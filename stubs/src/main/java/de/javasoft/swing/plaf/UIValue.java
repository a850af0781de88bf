// Stand-in for Synthetica's de.javasoft.swing.plaf.UIValue (not served by any registry): a property value with a flag telling whether the look and feel (true) or the application set it.
package de.javasoft.swing.plaf;

public class UIValue {

    private Object value;
    private boolean uiResource = true;

    public Object get() {
        return value;
    }

    public void set(Object value, boolean uiResource) {
        this.value = value;
        this.uiResource = uiResource;
    }

    /** True until the application sets a value of its own. */
    public boolean isUIResource() {
        return uiResource;
    }
}
