/*
 * Maps dialog option keys (AFFIRMATIVE, NO, CANCEL, HELP, OTHER1, OTHER2, ...) to the text shown
 * for them, and keeps track of which text is the default. Every static factory ends in
 * createCustom and buildOptions. These start from a constructor-made instance that already holds
 * AFFIRMATIVE, then add NO, CANCEL and extra options, filling null or empty text through
 * resolveText and getLocalizedText. getOrderedOptions turns the map back into button order, and
 * getOptionIndex turns a chosen text into the codes 0, 1 and 2 that DialogResult tests.
 */
package com.jidesoft.application2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.UIManager;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.dialog.ButtonResources;

/**
 * Defines the available options and the localized text to display for each option in a dialog box. The options are
 * returned in LinkedHashMap.values() or as an ordered list by getOrderedOptions(). Since this class extends
 * LinkedHashMap, the items are ordered by the time they are added to the dialog options.
 */
public class DialogOptions extends LinkedHashMap {

  /**
   * Holds option text, not a key; null makes getDefaultOption fall back to the AFFIRMATIVE text.
   */
  private String defaultOption;

  /**
   * Keys added through addOption and extra option keys are recorded here, and hasOption checks this list, not the
   * map. Adding a key twice keeps one map entry but records the key twice here.
   */
  private List optionKeys = new ArrayList();

  /**
   * Each instance starts with an AFFIRMATIVE entry, which buildOptions later overwrites or
   * removes.
   */
  public DialogOptions() {
    addOption("AFFIRMATIVE", getLocalizedText("ok"));
    defaultOption = getLocalizedText("OK");
  }

  /**
   * Passes makeAffirmative as true, so a null affirmative becomes the localized "yes" text and is
   * the default, and NO or CANCEL never are.
   */
  public static DialogOptions createCustom(String affirmative, String no, String cancel,
                                           String[] others) {
    return buildOptions(affirmative, no, cancel, others, true);
  }

  private static DialogOptions buildOptions(String affirmative, String no, String cancel,
                                            String[] others, boolean makeAffirmative) {
    DialogOptions options = new DialogOptions();
    boolean ok = false;

    if (makeAffirmative) {
      affirmative = resolveText(affirmative, "yes");
      options.defaultOption = affirmative;
      // Re-adding AFFIRMATIVE keeps its first map position but records the key in optionKeys a
      // second time.
      options.addOption("AFFIRMATIVE", affirmative);
      ok = true;
    }
    else if (affirmative != null) {
      options.addOption("AFFIRMATIVE", affirmative);
      options.defaultOption = affirmative;
      ok = true;
    }
    else {
      // Without affirmative text the constructor's entry is dropped, so NO, or failing that
      // CANCEL, becomes the default.
      options.remove("AFFIRMATIVE");
    }

    if (no != null) {
      options.addOption("NO", no);

      if (!ok) {
        options.defaultOption = no;
        ok = true;
      }
    }

    if (cancel != null) {
      options.addOption("CANCEL", cancel);

      // make cancel the default as last resort
      if (!ok) {
        options.defaultOption = cancel;
      }
    }

    if (others != null) {
      for (int i = 0; i < others.length; i++) {
        // Extra options are stored as OTHER1, OTHER2, and so on. They go in through put, so their
        // text is not localized; their keys are recorded in optionKeys.
        options.put("OTHER" + (i + 1), others[i]);
        options.optionKeys.add("OTHER" + (i + 1));
      }
    }

    return options;
  }

  /**
   * If the lookup gives an empty string, buildOptions resolves again and falls back to "yes".
   */
  public static DialogOptions createOk(String affirmative) {
    affirmative = resolveText(affirmative, "ok");
    return createCustom(affirmative, null, null, null);
  }

  public static DialogOptions createYesNo(String affirmative, String no) {
    affirmative = resolveText(affirmative, "yes");
    no = resolveText(no, "no");
    return createCustom(affirmative, no, null, null);
  }

  public static DialogOptions createOkCancel(String affirmative, String cancel) {
    affirmative = resolveText(affirmative, "ok");
    cancel = resolveText(cancel, "cancel");
    return createCustom(affirmative, null, cancel, null);
  }

  public static DialogOptions createYesNoCancel(String affirmative, String no, String cancel) {
    affirmative = resolveText(affirmative, "yes");
    no = resolveText(no, "no");
    cancel = resolveText(cancel, "cancel");
    return createCustom(affirmative, no, cancel, null);
  }

  /**
   * -1 gives OK, 0 Yes/No, 1 Yes/No/Cancel and 2 OK/Cancel, all with default texts; other values
   * throw.
   */
  public static DialogOptions createOfStyle(int dialogStyle) {
    switch (dialogStyle) {
      case -1:
        {
          return createOk(null);
        }
      case 2:
        return createOkCancel(null, null);
      case 0:
        return createYesNo(null, null);
      case 1:
        return createYesNoCancel(null, null, null);
      default:
        throw new IllegalArgumentException("DialogOptions: The dialogStyle must be one of " +
                                           "OK_DIALOG, OK_CANCEL_DIALOG, YES_NO_DIALOG, or " +
                                           "YES_NO_CANCEL_DIALOG");
    }
  }

