package com.jidesoft.pivot;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.utils.TypeUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class represents a path of values. Keys are interned through {@link #intern(Object[])}.
 */
public class PivotKey implements Serializable, Comparable {

    /**
     * The path values. The array passed in is kept as given, so changing it afterwards changes
     * this key's hash and equality.
     */
    private Object[] _values;
    /**
     * Per-value hashes, filled only by computeHash; startsWith reads them from both keys, so
     * hashCode must have run on each first.
     */
    private int[] _hashes;
    /**
     * Zero means not yet computed, so a key whose real hash is 0 is recomputed on every call.
     */
    private int _hash;

    /**
     * A weak hash map used to intern keys.
     */
    private static Map _cache;

    /**
     * Returns the cached key equal to the given values if there is one, otherwise caches and
     * returns a new one, so equal paths share one instance. The cache holds keys weakly and is
     * created on first use.
     */
    public static synchronized PivotKey intern(Object[] keys) {
        if (_cache == null) {
            _cache = Collections.synchronizedMap(new WeakHashMap());
        }

        // The lookup needs a key built from the values, since the map matches by equals and
        // hashCode.
        PivotKey tempKey = new PivotKey(keys);
        WeakReference ref = (WeakReference) _cache.get(tempKey);
        PivotKey key = ref == null ? null : (PivotKey) ref.get();
        if (key == null) {
            _cache.put(tempKey, new WeakReference(tempKey));
            key = tempKey;
        }
        return key;
    }

    /**
     * Constructor.
     *
     * @param keys the path value
     */
    protected PivotKey(Object[] keys) {
        _hash = 0;
        if (keys == null) {
            // A null array becomes the empty path, equal to any other empty key.
            _values = new Object[0];
            return;
        }
        _values = keys;
    }

    public int hashCode() {
        boolean useCache = BasePivotDataModel.isHashCacheEnabled();
        // With the cache disabled the hash is recomputed each call, so it follows changes to the
        // values.
        if (!useCache || _hash == 0) {
            computeHash();
        }
        return _hash;
    }

    /**
     * Computes the hash of each value, kept for {@link #startsWith(PivotKey)}, and the hash of the whole key.
     */
    private void computeHash() {
        // For values whose hashes are 1 and 2: (17 * 37 + 1) * 37 + 2 = 23312. An empty key hashes
        // to 17.
        int hashCode = 17;

        _hashes = new int[_values.length];
        for (int i = 0; i < _values.length; i++) {
            Object value = _values[i];
            _hashes[i] = (value == null ? 0 : value.hashCode());
        }

        for (int i = 0; i < _values.length; i++) {
            hashCode = hashCode * 37 + _hashes[i];
        }

        _hash = hashCode;
    }

    /**
     * Compares two keys without a model, fields or directions.
     *
     * @param objs the other key to compare to
     * @return an int < 0 if this key is less than the specified key, 0 if they are equal, and > 0 if this key is
     *         greater.
     */
    public int compare(PivotKey objs) {
        return compareColumns(objs, null, null, null);
    }

    /**
     * Compares two keys value by value.
     *
     * @param objs       the other key to compare to
     * @param model      the model
     * @param fields     all the fields. Without a model or an axis element, a field whose compare mode is 0 is skipped
     * @param directions the directions (1 for ascending, anything else for descending)
     * @return an int < 0 if this key is less than the specified key, 0 if they are equal, and > 0 if this key is
     *         greater.
     */
    public int compareColumns(PivotKey objs, PivotModel model, PivotField[] fields, int[] directions) {
        // The same instance is equal without looking at the values.
        if (objs == this) {
            return 0;
        }
        int minSize = objs.getValues().length;
        int size = _values.length;

        // Only positions that both keys and the fields cover are compared, so a key equal to the
        // other's prefix compares as 0.
        for (int i = 0; i < size; i++) {
            if (i >= minSize) {
                break;
            }
            if (fields != null && i >= fields.length) {
                break;
            }

            Object x = _values[i];
            Object y = objs.getValues()[i];

            try {

                int tmp = 0;

                // An axis element is used only when the field's axis element mode is 0.
                PivotAxisElement axisElement = fields == null ? null : fields[i].getAxisElementMode() != 0 ? null : fields[i].getAxisElement();

                // Without a model or an axis element the raw values are compared; a field with
                // compare mode 0 is left out.
                if (model == null || axisElement == null) {
                    if (fields != null && fields[i].getCompareMode() == 0) {
                        continue;
                    }
                    tmp = compareValues(x, y, fields == null ? Object.class : fields[i].getType(), fields == null ? null : fields[i].getComparatorContext());
                }
                else {
                    // Otherwise each key is ordered by the sort field's value, summarised over
                    // that key's first i + 1 values.
                    int sortColumn = fields[i].getSortIndex();
                    PivotField sortField = sortColumn == -1 ? null : model.getColumn(sortColumn);
                    int customizedSortColumn = (fields[i].getSortPriority());
                    // priority 6 compares the values as Long without a comparator context
                    Class type = (customizedSortColumn == 6 ? Long.class : fields[i].getType());
                    ComparatorContext converter = (customizedSortColumn == 6 ? null : (sortField == null ? null : sortField.getComparatorContext()));
                    PivotAxisElement parent = subPath(i + 1, customizedSortColumn);
                    PivotAxisElement y1 = objs.subPath(i + 1, customizedSortColumn);

                    // A null cached value is treated as a miss, so a value that really is null is
                    // fetched from the model every time.
                    Object sortByValueObject = null;
                    if (model instanceof BasePivotDataModel) {
                        sortByValueObject = ((BasePivotDataModel) model).getCachedValue(sortColumn, parent, axisElement);
                    }
                    if (sortByValueObject == null) {
                        sortByValueObject = model.getValue(sortField, parent, axisElement);
                        if (model instanceof BasePivotDataModel) {
                            ((BasePivotDataModel) model).setCachedValue(sortColumn, parent, axisElement, sortByValueObject);
                        }
                    }

                    Object sortByValueObject2 = null;
                    if (model instanceof BasePivotDataModel) {
                        sortByValueObject2 = ((BasePivotDataModel) model).getCachedValue(sortColumn, y1, axisElement);
                    }
                    if (sortByValueObject2 == null) {
                        sortByValueObject2 = model.getValue(sortField, y1, axisElement);
                        if (model instanceof BasePivotDataModel) {
                            ((BasePivotDataModel) model).setCachedValue(sortColumn, y1, axisElement, sortByValueObject2);
                        }
                    }

                    tmp = compareValues(sortByValueObject, sortByValueObject2, type, converter);
                }

                if (tmp == 0) {
                    continue;
                }
                // These are checked before the direction is applied, because negating
                // Integer.MIN_VALUE gives Integer.MIN_VALUE again.
                if (tmp == Integer.MAX_VALUE) // forces the order regardless of the direction
                {
                    return 1;
                }
                if (tmp == Integer.MIN_VALUE) // forces the order regardless of the direction
                {
                    return -1;
                }
                // Without directions every position sorts ascending.
                if (directions == null) {
                    return tmp;
                }
                if (directions[i] == 1) {
                    return tmp;
                }
                else {
                    return -tmp; // the entire order is reversed for <code>descending</code>.
                }
            }
            catch (ClassCastException e) {
                throw e;
            }
        }

        // Every compared position was equal, even if the keys differ in length.
        return 0;
    }

    /**
     * The fast path runs only when there is no comparator context and direct compare is enabled;
     * all other cases go to ComparatorManager.
     */
    private int compareValues(Object value1, Object value2, Class type, ComparatorContext converter) {
        Class<?> primitiveType = TypeUtils.convertPrimitiveToWrapperType(type);
        if (converter == null) {
            boolean b = BasePivotDataModel.isDirectCompareEnabled();
            if (b) {
                if (value1 == value2) {
                    return 0;
                }
                // A null value sorts before any non-null value.
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                // values not of the expected type count as equal
                if (!primitiveType.isAssignableFrom(value2.getClass()) || !primitiveType.isAssignableFrom(value1.getClass())) {
                    return 0;
                }
                if (value1 instanceof Comparable && value2 instanceof Comparable) {
                    return ((Comparable) value1).compareTo(value2);
                }
                else {
                    return ObjectComparatorManager.compare(value1, value2, primitiveType, converter);
                }
            }
        }
        return ObjectComparatorManager.compare(value1, value2, primitiveType, converter);
    }


    /**
     * Compares two keys for equality by their hash codes and values.
     *
     * @param obj the other key to compare this one
     * @return true if the values in this key and the passed key are equal. false otherwise.
     */
    public boolean equals(Object obj) {
        if (obj instanceof PivotKey) {
            PivotKey objs = (PivotKey) obj;
            // Different hashes reject early; equal hashes still need every value to be equal.
            if (hashCode() == objs.hashCode()) {
                return Arrays.equals(_values, objs._values);
            }
            return false;
        }

        return false;
    }

    public Object[] getValues() {
        return _values;
    }

    public String toString() {
        Object[] values = _values;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            if (values[i] == null) {
                buffer.append("null");
            }
            else {
                buffer.append(values[i].toString());
            }
        }
        return buffer.toString();
    }

    public int size() {
        return _values.length;
    }

    /**
     * True when the given key's values match this key's first values. Both keys need their hashes
     * computed.
     */
    public boolean startsWith(PivotKey key) {
        if (key == this) {
            return true;
        }
        // A longer key cannot be a prefix.
        if (key.size() > size()) {
            return false;
        }
        Object[] keyValues = key.getValues();
        for (int i = 0; i < keyValues.length; i++) {
            Object keyValue = keyValues[i];
            // The cached hashes reject most mismatches before equals is called.
            if (_hashes[i] != key.getHash(i)) {
                return false;
            }
            if (!equalsNullable(_values[i], keyValue)) {
                return false;
            }
        }
        return true;
    }

    public int getHash(int i) {
        return _hashes[i];
    }

    /**
     * Two nulls are equal; a null and a non-null never are.
     */
    private static synchronized boolean equalsNullable(Object x, Object y) {
        if (x == null) {
            if (y == null) // both are null
            {
                return true;
            }
        }
        if (x == null) {
            return false;
        }
        if (y == null) // either x or y is null
        {
            return false;
        }
        boolean equals = x.equals(y);
        if (equals) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns null both for an empty key and for a key whose last value is null.
     */
    public Object last() {
        if (_values.length == 0) {
            return null;
        }
        return _values[_values.length - 1];
    }


    /**
     * The parent of a one-value key or of an empty key is the empty key.
     */
    public PivotKey parent() {
        return prefix(_values.length - 1);
    }

    /**
     * A length of 0 or less gives an empty key, a length of at least size() gives this key itself,
     * and anything in between a new key that is not interned. prefix(2) on [a, b, c] gives [a, b].
     */
    public PivotKey prefix(int length) {
        if (_values.length == 0) {
            return new PivotKey(new Object[0]);
        }

        if (length <= 0) {
            return new PivotKey(new Object[0]);
        }

        if (length == _values.length) {
            return this;
        }

        if (length > _values.length) {
            return this;
        }
        else {
            return new PivotKey(truncate(_values, length));
        }
    }

    private static Object[] truncate(Object[] oldArray, int length) {
        // Keeps the runtime array type, so a String[] path stays a String[].
        Object[] newArray = (Object[]) copyArray(oldArray, length, oldArray.getClass());
        return newArray;
    }

    /**
     * Copies the content of the array into a newly allocated array of the specified class type. The new array is
     * grown or shrunk to the given length.
     *
     * @param array        the original array
     * @param length       the length of the new array
     * @param newArrayType the type of the new array
     * @return the newly allocated array.
     */
    private static Object[] copyArray(Object[] array, int length, Class newArrayType) {
        Object[] newArray = null;
        if (newArrayType == Object[].class) {
            newArray = new Object[length];
        }
        else {
            newArray = (Object[]) Array.newInstance(newArrayType.getComponentType(), length);
        }
        // A longer new array is padded with nulls.
        System.arraycopy(array, 0, newArray, 0, Math.min(array.length, length));
        return newArray;
    }

    /**
     * Keys already handed out stay usable, but later intern calls no longer return them.
     */
    public static void clearCache() {
        if (_cache == null) {
            return;
        }
        _cache.clear();
    }

    /**
     * Convert this key into a Pivot path.
     *
     * @return the path
     */
    public PivotAxisElement toPath() {
        List paths = new ArrayList();
        for (int i = 0; i < _values.length; i++) {
            Object value = _values[i];
            // Path elements are kept as they are; every other value is wrapped in a PivotNode.
            if (value instanceof PivotPathElement) {
                paths.add((PivotPathElement) value);
            }
            else {
                paths.add(new PivotNode(value));
            }
        }
        return new GrandTotalBase(paths);
    }

    /**
     * Takes the first size values; a size of 0 or less, or at least the length, takes them all.
     * Unlike toPath, every value is wrapped in a PivotNode.
     */
    public PivotAxisElement subPath(int size, int sortPriority) {
        List list = new ArrayList();
        for (int i = 0; i < _values.length; i++) {
            Object value = _values[i];
            list.add(new PivotNode(value));
            if (i == size - 1) {
                break;
            }
        }
        PivotGroupElement element = new PivotGroupElement(list);
        element.setSortPriority(sortPriority);
        return element;
    }

    /**
     * Compares this key with the specified key for order.
     *
     * @param o the key to be compared.
     * @return a negative integer, zero, or a positive integer as this key is less than, equal to, or greater than
     *         the specified key.
     * @throws ClassCastException if the specified object is not a PivotKey.
     */
    public int compareTo(Object o) {
        return compare((PivotKey) o);
    }

}
