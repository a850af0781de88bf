/*
 * Declares an empty package-private class with no fields, methods or supertype beyond Object.
 */
package com.jidesoft.application;

class BundleMarker {
}
