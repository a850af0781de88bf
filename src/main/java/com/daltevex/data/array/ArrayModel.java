package com.daltevex.data.array;

/**
 * A sequence of objects addressed by index, from 0 to getObjectCount() - 1.
 */
public interface ArrayModel {
    int getObjectCount();

    Object getObject(int index);
}
