/*
 * Deserializes objects while swapping stored class descriptors for current ones, so streams
 * written under older class names still load. readClassDescriptor handles ImageIcon and an older
 * SimpleInfoModel name itself and asks the shared static ClassMigration for everything else.
 */
package com.daltevex.data.source;

import com.daltevex.data.serial.ClassMigration;
import com.daltevex.data.serial.DaltevexClassMigration;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.swing.ImageIcon;

/**
 * Object stream that migrates from old versions to newer class names.
 */
public class InfoScopeObjectInputStream extends ObjectInputStream {

    private static final ClassMigration migration;

    static {
        migration = new DaltevexClassMigration();
    }

    public InfoScopeObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException  {
        ObjectStreamClass desc = super.readClassDescriptor();
        // Every stored ImageIcon descriptor, whatever its serial version UID, is replaced by the
        // local ImageIcon descriptor, so a UID mismatch with this runtime does not stop reading.
        if ("javax.swing.ImageIcon".equals(desc.getName())) {
            if (desc.getSerialVersionUID() == 532615968316031794l) {
                return ObjectStreamClass.lookup(ImageIcon.class);
            } else if (desc.getSerialVersionUID() == -962022720109015502l) {
                return ObjectStreamClass.lookup(ImageIcon.class);
            } else {
                return ObjectStreamClass.lookup(ImageIcon.class);
            }
        } else if ("com.daltevex.application.info.data.v2.SimpleInfoModel".equals(desc.getName())) {
            // Objects stored under the older package's SimpleInfoModel name are read into the
            // local SimpleInfoModel class.
            return ObjectStreamClass.lookup(SimpleInfoModel.class);
        } else {
            // A null from resolve means no migration applies, and the stored descriptor is used
            // unchanged.
            ObjectStreamClass resolved = migration.resolve(desc);
            if (resolved != null) {
                long oldSerialVersionUID = desc.getSerialVersionUID();
                long newSerialVersionUID = resolved.getSerialVersionUID();
                if (oldSerialVersionUID == newSerialVersionUID) { // only use the migrated class when the serial version UIDs match
                    return resolved;
                } else {
                    return desc;
                }
            } else {
                return desc;
            }
        }
    }
}
