package com.jidesoft.converter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import com.jidesoft.utils.CacheMap;
import com.jidesoft.utils.TypeUtils;

/**
 * Registry of the Converters used to convert between an Object value and a String value.
 */
public class ConverterRegistry {

    /**
     * All registered Converters, keyed by the class they support and the context.
     */
    private static CacheMap registry = new CacheMap(ConverterContext.DEFAULT_CONTEXT);

    /**
     * The default Converter used when no Converter is registered. It basically uses the toString method of the Object
     * to generate a short presentation of the value.
     */
    private static Converter defaultConverter = new ObjectConverter();

    /**
     * The flag to indicate if we have already initialized the registry with the default converters.
     */
    private static boolean initialized = false;

    /**
     * The flag to indicate initDefaults() method is in progress. This is for preventing re-entrance.
     */
    private static boolean initializing = false;

    /**
     * Determine if we should load defaults when user register a converter or convert value.
     */
    private static boolean autoRegister = true;

    /**
     * Registers a Converter for a class and a context.
     *
     * @param c                the class
     * @param converter        the Converter
     * @param converterContext the context
     */
    public static void register(Class c, Converter converter, ConverterContext converterContext) {
        // A null class is rejected here, although getConverter accepts one.
        if (c == null) {
            throw new IllegalArgumentException("Parameter class cannot be null");
        }
        if (converterContext == null) {
            converterContext = ConverterContext.DEFAULT_CONTEXT;
        }
        // Defaults are loaded before the caller's converter is stored, so they go in first. The
        // initializing flag stops initDefaults' own register calls from re-entering.
        if (isAutoRegister() && !initialized && !initializing) {
            initDefaults();
        }
        registry.register(c, converter, converterContext);
    }

    /**
     * Registers a Converter for a class.
     * <p>
     * Simply call {@link #register(Class, Converter, ConverterContext)} with a context of
     * {@link ConverterContext#DEFAULT_CONTEXT}.
     *
     * @param c         the class
     * @param converter the Converter
     */
    public static void register(Class c, Converter converter) {
        register(c, converter, ConverterContext.DEFAULT_CONTEXT);
    }

    /**
     * Gets the Converter for the specified class and context. An array class without a registered Converter gets a
     * new array converter. Otherwise, the default Converter will be used.
     *
     * @param c                the class
     * @param converterContext the context
     * @return the Converter for the class
     */
    public static Converter getConverter(Class c, ConverterContext converterContext) {
        // The first lookup loads the defaults when auto-registration is on.
        if (isAutoRegister() && !initialized && !initializing) {
            initDefaults();
        }
        if (converterContext == null) {
            converterContext = ConverterContext.DEFAULT_CONTEXT;
        }
        Converter converter = (Converter) registry.getRegisteredObject(c, converterContext);
        if (converter != null) {
            return converter;
        }
        else {
            // An unregistered array class gets an ArrayConverter with a "; " separator over its
            // component type. That converter is registered so later lookups reuse the same
            // instance.
            if (c != null && c.isArray()) {
                converter = new ArrayConverter("; ", c.getComponentType());
                register(c, converter);
                return converter;
            }
            else {
                // A null class, or a non-array class with no entry, gets the shared
                // ObjectConverter.
                return defaultConverter;
            }
        }
    }

    /**
     * Gets the Converter for the specified class.
     * <p>
     * Simply call {@link #getConverter(Class, ConverterContext)} with a context of
     * {@link ConverterContext#DEFAULT_CONTEXT}.
     *
     * @param c the class
     * @return the Converter for the class
     */
    public static Converter getConverter(Class c) {
        return getConverter(c, ConverterContext.DEFAULT_CONTEXT);
    }

    /**
     * Converts the value to the String representation.
     *
     * @param object the object
     * @return the String value. If the object is null, the returned string value will be "".
     * @see com.jidesoft.converter.Converter#toString(Object, ConverterContext)
     */
    public static String toString(Object object) {
        // Null gives "" without any converter lookup.
        if (object != null) {
            return toString(object, object.getClass(), ConverterContext.DEFAULT_CONTEXT);
        }
        else {
            return "";
        }
    }

    /**
     * Converts the value to the String representation.
     *
     * @param object the object
     * @param type   the class type
     * @return the String value
     * @see com.jidesoft.converter.Converter#toString(Object, ConverterContext)
     */
    public static String toString(Object object, Class type) {
        return toString(object, type, ConverterContext.DEFAULT_CONTEXT);
    }

