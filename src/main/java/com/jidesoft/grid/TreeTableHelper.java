/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.jidesoft.grid;

class TreeTableHelper {
}
