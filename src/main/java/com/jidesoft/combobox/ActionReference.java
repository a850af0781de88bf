/*
 * A weak reference to a component that also keeps a strong link to an owner object, which getOwner
 * returns after the referent has been queued.
 */
package com.jidesoft.combobox;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class ActionReference extends WeakReference {
    private Object owner;

    ActionReference(Object referent, ReferenceQueue queue, Object owner) {
        super(referent, queue);
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }
}
