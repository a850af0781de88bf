package com.daltevex.resources;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/*
 * A class that provides candidate names for a given locale. It is the responsibility of the
 * classes knowing how to load the resource bundle will finally decide which of the candidates
 * are to be the bundle name. For example the ResourceBundle does this by adding a .properties
 * extension to the candidate, and then tries to get the resource using the getResource()
 * method.
 *
 * This class has a single public method returning an Enumeration.
 * It holds a cache of previously-calculated values.
 */
public class BundleNameCandidates {
    // hashtable holding the cached values.
    private static Hashtable cache = new Hashtable();

    /*
     * Provides an enumeration of candidate name strings for the given locale (if any)
     * and the default locale.
     *
     * @param locale The locale for which the candidate locale names are needed.
     * @return An enumeration of strings containing the candidate names.
     */
    public static synchronized Enumeration candidateNames(Locale locale) {
        // Order is every suffix of the requested locale, most specific first, then "", then the
        // default locale's suffixes. Example: de_CH with default en_US gives _de_CH, _de, "",
        // _en_US, _en. The method is synchronized so the cache lookup and put happen as one step.
        Vector result;

        // create a key for this call. The default locale could change, so both the
        // passed locale and the default locale are included in the key
        LocaleKey key = new LocaleKey(locale, Locale.getDefault());

        // first look if we have a cached entry for this call
        result = (Vector) cache.get(key);
        // The cached Vector is never handed out, only a fresh Enumeration over it.
        if (result != null)
            // return a fresh enumeration!
            return result.elements();

        // no hit in cache, so create a new Vector with the candidate string objects.
        {
        // get the string representation of the locale
        String localeName = locale.toString();
        // Now get all the locale variations.
        StringBuffer buffer = new StringBuffer("_").append(localeName); // $NON-NLS$
        if (localeName == null)
            buffer.setLength(0);

        result = new Vector();	// result vector which will hold the names.

        // Now we have the string representation such as: _de_CH_BA

        //  we have a temporal variable "name" that is repeatedly
        // created for each new locale variant. The candidate vector will hold objects
        // of this type.
        String name;

        // build the list of locale name variations. Build a string and chop off
        // elements separate by _
        while (buffer.length() != 0) {
            name = buffer.toString();
            result.addElement(name);
            // The loop always ends because the buffer starts with '_'. Each pass cuts at the last
            // '_' until the buffer is empty. An empty locale name yields just "_".
            int i = name.lastIndexOf('_'); // $NON-NLS$
            if (i != -1)
                buffer.setLength(i);
        }
        // and finally, add the default empty string
        result.addElement(""); // $NON-NLS$

        // only if this was not the default locale alltogether
        if (locale != Locale.getDefault()) {
            // get the string representation of the default locale
            localeName = Locale.getDefault().toString();
            // What follows is copied from above...
            buffer = new StringBuffer("_").append(localeName); // $NON-NLS$
            if (localeName == null)
                buffer.setLength(0);

            while (buffer.length() != 0) {
                name = buffer.toString();
                result.addElement(name);
                int i = name.lastIndexOf('_'); // $NON-NLS$
                if (i != -1)
                    buffer.setLength(i);
            }
        }
        }
        // we have the resulting Vector in "result". Put it in the cache.
        cache.put(key, result);

        // A later call with the same requested and default locales returns these same names from
        // the cache.
        return result.elements();
    }
}
