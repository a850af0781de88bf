/*
 * Declares an empty package-private class with no members.
 */
package com.jidesoft.grid;

class PlaceholderMarker {
}
