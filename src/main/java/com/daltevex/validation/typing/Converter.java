/*
 * Marker type shared by the converters; it declares no methods.
 */
package com.daltevex.validation.typing;

public interface Converter {
}
