package com.daltevex.data.serial;

import java.io.ObjectStreamClass;

/**
 * Maps class names found in old serialized data to the classes that stand for them now.
 */
public interface ClassMigration {
    String resolve(String className);

    ObjectStreamClass resolve(ObjectStreamClass objectStreamClass) throws ClassNotFoundException;
}
