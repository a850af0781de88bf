/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.jidesoft.app.action;

class ActionHolder {
}
