/*
 * Enumeration with two values, Major and Minor, visible only inside its package.
 */
package com.daltevex.axis;

enum AxisLevel {
    Major, Minor
}
