/*
 * Keeps properties in one string-keyed Hashtable, filled from a resource bundle, a text file at a
 * URL, a data model or parallel arrays, or left empty. Class-scoped keys are built as "<class
 * name>.<key>" or "<class name>.<prefix>.<key>", so the class-based getValue and setValue
 * overloads share the same flat map as the string ones. Changes made through setValue, setValues,
 * resetValues and reload are reported synchronously to listeners in registration order.
 * Externalization stores only a version int and the map.
 */
package com.daltevex.data.properties;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.properties2.AbstractProperties;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.properties2.Properties2;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Hashtable-based properties model.
 *
 */
public class SimplePropertiesModel extends AbstractProperties implements Externalizable {
  static final long serialVersionUID = 2877230954486493251L;

  /**
   * Hashtable accepts no null keys or values, which is why setValue(String, null) removes the key
   * instead.
   */
  private Hashtable values;
  private Vector listeners;
  /**
   * Set only by the URL constructor; reload reads from it.
   */
  private URL sourceUrl = null;

  public SimplePropertiesModel(ResourceBundle resources) {
    Enumeration keys = resources.getKeys();
    this.values = new Hashtable();
    while (keys.hasMoreElements()) {
      final String key = (String) keys.nextElement();
      Object value = resources.getObject(key);
      this.values.put(key, value);
    }
    this.listeners = new Vector();
  }

  /**
   * values and listeners must exist before load runs, because load ends in setValues, which writes
   * the map and notifies listeners.
   */
  public SimplePropertiesModel(URL url) {
    this.values = new Hashtable();
    this.sourceUrl = url;
    listeners = new Vector();
    PropertiesHelper.load(this, DataHelper.loadTxt(url, "UTF-8"));
  }

  public SimplePropertiesModel(DataModel dataModel) {
    this.listeners = new Vector();
    this.values = new Hashtable();

    if (dataModel != null) {
      PropertiesHelper.load(this, dataModel);
    }
  }

  /**
   * Only pairs up to the shorter array are stored; 3 keys and 2 values give 2 entries.
   */
  public SimplePropertiesModel(String[] keys, Object[] values) {
    this.values = new Hashtable();
    final int size = Math.min(keys.length, values.length);
    for (int i = 0; i < size; i++) {
      this.values.put(keys[i], values[i]);
    }
    this.listeners = new Vector();
  }

  public SimplePropertiesModel() {
    this.values = new Hashtable();
    this.listeners = new Vector();
  }

  /**
   * Merges the reread rows into the current values, so keys missing from the file stay. Listeners
   * get two general events: one from setValues inside load and one here.
   */
  public void reload() {
    PropertiesHelper.load(this, DataHelper.loadTxt(sourceUrl));
    notifyListeners(new PropertiesEvent(this));
  }

  public boolean isAvailable(String propertyKey) {
    return this.values.get(propertyKey) != null;
  }

  /**
   * With class com.x.A, prefix "p" and key "k", "com.x.A.p.k" is tried first and "com.x.A.k"
   * second; a null prefix skips the first.
   */
  public boolean isAvailable(Class aClass, String prefix, String key) {
    return ((prefix != null) && (this.values.get(aClass.getName() + "." + prefix + "." + key) != null)) ||
            (this.values.get(aClass.getName() + "." + key) != null);
  }

  public Object getValue(String propertyKey) {
    return this.values.get(propertyKey);
  }

  /**
   * Only an absent key yields defaultValue.
   */
  public Object getValue(String propertyKey, Object defaultValue) {
    if (this.values.containsKey(propertyKey)) {
      Object object = this.values.get(propertyKey);
      if (object == null)
        throw new RuntimeException("Cannot find value for " + propertyKey);
      return object;
    }

    return defaultValue;
  }

  /**
   * Returns null when the key is absent; a value that is not a Color throws ClassCastException.
   */
  public Color getColor(String propertyKey) {
    return (Color) getValue(propertyKey);
  }

  public Object getValue(Class aClass, String prefix, String key) {
    Object object = null;
    if ((prefix != null) && (this.values.get(aClass.getName() + "." + prefix + "." + key) != null)) {
      object = this.values.get(aClass.getName() + "." + prefix + "." + key);
    } else if (this.values.get(aClass.getName() + "." + key) != null) {
      object = this.values.get(aClass.getName() + "." + key);
    }
    if (object == null)
      throw new RuntimeException("Cannot find value for " + aClass.getName() + "." + prefix + "." + key);
    return object;
  }

