package com.jidesoft.application2;

import javax.swing.BorderFactory;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;

final class EmptyBorderConverter implements ObjectConverter {

  /**
   * Expects "top,left,bottom,right", e.g. "5,10,5,10". Spaces make parseInt throw
   * NumberFormatException, and fewer than four parts throw ArrayIndexOutOfBoundsException.
   */
  public Object fromString(String string, ConverterContext context) {
    String[] params = string.split(",");

    // parse four integers that represent the top, left, bottom, and right
    return BorderFactory.createEmptyBorder(Integer.parseInt(params[0]),
                                           Integer.parseInt(params[1]),
                                           Integer.parseInt(params[2]),
                                           Integer.parseInt(params[3]));
  }

  /**
   * Counts parts only; split drops trailing empty fields, so "1,2,3," gives 3 and is rejected.
   */
  public boolean supportFromString(String string, ConverterContext context) {
    // make sure the string is of the right format
    return string.split(",").length == 4;
  }

  /**
   * Conversion is one-way: string to border only.
   */
  public boolean supportToString(Object object, ConverterContext context) {
    return false;
  }

  public String toString(Object object, ConverterContext context) {
    return null;
  }
}
