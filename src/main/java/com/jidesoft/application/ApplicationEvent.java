package com.jidesoft.application;

import java.util.EventObject;

/**
 * An ApplicationEvent is an event fired by an application to notify listeners
 * of the state of the lifecycle of the application.
 */
public class ApplicationEvent extends EventObject {

    /** The Kind. */
    private int kind;
    /**
     * Constructs an Application event with the source and kind
     * provided.
     * @param source the application that fired the event for the kind
     * @param kind the kind of event
     */
    public ApplicationEvent(Application2 source,
            int kind) {
        super(source);
        // The kind is stored as given, with no range check.
        this.kind = kind;
    }
    /**
     * Returns the kind of event fired.
     * @return the kind of event fired
     */
    public int getKind() {
        return kind;
    }
    /**
     * Obtains the source of this event, which must be the
     * Application2 instance.
     * @return the Application2 that fired the event
     */
    public Application2 getApplication() {
        // The cast always succeeds because the constructor accepts only an Application2 source.
        return (Application2) getSource();
    }
}