  /**
   * Null or empty text is replaced by the localized text of the key itself, so addOption("NO",
   * null) looks up "no".
   */
  public void addOption(String key, String text) {
    super.put(key, resolveText(text, key));
    optionKeys.add(key);
  }

  public String getDefaultOption() {
    if (defaultOption == null) {
      return getOptionText("AFFIRMATIVE");
    }

    return defaultOption;
  }

  public void setDefaultOption(String option) {
    defaultOption = option;
  }

  /**
   * Only AFFIRMATIVE is removed, from the map and from its first optionKeys entry; other keys stay
   * and give null, and a null key throws NullPointerException.
   */
  @Override
  public Object remove(Object key) {
    if (key.equals("AFFIRMATIVE")) {
      optionKeys.remove("AFFIRMATIVE");
      return super.remove(key);
    }
    else {
      return null;
    }
  }

  public String getOptionText(String key) {
    Object option = get(key);

    if (option == null) {
      return null;
    }

    return option.toString();
  }

  /**
   * Matches recorded keys such as "CANCEL" or "OTHER1", not display text.
   */
  public boolean hasOption(String optionText) {
    return optionKeys.contains(optionText);
  }

  /**
   * Collects extra options in insertion order, then inserts at index 0 in reverse so the list
   * begins AFFIRMATIVE, NO, CANCEL, and HELP when present. An absent NO or CANCEL goes in as null:
   * createOkCancel(null, null) gives [ok text, null, cancel text].
   */
  public List getOrderedOptions() {
    List options = new ArrayList();

    Iterator iterator = keySet().iterator();

    while (iterator.hasNext()) {
      String key = iterator.next().toString();

      if (key.equals("AFFIRMATIVE") ||
          key.equals("CANCEL") ||
          key.equals("NO") ||
          key.equals("HELP")) {
        continue;
      }

      if (hasOption(key)) {
        options.add(getOptionText(key));
      }
    }

    // add the options in the desired order
    if (getOptionText("HELP") != null) {
      options.add(0, getOptionText("HELP"));
    }

    options.add(0, getOptionText("CANCEL"));
    options.add(0, getOptionText("NO"));
    options.add(0, getOptionText("AFFIRMATIVE"));

    return options;
  }

  /**
   * Null and the CANCEL text give 2, the AFFIRMATIVE text 0 and the NO text 1; HELP, extra options
   * and unknown text give -1. If two keys share a text, the earlier check wins.
   */
  public int getOptionIndex(String optionText) {
    if (optionText == null) {
      return 2;
    }

    String affirmative = getOptionText("AFFIRMATIVE");

    if ((affirmative != null) && affirmative.equals(optionText)) {
      return 0;
    }

    String no = getOptionText("NO");

    if ((no != null) && no.equals(optionText)) {
      return 1;
    }

    String cancel = getOptionText("CANCEL");

    if ((cancel != null) && cancel.equals(optionText)) {
      return 2;
    }

    return -1;
  }

  /**
   * Return the localized text for a given option.
   */
  public static String getLocalizedText(String option) {
    // option must be non-null and non-empty, as charAt(0) runs outside the try; "OK" becomes "ok"
    // but "oK" stays as is.
    if (!Character.isLowerCase(option.charAt(0))) {
      // the lookup keys are lower case
      option = option.toLowerCase();
    }

    String localizedText = "";

    try {
      if (option.equals("save")) {
        localizedText = UIManager.getDefaults().getString("FileChooser.saveButtonText");
        return localizedText;
      }
      else if (option.equals("open")) {
        localizedText = UIManager.getDefaults().getString("FileChooser.openButtonText");
        return localizedText;
      }
      else if (option.equals("CANCEL")) {
        localizedText = UIManager.getDefaults().getString("FileChooser.cancelButtonText");
        return localizedText;
      }

      if (option.equals("affirmative")) {
        option = "yes";
      }

      // Look-and-feel text comes first; a null falls through to the ButtonResources bundle, then
      // to the DialogOptions bundle.
      localizedText = UIManager.getString("OptionPane." + option + "ButtonText");

      if (localizedText != null) {
        return localizedText;
      }

      try {
        localizedText = ResourceBundleManager.getBundle(ButtonResources.class, "buttons")
          .getString("Button." + option);
      }
      catch (RuntimeException e) {
        localizedText = null;
      }

      if (localizedText != null) {
        return localizedText;
      }

      // If this throws, the catch returns the null left by the previous step; an earlier exception
      // returns the initial empty string.
      localizedText = ResourceBundleManager.getFormattedString(DialogOptions.class,
                                                               "DialogOptions." + option + "ButtonText",
                                                               "resources",
                                                               (Object)null);
    }
    catch (RuntimeException e) {
    }

    return localizedText;
  }

  /**
   * Only null or "" triggers a lookup, so whitespace-only text is kept.
   */
  private static String resolveText(String text, String locale) {
    if ((text == null) || text.equals("")) {
      text = getLocalizedText(locale);
    }

    return text;
  }
}