  public Object getValue(Class aClass, String key) {
    Object object = this.values.get(aClass.getName() + "." + key);
    if (object == null)
      throw new RuntimeException("Cannot find value for " + aClass.getName() + "." + key);
    return object;
  }

  /**
   * A null prefix becomes the text "null" in the key, and value must be non-null. Only a changed
   * value notifies, with a keyed event and no general one.
   */
  public void setValue(Class aClass, String prefix, String key, Object value) {
    String propertyKey = aClass.getName() + "." + prefix + "." + key;
    if (this.values.containsKey(propertyKey)) {
      final Object oldValue = this.values.get(propertyKey);
      if (!value.equals(oldValue)) {
        this.values.put(propertyKey, value);
        notifyListeners(new PropertiesEvent(this, propertyKey, value, oldValue));
      }
    } else {
      this.values.put(propertyKey, value);
      notifyListeners(new PropertiesEvent(this, propertyKey, value, null));
    }
  }

  public void setValue(Class aClass, String key, Object value) {
    String propertyKey = aClass.getName() + "." + key;
    if (this.values.containsKey(propertyKey)) {
      final Object oldValue = this.values.get(propertyKey);
      if (!value.equals(oldValue)) {
        this.values.put(propertyKey, value);
        notifyListeners(new PropertiesEvent(this, propertyKey, value, oldValue));
      }
    } else {
      this.values.put(propertyKey, value);
      notifyListeners(new PropertiesEvent(this, propertyKey, value, null));
    }
  }

  /**
   * A null value removes the key. A change sends a keyed event carrying the old value, then a
   * general event; an unchanged value returns with no event. An absent key with a null value
   * stores nothing, yet both events are still sent.
   */
  public void setValue(String key, Object value) {
    if (this.values.containsKey(key)) {
      final Object oldValue = this.values.get(key);
      if ((value == null) || !value.equals(oldValue)) {
        if (value == null) {
          this.values.remove(key);
        } else {
          this.values.put(key, value);
        }
        notifyListeners(new PropertiesEvent(this, key, value, oldValue));
      } else {
        return;
      }
    } else {
      if (value != null) {
        this.values.put(key, value);
      }
      notifyListeners(new PropertiesEvent(this, key, value, null));
    }
    notifyListeners(new PropertiesEvent(this));
  }

  /**
   * Existing keys are overwritten and others kept; listeners get one general event and no per-key
   * events.
   */
  public void setValues(Properties2 properties) {
    this.values.putAll(properties.getMap());
    notifyListeners(new PropertiesEvent(this));
  }

  public void setValues(Hashtable v) {
    this.values.putAll(v);
    notifyListeners(new PropertiesEvent(this));
  }

  /**
   * The map is replaced by a new copy, so later changes to the source's map do not reach this
   * model.
   */
  public void resetValues(Properties2 properties) {
    Hashtable v = new Hashtable();
    v.putAll(properties.getMap());
    this.values = v;
    notifyListeners(new PropertiesEvent(this));
  }

  /**
   * Returns the live map, not a copy; writes through it skip listener notification.
   */
  public Map getMap() {
    return this.values;
  }

  public void addPropertiesListener(PropertiesListener2 propertiesListener) {
    this.listeners.addElement(propertiesListener);
  }

  public void removePropertiesListener(PropertiesListener2 propertiesListener) {
    this.listeners.removeElement(propertiesListener);
  }

  /**
   * Listeners run on the caller's thread; one that adds or removes listeners during the callback
   * makes the Vector's fail-fast iterator throw.
   */
  private void notifyListeners(PropertiesEvent properties) {
    for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
      PropertiesListener2 listener = (PropertiesListener2) iterator.next();
      listener.propertiesChanged(properties);
    }
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    final int version = 10000;
    out.writeInt(version);
    out.writeObject(this.values);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    final int version = in.readInt();
    // Any positive version is accepted; otherwise values keeps the map the no-arg constructor
    // made.
    if (version > 0) {
      this.values = (Hashtable) in.readObject();
    }
  }

  /**
   * Returns a string representation of this component and its values.
   *
   * @return a string representation of this component
   */
  @Override
  public String toString() {
    return getClass().getName() + "[hashtable=" + this.values + "]";
  }
}
