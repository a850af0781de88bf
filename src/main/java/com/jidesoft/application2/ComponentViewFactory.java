/*
 * Creates data views for models. With no view class it returns a default sized panel; otherwise it
 * wraps a new instance of the view class, used as a component, in a panel.
 */
package com.jidesoft.application2;

import javax.swing.JComponent;

import com.jidesoft.application.Application2;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application.DataViewFactory;

public class ComponentViewFactory implements DataViewFactory {

    private Class viewClass;

    private boolean enabled = true;

    public ComponentViewFactory() {
        this(null);
    }

    public ComponentViewFactory(Class viewClass) {
        this.viewClass = viewClass;
    }

    public DataModelView createView(DataModel model) {
        // A disabled factory returns null instead of a view.
        if (!enabled) {
            return null;
        }

        if (viewClass == null) {
            return new DefaultSizePanel(this);
        }

        // The view class needs an accessible no-argument constructor and must be a JComponent. Any
        // failure, including the cast, is logged, and null is returned.
        try {
            return new ComponentPanel(this, (JComponent) viewClass
                    .newInstance());
        }
        catch (Exception exception) {
            Application2.logError(
                    "Exception in BasicComponentViewFactory.", exception);
        }

        return null;
    }

}
