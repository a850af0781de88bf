// Stand-in for Synthetica's de.javasoft.swing.IUIPropertySupport (not served by any registry): a component whose property changes WidgetUtils can fire.
package de.javasoft.swing;

public interface IUIPropertySupport {

    void firePropertyChange(String propertyName, Object oldValue, Object newValue);
}