    /**
     * Converts the value to the String representation. If the Converter doesn't support the value, the method
     * toString() in Object will be simply called.
     *
     * @param object           the object
     * @param type             the class type
     * @param converterContext the context
     * @return the String value. If the object is null and cannot be converted, the returned string value will be "".
     * @see com.jidesoft.converter.Converter#toString(Object, ConverterContext)
     */
    public static String toString(Object object, Class type, ConverterContext converterContext) {
        Converter converter = getConverter(type, converterContext);
        // When the converter declines the value, Object.toString is used, with "" for null.
        if (converter != null && converter.supportToString(object, converterContext)) {
            return converter.toString(object, converterContext);
        }
        else {
            return object == null ? "" : object.toString();
        }
    }

    /**
     * Converts the String representation to the converted object.
     *
     * @param string  the String representation
     * @param type    the class type
     * @param context the context
     * @return the value. Return null if the converter doesn't support the string.
     * @see com.jidesoft.converter.Converter#fromString(String string, ConverterContext context)
     */
    public static Object fromString(String string, Class type, ConverterContext context) {
        Converter converter = getConverter(type, context);
        if (converter != null && converter.supportFromString(string, context)) {
            Object value = converter.fromString(string, context);
            // int.class is not assignable from Integer.class, so a primitive type always enters
            // this path. The Number is converted to that primitive's wrapper; for example, a Long
            // 300 for byte.class becomes Byte 44 (300 - 256).
            if (value != null && type != null && !type.isAssignableFrom(value.getClass())) {
                if (TypeUtils.isPrimitive(type) && value instanceof Number) {
                    Class wrapper = TypeUtils.convertPrimitiveToWrapperType(type);
                    if (wrapper == Double.class) {
                        return Double.valueOf(((Number) value).doubleValue());
                    }
                    else if (wrapper == Byte.class) {
                        return Byte.valueOf(((Number) value).byteValue());
                    }
                    else if (wrapper == Short.class) {
                        return Short.valueOf(((Number) value).shortValue());
                    }
                    else if (wrapper == Integer.class) {
                        return Integer.valueOf(((Number) value).intValue());
                    }
                    else if (wrapper == Long.class) {
                        return Long.valueOf(((Number) value).longValue());
                    }
                    else if (wrapper == Float.class) {
                        return Float.valueOf(((Number) value).floatValue());
                    }
                }
            }
            // A mismatched non-primitive type, a char or boolean type, or a non-Number value is
            // returned as the converter produced it.
            return value;
        }
        else {
            // Null when no converter supports the string.
            return null;
        }
    }

    /**
     * Gets the flag telling if we should initialize the registry with default converters like String, Boolean, Number,
     * Date, Calendar and so on. By default, it's on.
     *
     * @return the flag telling if we should initialize the registry with default converters.
     */
    public static boolean isAutoRegister() {
        return autoRegister;
    }

