package com.daltevex.validation.typing;

public class TypeDetector implements Converter {

    Class type;

    public boolean detect(final ValueSource sink) {
        boolean sinkNull = true;

        // scan the values
        type = null;
        for (int i = 0; i < sink.size(); i++) {
            final Object o = sink.get(i);
            if (o != null) {
                if (type == null) {
                    type = o.getClass();
                    sinkNull = false;
                }
                else if (type != o.getClass()) {
                    // mixed up type
                    type = null;
                    break;
                }
            }
        }

        if ((sinkNull == false && type != null && type != sink.getType())) {
            // a single type other than the declared one was found
            return true;

        } else {
            // reset type to original type
            type = sink.getType();
            return false;

        }
    }

    /**
     * The result of the detection.
     */
    public Class getType() {
        return type;
    }
}
