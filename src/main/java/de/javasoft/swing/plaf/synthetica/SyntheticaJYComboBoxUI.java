package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaComboBoxUI;
import de.javasoft.swing.plaf.jycombobox.ComponentPopup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A {@link SyntheticaComboBoxUI} using {@link ComponentPopup}
 * 
 */
public class SyntheticaJYComboBoxUI extends SyntheticaComboBoxUI {
	
	private PropertyChangeListener propertyChangeListener;
  
    /**
     * Create the UI for the component <code>c</code>.
     *
     * @param c the component
     * @return the UI for <code>c</code>
     */
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaJYComboBoxUI();
    }
    
    /**
     * installs a listener keeping track of the popup property
     */
    @Override
    protected void installListeners() {
    	super.installListeners();
    	// The popup can be swapped later through COMBOBOX_POPUP_PROPERTY; this keeps the inherited
    	// popup field pointing at the current one. A null new value clears it, and a value of
    	// another type throws ClassCastException.
    	propertyChangeListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (ComponentPopup.COMBOBOX_POPUP_PROPERTY.equals(evt.getPropertyName())) {
					popup = (ComponentPopup) evt.getNewValue();
				}
			}};
		comboBox.addPropertyChangeListener(propertyChangeListener);
    }
    
    /**
     * removes the popup property listener
     */
    @Override
    protected void uninstallListeners() {
    	super.uninstallListeners();
    	// The listener is kept in a field so exactly this instance can be removed here.
    	comboBox.removePropertyChangeListener(propertyChangeListener);
    }
    
    /**
     * @return the installed comboBox popup
     */
    public BasicComboPopup getPopup() {
    	// Throws ClassCastException if the installed popup is not a BasicComboPopup.
    	return (BasicComboPopup) popup;
    }
    
    /**
     * creates a ComponentPopup
     * @return a {@link ComponentPopup} 
     */
	@Override
    protected ComboPopup createPopup() {
		return new ComponentPopup(comboBox);
	}
	
}