    /**
     * Registers the default converters.
     */
    public static void initDefaults() {
        // Runs once; later calls return immediately.
        if (initialized) {
            return;
        }

        // Set before the register calls so each one skips its own initDefaults call.
        initializing = true;

        try {
            register(String.class, new ObjectConverter());
            register(char[].class, new PasswordConverter(), PasswordConverter.PASSWORD_TYPE);

            // In FRACTION_NUMBER_TYPE a Number always shows two fraction digits; for example
            // 3.14159 gives "3.14".
            DecimalConverter numberConverter = new DecimalConverter();
            numberConverter.setFractionDigits(2, 2);
            register(Number.class, numberConverter, NumberConverter.FRACTION_NUMBER_TYPE);

            // Each wrapper and primitive pair shares one converter instance under the same
            // context.
            Converter warConverter = new DefaultIntegerConverter();
            register(Integer.class, warConverter);
            register(int.class, warConverter);

            // The natural number context clamps negative input to 0.
            IntegerConverter integerConverter = new IntegerConverter();
            register(Integer.class, integerConverter, IntegerConverter.NATURAL_NUMBER_TYPE);
            register(int.class, integerConverter, IntegerConverter.NATURAL_NUMBER_TYPE);

            Converter longConverter = new LongConverter();
            register(Long.class, longConverter);
            register(long.class, longConverter);

            Converter doubleConverter = new DecimalConverter();
            register(Double.class, doubleConverter);
            register(double.class, doubleConverter);

            Converter floatConverter = new FloatConverter();
            register(Float.class, floatConverter);
            register(float.class, floatConverter);

            Converter shortConverter = new ShortConverter();
            register(Short.class, shortConverter);
            register(short.class, shortConverter);

            Converter byteConverter = new ByteConverter();
            register(Byte.class, byteConverter);
            register(byte.class, byteConverter);

            register(Rectangle.class, new RectangleConverter());
            register(Point.class, new PointConverter());
            register(Insets.class, new InsetsConverter());
            register(Dimension.class, new DimensionConverter());

            Converter booleanConverter = new BooleanConverter();
            register(Boolean.class, booleanConverter);
            register(boolean.class, booleanConverter);

            register(File.class, new FileConverter());

            // String also has NamedStringConverter.CONTEXT and FormattedStringConverter.CONTEXT
            // entries besides the default.
            register(String.class, new NamedStringConverter(), NamedStringConverter.CONTEXT);

            Converter dateConverter = new DateConverter();
            register(Date.class, dateConverter);
            register(Date.class, dateConverter, DateConverter.DATETIME_CONTEXT);
            register(Date.class, dateConverter, DateConverter.TIME_CONTEXT);

            Converter calendarConverter = new CalendarConverter();
            register(Calendar.class, calendarConverter);
            register(Calendar.class, calendarConverter, DateConverter.DATETIME_CONTEXT);
            register(Calendar.class, calendarConverter, DateConverter.TIME_CONTEXT);

            register(Calendar.class, new CalendarFormatConverter(), CalendarFormatConverter.CONTEXT);

            // The default Color form is RGB. Hex and alpha forms need their own contexts.
            register(Color.class, new RgbColorConverter());
            register(Color.class, new HexColorConverter(), ColorConverter.HEX_CONTEXT);
            register(Color.class, new RgbColorConverter(true), ColorConverter.RGB_WITH_ALPHA_CONTEXT);
            register(Color.class, new HexColorConverter(true), ColorConverter.HEX_WITH_ALPHA_CONTEXT);

            register(String[].class, new StringArrayConverter());

            IntegerTextConverter filenameConverter = new IntegerTextConverter();
            register(int.class, filenameConverter, IntegerTextConverter.CONTEXT);
            register(Integer.class, filenameConverter, IntegerTextConverter.CONTEXT);

            register(Font.class, new FontConverter());

            register(String.class, new FormattedStringConverter(), FormattedStringConverter.CONTEXT);

            DecimalFormatConverter decimalFormatConverter = new DecimalFormatConverter();
            register(Float.class, decimalFormatConverter, DecimalFormatConverter.CONTEXT);
            register(float.class, decimalFormatConverter, DecimalFormatConverter.CONTEXT);
            register(Double.class, decimalFormatConverter, DecimalFormatConverter.CONTEXT);
            register(double.class, decimalFormatConverter, DecimalFormatConverter.CONTEXT);

            PercentConverter percentConverter = new PercentConverter();
            register(Float.class, percentConverter, PercentConverter.PERCENT_TYPE);
            register(float.class, percentConverter, PercentConverter.PERCENT_TYPE);
            register(Double.class, percentConverter, PercentConverter.PERCENT_TYPE);
            register(double.class, percentConverter, PercentConverter.PERCENT_TYPE);

            Converter integerFormatConverter = new IntegerFormatConverter();
            register(Integer.class, integerFormatConverter, IntegerFormatConverter.CONTEXT);
            register(int.class, integerFormatConverter, IntegerFormatConverter.CONTEXT);

            Converter formatNumberConverter = new FormatNumberConverter();
            register(Integer.class, formatNumberConverter, FormatNumberConverter.CONTEXT);
            register(int.class, formatNumberConverter, FormatNumberConverter.CONTEXT);

            // These use the same "; " separator that getConverter uses for arrays created on
            // demand.
            register(int[].class, new ArrayConverter("; ", int.class));
            register(Object[].class, new ArrayConverter("; ", Object.class));
            register(Enum[].class, new ArrayConverter("; ", Enum.class));
            register(String[].class, new ArrayConverter("; ", String.class));
            register(Date[].class, new ArrayConverter("; ", Date.class));
            register(Calendar[].class, new ArrayConverter("; ", Calendar.class));
            register(Number[].class, new ArrayConverter("; ", Number.class));
            register(Integer[].class, new ArrayConverter("; ", Integer.class));
            register(Float[].class, new ArrayConverter("; ", Float.class));
            register(Double[].class, new ArrayConverter("; ", Double.class));
            register(Long[].class, new ArrayConverter("; ", Long.class));
            register(Short[].class, new ArrayConverter("; ", Short.class));
            register(int[].class, new ArrayConverter("; ", int.class));
            register(float[].class, new ArrayConverter("; ", float.class));
            register(double[].class, new ArrayConverter("; ", double.class));
            register(long[].class, new ArrayConverter("; ", long.class));
            register(short[].class, new ArrayConverter("; ", short.class));

            register(BigDecimal.class, new BigDecimalConverter());

        }
        finally {
            // In finally, so a failing registration still marks the registry initialized and
            // initDefaults does not run again.
            initializing = false;
            initialized = true;
        }
    }
}
