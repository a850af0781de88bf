/*
 * Toggle action that switches the application to one fixed Locale. Its label joins the language's
 * own name with its name in the JVM's default locale, and a LocaleActionListener rebuilds it
 * whenever the properties model changes.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesProvider;

import java.awt.event.ActionEvent;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class LocaleAction extends ToggleAction {
    private String code;
    private Locale locale;
    private ResourcesProvider application;

    /**
     * The implicit ToggleAction() call starts the action unselected; locale must be non-null
     * because updateName reads it right away.
     */
    public LocaleAction(final String code, final Locale locale, final ResourcesProvider application, Properties2 propertiesModel) {
        this.code = code;
        this.locale = locale;
        this.application = application;

        updateName(propertiesModel);

        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new LocaleActionListener(this, propertiesModel));
        }
    }

    public void actionPerformed(ActionEvent e) {
        application.setLocale(locale);
    }

    /**
     * The model argument is not read; the text comes from Locale alone. Example: with an English
     * default locale and Locale.GERMAN, "German" and "Deutsch" differ, giving "Deutsch / German";
     * for Locale.ENGLISH both are "English", so it shows once.
     */
    final void updateName(Properties2 propertiesModel) {
        final String englishName = StringUtils.capitalize(locale.getDisplayName());
        final String nativeName = StringUtils.capitalize(locale.getDisplayName(locale));
        final String name = englishName.equals(nativeName) ? englishName : nativeName + " / " + englishName;
        putValue(NAME, name);
        putValue(SHORT_DESCRIPTION, name);
    }

    /**
     * Returns the language code only, for example "de" for Locale.GERMANY, without the country.
     */
    public String getIsoCode() {
        return locale.getLanguage();
    }

    public String toString() {
        return getClass().getName() + "[isoCode=" + getIsoCode() + "]";
    }
}
