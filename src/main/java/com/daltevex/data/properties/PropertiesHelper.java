/*
 * Converts between a Properties2 and a three-column string table of Key, Class and Value, in both
 * directions. convertToDataModel writes one row per map entry with the value's class name and text
 * form. load reads such rows back, rebuilds each value from its class and text, and passes the
 * collected map to setValues in one call. A failing row is reported and skipped, so the other rows
 * still load.
 */
package com.daltevex.data.properties;

import com.daltevex.palette2.ColorEntry;
import com.daltevex.data.DataModel;
import com.daltevex.data.RowMajorDataModel;
import com.daltevex.data.row.SimpleRowModel;
import com.daltevex.properties2.Properties2;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Helper class for properties aggregation into a DataModel.
 *
 */
public class PropertiesHelper {

  /**
   * Converts properties to a DataModel
   */
  public static DataModel convertToDataModel(Properties2 properties) {
    // A null properties yields null, not an empty model.
    if (properties != null) {
      // Load the values into the data model
      final Class[] classes = new Class[]{String.class, String.class, String.class};
      final String[] names = new String[]{"Key", "Class", "Value"};
      final RowMajorDataModel result = new RowMajorDataModel(names, classes);
      for (Iterator iterator = properties.getMap().entrySet().iterator(); iterator.hasNext();) {
        final Map.Entry entry = (Map.Entry) iterator.next();
        String value;
        // The class comes from the value itself, so a null value would throw NullPointerException
        // here.
        Class aClass = entry.getValue().getClass();
        if (Color.class.equals(aClass)) {
          final Color color = (Color) entry.getValue();
          // Colours are written as red,green,blue, e.g. (255,200,0) becomes "255,200,0"; alpha is
          // not written.
          value = ("" + color.getRed() + "," + color.getGreen() + "," + color.getBlue());
        } else {
          value = entry.getValue().toString();
        }
        // getName gives the full name, e.g. "java.lang.Integer", which load resolves through
        // Class.forName.
        result.addRowModel(new SimpleRowModel(new Object[]{entry.getKey(), aClass.getName(), value}, classes, names));
      }
      return result;
    } else {
      return null;
    }
  }

  /**
   * Loads an instance of properties from a data model.
   */
  public static void load(Properties2 properties, DataModel propertiesData) {
    if (propertiesData != null) {
      final Hashtable values = new Hashtable();
      for (int i = 0; i < propertiesData.getRowCount(); i++) {
        try {
          // Columns are read by position: 0 is the key, 1 the class name and 2 the value text,
          // matching convertToDataModel.
          final String key = (String) propertiesData.getValueAt(i, 0);
          final String classString = propertiesData.getValueAt(i, 1).toString();
          Class aClass;
          // Short names map directly. Other names are tried as full names, then under java.lang,
          // so "Character" resolves too. If both fail, the exception reaches the row catch and the
          // row is skipped.
          if (classString.equals("Double")) {
            aClass = Double.class;
          } else if (classString.equals("Float")) {
            aClass = Float.class;
          } else if (classString.equals("Long")) {
            aClass = Long.class;
          } else if (classString.equals("Integer")) {
            aClass = Integer.class;
          } else if (classString.equals("Short")) {
            aClass = Short.class;
          } else if (classString.equals("Byte")) {
            aClass = Byte.class;
          } else if (classString.equals("Boolean")) {
            aClass = Boolean.class;
          } else if (classString.equals("String")) {
            aClass = String.class;
          } else if (classString.equals("StringBuffer")) {
            aClass = StringBuffer.class;
          } else if (classString.equals("Color")) {
            aClass = Color.class;
          } else {
            try {
              aClass = Class.forName(classString);
            } catch (ClassNotFoundException e) {
              aClass = Class.forName("java.lang." + classString);
            }
          }
          final String value = ((String) propertiesData.getValueAt(i, 2)).trim();
          Object object;
          if (aClass == Color.class) {
            object = new ColorEntry(value).getColor();
          } else {
            // The String constructor is required even when the value names a static field; without
            // it the row fails.
            final Constructor constructor = aClass.getConstructor(new Class[]{String.class});
            try {
              // A value naming a public static field is used as that field, e.g. "TRUE" for
              // Boolean gives Boolean.TRUE; otherwise the text goes to the constructor.
              object = aClass.getField(value).get(null);
            } catch (NoSuchFieldException e) {
              try {
                object = constructor.newInstance(new Object[]{value});
              } catch (InvocationTargetException e1) {
                // Text the constructor rejects, e.g. "abc" for Integer, leaves null, so the row is
                // dropped below.
                object = null;
                System.err.println("Invalid value for " + aClass.getName() + ":" + value);
                e1.printStackTrace();
              }
            }
          }

          // Null keys or values are skipped, as a Hashtable cannot hold them.
          if ((key != null) && (object != null)) {
            values.put(key, object);
          }
        } catch (Exception e) {
          e.printStackTrace();
          System.err.println("Error in row " + i);
        }
      }
      properties.setValues(values);
    }
  }
}
