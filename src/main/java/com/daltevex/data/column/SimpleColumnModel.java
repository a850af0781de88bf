/*
 * Array-backed column that can be written to and read from object streams in a compact form. A
 * null array slot is a missing value. writeExternal emits a marker int, the row count, name,
 * class, editable flag and one availability flag per row, then only the present values. It uses a
 * primitive write for each of the seven wrapper classes it checks and writeObject for any other
 * class. readExternal expects that exact order and rebuilds the array, putting null wherever a
 * flag is false.
 */
package com.daltevex.data.column;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SimpleColumnModel extends AbstractColumnModel implements Externalizable {

    /**
     * Fixed serialization version id, so stream compatibility does not depend on a computed
     * default.
     */
    static final long serialVersionUID = 8291048985079302622L;

    private Object[] values;

    private Class membership;

    private Object name;

    private boolean editable;

    /**
     * Public no-argument constructor, which Externalizable needs to create the instance before
     * readExternal fills it. The column starts empty, unnamed and of class Object.
     */
    public SimpleColumnModel() {
        this.name = null;
        this.membership = Object.class;
        values = new Object[0];
        this.editable = false;
    }

    /**
     * Copies a column's values into a new array, turning each unavailable row into null so that
     * isAvailable agrees with the source. Editability is copied too.
     */
    public SimpleColumnModel(ColumnModel columnModel) {
        super();
        this.name = columnModel.getName();
        this.membership = columnModel.getMembership();
        values = new Object[columnModel.getRowCount()];
        for (int i = 0; i < values.length; i++) {
            if (columnModel.isAvailable(i)) {
                values[i] = columnModel.getObject(i);
            } else {
                values[i] = null;
            }
        }
        this.editable = columnModel.isEditable();
    }

    /**
     * Read-only column over the given array.
     */
    public SimpleColumnModel(Object name, Class membership, Object[] values) {
        this(name, membership, values, false);
    }

    /**
     * Keeps the given array itself, so setObject here and changes the caller makes to that array
     * are seen by both.
     */
    public SimpleColumnModel(Object name, Class membership, Object[] values, boolean editable) {
        this.name = name;
        this.membership = membership;
        this.values = values;
        this.editable = editable;
    }

    public boolean isAvailable(int row) {
        // Null means missing. The row must lie within the array, or an index exception is thrown.
        return values[row] != null;
    }

    public Object getObject(int row) {
        return values[row];
    }

    public Object getName() {
        return name;
    }

    public Class getMembership() {
        return membership;
    }

    public int getRowCount() {
        return values.length;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Writes regardless of the editable flag.
     */
    public void setObject(int row, Object value) {
        values[row] = value;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Marker that readExternal checks; it loads the rest only when this value is positive.
        out.writeInt(10000);
        out.writeInt(getRowCount());
        out.writeObject(getName());
        out.writeObject(getMembership());
        out.writeBoolean(isEditable());
        // Flags come before the values, so the reader knows which rows were written.
        for (int i = 0; i < getRowCount(); i++) {
            out.writeBoolean(isAvailable(i));
        }
        Class membership = getMembership();
        // Classes are compared by identity. Each present value takes 8 bytes for Double or Long, 4
        // for Float or Integer, 2 for Short and 1 for Byte or Boolean. For an Integer column [5,
        // null, 7] the stream holds the flags true, false, true, then the ints 5 and 7.
        if (membership == Double.class) {
            for (int i = 0; i < getRowCount(); i++) {
                if (isAvailable(i)) {
                    // Each present value must be of the membership class, or this cast throws.
                    out.writeDouble((Double) values[i]);
                }
            }
        } else if (membership == Float.class) {
            for (int i = 0; i < getRowCount(); i++) {
                if (isAvailable(i)) {
                    out.writeFloat((Float) values[i]);
                }
            }
        } else if (membership == Long.class) {
            for (int i = 0; i < getRowCount(); i++) {
                if (isAvailable(i)) {
                    out.writeLong((Long) values[i]);
                }
            }
        } else if (membership == Integer.class) {
            for (int i = 0; i < getRowCount(); i++) {
                if (isAvailable(i)) {
                    out.writeInt((Integer) values[i]);
                }
            }
        } else if (membership == Short.class) {
            for (int i = 0; i < getRowCount(); i++) {
                if (isAvailable(i)) {
                    out.writeShort((Short) values[i]);
                }
            }
        } else if (membership == Byte.class) {
            for (int i = 0; i < getRowCount(); i++) {
                if (isAvailable(i)) {
                    out.writeByte((Byte) values[i]);
                }
            }
        } else if (membership == Boolean.class) {
            for (int i = 0; i < getRowCount(); i++) {
                if (isAvailable(i)) {
                    out.writeBoolean((Boolean) values[i]);
                }
            }
        } else {
            // Any other class, including Object, is written as a whole object per present row.
            for (int i = 0; i < getRowCount(); i++) {
                if (isAvailable(i)) {
                    out.writeObject(values[i]);
                }
            }
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // A marker of zero or less leaves the column unchanged.
        if (in.readInt() > 0) {
            final int rowCount = in.readInt();
            name = in.readObject();
            membership = (Class) in.readObject();
            editable = in.readBoolean();
            // Fields are read in the order writeExternal wrote them. values must be replaced
            // before the loops, because they are bounded by getRowCount, which reads its length.
            values = new Object[rowCount];
            boolean[] availables = new boolean[rowCount];
            for (int i = 0; i < getRowCount(); i++) {
                availables[i] = in.readBoolean();
            }
            // The class just read picks the decoder, mirroring the writer's branches. A false flag
            // yields null and reads nothing from the stream.
            Class membership = getMembership();
            if (membership == Double.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (availables[i]) {
                        values[i] = new Double(in.readDouble());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Float.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (availables[i]) {
                        values[i] = new Float(in.readFloat());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Long.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (availables[i]) {
                        values[i] = new Long(in.readLong());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Integer.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (availables[i]) {
                        values[i] = new Integer(in.readInt());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Short.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (availables[i]) {
                        values[i] = new Short(in.readShort());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Byte.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (availables[i]) {
                        values[i] = new Byte(in.readByte());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Boolean.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (availables[i]) {
                        values[i] = new Boolean(in.readBoolean());
                    } else {
                        values[i] = null;
                    }
                }
            } else {
                for (int i = 0; i < getRowCount(); i++) {
                    if (availables[i]) {
                        // Objects come back with whatever class the stream holds, with no check
                        // against membership.
                        values[i] = in.readObject();
                    } else {
                        values[i] = null;
                    }
                }
            }
        }
    }
}
