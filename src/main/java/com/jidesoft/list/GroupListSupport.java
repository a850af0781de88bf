/*
 * Declares a package-private class that has no fields or methods.
 */
package com.jidesoft.list;

class GroupListSupport {
}
