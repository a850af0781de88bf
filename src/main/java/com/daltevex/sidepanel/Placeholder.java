package com.daltevex.sidepanel;

/**
 * An empty package-private class with no state or behavior.
 */
class Placeholder {
}
