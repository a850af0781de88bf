/*
 * Rewrites serialized class descriptors by prefixing their names with a target prefix; string
 * names pass through unchanged.
 */
package com.daltevex.data.serial;

import java.io.ObjectStreamClass;

public class DaltevexClassMigration implements ClassMigration {

    private final String sourcePrefix = "";
    private final String targetPrefix = "";

    public DaltevexClassMigration() {
    }

    public String resolve(String s) {
        return s;
    }

    public ObjectStreamClass resolve(ObjectStreamClass objectStreamClass) throws ClassNotFoundException {
        // A descriptor whose name contains sourcePrefix but not targetPrefix is replaced by the
        // local descriptor of the class named targetPrefix plus that name; Class.forName throws
        // ClassNotFoundException if that class is absent.
        if (objectStreamClass.getName().indexOf(sourcePrefix) != -1 && objectStreamClass.getName().indexOf(targetPrefix) == -1) {
            final Class aClass = Class.forName(targetPrefix.concat(objectStreamClass.getName()));
            return ObjectStreamClass.lookup(aClass);
        }
        return objectStreamClass;
    }


}
