/*
 * Declares an empty package-private class with no members.
 */
package com.jidesoft.application2;

class ToolBarMarker {
}
