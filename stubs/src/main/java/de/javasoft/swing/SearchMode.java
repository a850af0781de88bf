// Stand-in for Synthetica's de.javasoft.swing.SearchMode (not served by any registry): when a search field runs its search action.
package de.javasoft.swing;

public enum SearchMode {
    /** After each change, once the search delay has passed. */
    INSTANT,
    /** When Enter or the search button is pressed. */
    REGULAR
}
