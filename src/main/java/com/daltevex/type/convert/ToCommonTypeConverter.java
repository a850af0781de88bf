/*
 * Finds the one exact runtime class shared by every non-null value and keeps it in commonType,
 * which getCommon, convert and getType read, so isConvertable must run first.
 */
package com.daltevex.type.convert;

public class ToCommonTypeConverter implements TypeConverter {
    Class commonType;

    public boolean isConvertable(Input input) {
        boolean isBlank = true;
        commonType = null;

        for (int i = 0; i < input.size(); i++) {
            Object value = input.get(i);
            if (value != null) {
                if (commonType == null) {
                    commonType = value.getClass();
                    isBlank = false;
                } else if (commonType != value.getClass()) {
                    commonType = null;
                    break;
                }
            }
        }

        // On failure, or when the class equals the input's type, commonType falls back to that
        // type.
        if (isBlank || commonType == null || commonType == input.getType()) {
            commonType = input.getType();
            return false;
        } else {
            return true;
        }
    }

    public Class getCommon() {
        return commonType;
    }

    public Class convert(Input input, Output assistant) {
        for (int i=0; i<input.size(); i++) {
            assistant.set( i, input.get(i) );
        }

        return commonType;
    }

    public Class getType() {
        return commonType;
    }
}
