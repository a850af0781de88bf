/*
 * Deserializes objects while substituting class descriptors as they are read. ImageIcon
 * descriptors are replaced by the local ImageIcon's, and every other descriptor is offered to the
 * shared DaltevexClassMigration.
 */
package com.daltevex.data.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.swing.ImageIcon;

public class DaltevexObjectInputStream extends ObjectInputStream {


    private static final ClassMigration classMigration = new DaltevexClassMigration();

    public DaltevexObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass objectStreamClass = super.readClassDescriptor();
        // Every ImageIcon descriptor, whatever its stream serialVersionUID, becomes the local
        // class's descriptor, so the UID always matches the local class.
        if ("javax.swing.ImageIcon".equals(objectStreamClass.getName())) {
            // Map every known serialized ImageIcon version onto the local class
            if (objectStreamClass.getSerialVersionUID() == 532615968316031794L) {
                return ObjectStreamClass.lookup(ImageIcon.class);
            } if (objectStreamClass.getSerialVersionUID() == -962022720109015502L) {
                return ObjectStreamClass.lookup(ImageIcon.class);
            } else {
                return ObjectStreamClass.lookup(ImageIcon.class);
            }
        } else {
            ObjectStreamClass osc = classMigration.resolve(objectStreamClass);
            // A migrated descriptor is used only when its UID equals the stream's; a null or
            // differing result keeps the stream's own descriptor.
            if (osc != null && osc.getSerialVersionUID() == objectStreamClass.getSerialVersionUID()) {
                return osc;
            } else {
                return objectStreamClass;
            }
        }

    }
}
