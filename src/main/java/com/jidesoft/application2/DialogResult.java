package com.jidesoft.application2;

/**
 * Returns the option selected in a dialog box and the object result from the dialog.
 * <p/>
 * Use DialogResult.getCode() to retrieve the option that was selected.
 * <p/>
 * Use DialogResult.getValue() to retrieve the object returned by the dialog.
 */
public class DialogResult {
  private int code;
  private Object value;

  /**
   * Default code 2 means cancelled; 0 is affirmative, as in DialogOptions.getOptionIndex.
   */
  public DialogResult() {
    this(2, null);
  }

  public DialogResult(int code) {
    this(code, null);
  }

  public DialogResult(int code, Object value) {
    this.code = code;
    this.value = value;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public boolean isAffirmative() {
    return code == 0;
  }

  public boolean isCancelled() {
    return code == 2;
  }

  /**
   * The argument is an option key, e.g. "yes", and is compared as its localized text.
   */
  public boolean isValueOf(String value) {
    if (getValue() == null) {
      return false;
    }

    return getValue().equals(DialogOptions.getLocalizedText(value));
  }

  public String toString() {
    return "Code=" + code + " Value=" + value;
  }
}
