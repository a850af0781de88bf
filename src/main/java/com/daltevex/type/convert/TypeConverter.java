package com.daltevex.type.convert;

import com.daltevex.validation.typing.ValueSink;
import com.daltevex.validation.typing.ValueSource;

/**
 * Converts a column of values to one type.
 */
public interface TypeConverter {

    /**
     * Returns true when every value of the input can be converted.
     */
    boolean isConvertable(Input input);

    /**
     * Writes the converted values to the output and returns the type they have now.
     */
    Class convert(Input input, Output output);

    /**
     * Returns the type this converter converts to.
     */
    Class getType();

    /**
     * The values to convert and their declared type.
     */
    interface Input extends ValueSource {
    }

    /**
     * Receives the converted values and their type.
     */
    interface Output extends ValueSink {
    }
}
