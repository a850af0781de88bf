// Stand-in for Synthetica's de.javasoft.swing.SearchControlsPosition (not served by any registry): the side of a search field that holds its buttons.
package de.javasoft.swing;

public enum SearchControlsPosition {
    LEADING, TRAILING
}
