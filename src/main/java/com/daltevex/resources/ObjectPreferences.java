/*
 * Stores any serializable object in java.util.prefs. The object is Java-serialized, the bytes are
 * split into chunks that fit a preference value, and each chunk is written into a child node named
 * after the key, under its index "0", "1" and so on. Loading runs the same path in reverse: the
 * chunks are read back by index, joined and deserialized. saveObject and loadObject are the only
 * public entry points, and readChunks depends on the exact layout that writeChunks produces.
 */
package com.daltevex.resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * ObjectPreferences.
 */
public class ObjectPreferences {

    private static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = new ObjectOutputStream(stream);
        objectStream.writeObject(object);
        return stream.toByteArray();
    }

    /**
     * putByteArray stores bytes as Base64 text, which is a third longer than the raw bytes, so
     * each raw chunk is capped at three quarters of the value limit. With the standard limit of
     * 8192 characters, that cap is 6144 bytes.
     */
    private static final int MAX_LENGTH = Preferences.MAX_VALUE_LENGTH * 3 / 4;

    private static byte[][] splitIntoChunks(byte[] bytes) {
        // This is ceiling division. For example, 10000 bytes give (10000 + 6143) / 6144 = 2
        // chunks: the first holds 6144 bytes and the last holds the remaining 3856.
        int numberOfChunks = (bytes.length + MAX_LENGTH - 1)  / MAX_LENGTH;
        byte[][] chunks = new byte[numberOfChunks][];
        for (int i = 0; i < numberOfChunks; i++) {
            int start = i * MAX_LENGTH;
            int end = start + MAX_LENGTH;
            if (end > bytes.length)
                end = bytes.length;
            chunks[i] = new byte[end - start];
            System.arraycopy(bytes, start, chunks[i], 0, end - start);
        }
        return chunks;
    }

    private static void writeChunks(Preferences node, String key, byte[][] chunks) throws BackingStoreException {
        Preferences child = node.node(key);
        // Clearing removes the chunks of an earlier, longer save, so readChunks cannot pick up
        // stale trailing chunks.
        child.clear();
        for (int i = 0; i < chunks.length; i++) {
            child.putByteArray("" + i, chunks[i]); // $NON-NLS-1$
        }
    }

    private static byte[][] readChunks(Preferences node, String key) throws BackingStoreException {
        Preferences child = node.node(key);
        // The number of keys sets the chunk count, and the chunks are then fetched by the names
        // "0" to n-1, so the child node must hold only the keys that writeChunks wrote.
        String[] keys = child.keys();
        byte[][] chunks = new byte[keys.length][];
        for (int i = 0; i < keys.length; i++) {
            chunks[i] = child.getByteArray("" + i, null); // $NON-NLS-1$
        }
        return chunks;
    }

    private static byte[] joinChunks(byte[][] chunks) {
        int length = 0;
        for (int i = 0; i < chunks.length; i++) {
            length += chunks[i].length;
        }
        byte[] bytes = new byte[length];
        int index = 0;
        for (int i = 0; i < chunks.length; i++) {
            System.arraycopy(chunks[i], 0, bytes, index, chunks[i].length);
            index += chunks[i].length;
        }
        return bytes;
    }

    private static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        Object object = null;
        // When no chunks were stored, the child node is empty and the joined array has length
        // zero, so loadObject returns null instead of failing.
        if (bytes.length > 0) {
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectStream = new ObjectInputStream(stream);
            object = objectStream.readObject();
        }
        return object;
    }

    public static void saveObject(Preferences node, String key, Object object) throws IOException, BackingStoreException {
        byte[] bytes = serialize(object);
        byte[][] chunks = splitIntoChunks(bytes);
        writeChunks(node, key, chunks);
    }

    public static Object loadObject(Preferences node, String key) throws IOException, ClassNotFoundException, BackingStoreException {
        byte[][] chunks = readChunks(node, key);
        byte[] bytes = joinChunks(chunks);
        return deserialize(bytes);
    }

}
