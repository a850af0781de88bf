/*
 * Handles listener calls made through a proxy and acts only on methods whose names start with
 * "documentComponent". For those, it reflectively takes the document component from the event and
 * unwraps its DataViewContainer to get the view component. It then turns activation, deactivation
 * and closing into DataViewEvents that are fired on the manager's application. The closing path
 * shares the manager's closingDocument flag with invoke: documentClosing sets the flag, and
 * invoke's finally block clears it after every call.
 */
package com.jidesoft.application2;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelView;
import com.jidesoft.app.framework.ReflectionHelper;

import java.awt.Component;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * Receives document component listener callbacks through a proxy and turns them into data view events.
 */
public class DocumentListenerHandler implements InvocationHandler {

    /**
     * Supplies the component-to-view lookup, the application that fires events, and the
     * closingDocument flag.
     */
    private TabbedDocumentManager manager;

    public DocumentListenerHandler(TabbedDocumentManager manager) {
        this.manager = manager;
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            Object value = method.getName();
            if (!((String) value).startsWith("documentComponent")) {
                // Any other proxied method returns null without reading args.
                return null;
            }
            // The first argument is taken as the event, so at least one argument is assumed.
            value = args[0];
            Object documentComponent = ReflectionHelper.invokeMethod(value, "getDocumentComponent");
            if (documentComponent == null) {
                return null;
            }
            value = ReflectionHelper.invokeMethod(documentComponent, "getComponent");
            // If the component is not a DataViewContainer, this throws ClassCastException, which
            // the catch below rethrows as a RuntimeException.
            JComponent component = ((DataViewContainer) value).getViewComponent();
            boolean correct = method.getName().equals("documentComponentActivated");
            if (correct) {
                documentActivated(component);
                return null;
            }
            correct = method.getName().equals("documentComponentDeactivated");
            if (correct) {
                documentDeactivated(component);
                return null;
            }
            correct = method.getName().equals("documentComponentClosing");
            if (correct) {
                // Other documentComponent* methods, such as opened or closed, match none of these
                // names and just return null.
                documentClosing(component, documentComponent);
            }

            return null;

        } catch (Exception hourglass) {
            // Only the frames are printed to stderr; the new RuntimeException keeps just the
            // message, not the cause.
            StackTraceElement stackTrace[] = hourglass.getStackTrace();
            StackTraceElement elements[] = stackTrace;
            int i = 0;
            for (int j = stackTrace.length; i < j; i++) {
                StackTraceElement stackTraceElement = elements[i];
                System.err.println(stackTraceElement);
            }

            throw new RuntimeException("unexpected invocation exception: " + hourglass.getMessage());
        } finally {
            // This runs on every return and throw, so the closingDocument guard only blocks a
            // closing request that arrives while this invoke call is still running.
            manager.closingDocument = false;
        }
    }

    public void documentActivated(Component component) {
        // No event is fired unless the component maps to a data view.
        DataModelView dataModelView = manager.getDataView2(component);
        if (dataModelView != null) {
            DataViewEvent dataViewEvent = new DataViewEvent(manager.getApplication(), dataModelView, true, 445681);
            manager.getApplication().fireDataViewEvent(dataViewEvent);
        }
    }

    public void documentDeactivated(Component component) {
        DataModelView dataModelView = manager.getDataView2(component);
        if (dataModelView != null) {
            DataViewEvent dataViewEvent = new DataViewEvent(manager.getApplication(), dataModelView, true, 445682);
            manager.getApplication().fireDataViewEvent(dataViewEvent);
        }
    }

    public void documentClosing(Component component, Object documentComponent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // guards against handling the same closing request twice
        if (manager.closingDocument) {
            return;
        } else {
            manager.closingDocument = true;
        }

        DataModelView dataModelView = manager.getDataView2(component);
        DataModel dataModel2 = manager.getApplication().getDataModel(dataModelView);
        // With no model, closing permission is left as it is, and the flag stays true until
        // invoke's finally clears it.
        if (dataModel2 == null) {
            return;
        }
        // Closing is allowed before listeners run only if the model is clean. After the event, the
        // permission depends only on whether the model ended up closed. For example, a dirty model
        // gives false here, and if a listener then saves and closes it, the permission becomes
        // true.
        ReflectionHelper.invokeMethod(documentComponent, "setAllowClosing", !dataModel2.isDirty());

        DataViewEvent dataViewEvent = new DataViewEvent(manager.getApplication(), dataModelView, true, 445679);
        manager.getApplication().fireDataViewEvent(dataViewEvent);

        if (dataModel2.isClosed()) {
            ReflectionHelper.invokeMethod(documentComponent, "setAllowClosing", true);
            return;
        } else {
            ReflectionHelper.invokeMethod(documentComponent, "setAllowClosing", false);
        }
    }
}
