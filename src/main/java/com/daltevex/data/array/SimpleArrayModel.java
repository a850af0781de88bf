package com.daltevex.data.array;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An array read from text: the items are separated by commas, semicolons or white space; an item
 * that is a number becomes a Double, any other stays a String.
 */
public class SimpleArrayModel implements ArrayModel, Serializable {
    private final Object[] objects;

    public SimpleArrayModel(Object[] objects) {
        this.objects = objects;
    }

    public SimpleArrayModel(String text) {
        final List<Object> list = new ArrayList<Object>();
        for (String item : text.trim().split("[,;\\s]+")) {
            if (item.length() > 0) {
                Object value;
                try {
                    value = Double.valueOf(item);
                } catch (NumberFormatException e) {
                    value = item;
                }
                list.add(value);
            }
        }
        this.objects = list.toArray();
    }

    public int getObjectCount() {
        return objects.length;
    }

    public Object getObject(int index) {
        return objects[index];
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(objects[i]);
        }
        return sb.toString();
    }
}
