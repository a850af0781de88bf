/*
 * Turns text values into typed Java objects, chosen by type name. A fixed set of factories is
 * registered once in a static initializer, keyed case-insensitively by name and exactly by class,
 * and each factory creates a Builder whose create method parses one string. getBuilder(String)
 * first splits an optional bracketed pattern off the name and passes it to the matching factory.
 * When the name is not registered, it falls back to a reflection factory that calls a public
 * one-String constructor. getType(Class) maps a class back to a registered name, and getType(int)
 * with getTypeCount exposes the array order. Every factory call makes a new builder holding only
 * its pattern settings, plus the FileLoader of the Image builder.
 */
package com.daltevex.data.typemap;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;
import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.array.SimpleArrayModel;
import com.daltevex.data.reader.FileLoader;
import com.daltevex.data.type.DataFile;
import com.daltevex.data.type.DataURL;
import com.daltevex.data.type.HierarchyElement;
import com.daltevex.data.type.HighLowDouble;
import com.daltevex.data.type.HtmlString;
import com.daltevex.data.type.ScaledDouble;
import com.daltevex.data.type.StringColor;
import com.daltevex.data.type.StringDouble;
import com.daltevex.data.type.TypeHelper;
import com.daltevex.data.type.series.DoubleSeries;
import com.daltevex.hierarchy.Hierarchy;

import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.DataFormatException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Default TypemapModel that contains various default builders for standard Java types and additional types.
 */
public class DefaultTypemapModel implements TypemapModel {
    /**
     * Created during class initialization, before the registry fields below; the implicit
     * constructor reads no static state, so that order is harmless. Because the registry is
     * static, every instance sees the same builders.
     */
    private static DefaultTypemapModel instance = new DefaultTypemapModel();

    /**
     * Fixed list of built-in factories. Its order is what getType(int) indexes (index 0 is Double,
     * the last is Geometry) and what getTypeCount counts, whether or not registration below
     * succeeded for an entry.
     */
    private static final TypemapModel.BuilderFactory[] factories = {
            new DoubleBuilderFactory(),
            new FloatBuilderFactory(),
            new LongBuilderFactory(),
            new IntegerBuilderFactory(),
            new ShortBuilderFactory(),
            new ByteBuilderFactory(),
            new BigDecimalBuilderFactory(),
            new BooleanBuilderFactory(),
            new StringBuilderFactory(),
            new StringBufferBuilderFactory(),
            new DateBuilderFactory(),
            new VectorBuilderFactory(),
            new ColorBuilderFactory(),
            new HtmlStringBuilderFactory(),
            new IconBuilderFactory(),
            new ImageBuilderFactory(),
            new DoubleSeriesBuilderFactory(),
            new HierarchyBuilderFactory(),
            new HighLowDoubleBuilderFactory(),
            new URLBuilderFactory(),
            new FileBuilderFactory(),
            new DataURLBuilderFactory(),
            new DataFileBuilderFactory(),
            new StringPathBuilderFactory(),
            new StringDoubleBuilderFactory(),
            new ScaledDoubleBuilderFactory(),
            new ByteArrayBuilderFactory(),
            new GeometryBuilderFactory()
    };

    /**
     * Name lookup ignores case, so "double", "Double" and "DOUBLE" all reach the Double factory. A
     * TreeMap iterates in sorted key order, so getType(Class) scans factories alphabetically by
     * name, not in array order.
     */
    private static final Map buildersByName = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    /**
     * Exact-class lookup used by getBuilder(Class). Keys are the classes returned by each
     * factory's getType, so String[].class maps to StringPath and BufferedImage.class maps to
     * Image.
     */
    private static final Map buildersByType = new HashMap();

    static {
        // Both name and type are read before either put. A factory whose getName or getType fails
        // with NoClassDefFoundError, as when the class it returns cannot be loaded, is left out of
        // both maps at once. It still stays in the factories array, so index lookups and the count
        // include it.
        for (int i = 0; i < factories.length; ++i) {
            try {
                final BuilderFactory factory = factories[i];
                final String name = factory.getName();
                final Class type = factory.getType();
                buildersByName.put(name, factory);
                buildersByType.put(type, factory);
            } catch (NoClassDefFoundError e) {
                // ignore
            }
        }
    }

    /**
     * Returns the singleton instance.
     */
    public static DefaultTypemapModel getInstance() {
        return instance;
    }

    /**
     * Returns a well-known builder or a reflection-based builder for the specified type.
     *
     * @param type    type name
     * @return        well-known builder or a reflection based builder.
     * @throws ClassNotFoundException   if a type is neither a well-known builder nor a loadable class.
     * @throws NoSuchMethodException    if a type does not have a public constructor with one String argument.
     */
    public TypemapModel.Builder getBuilder(String type) throws ClassNotFoundException, NoSuchMethodException {
        // Splits an optional pattern off the name. For "Double[#,##0.00]", n is 6, the pattern
        // becomes "#,##0.00" and the name becomes "Double"; the substring end drops the last
        // character, taken to be the closing bracket. Names containing "[]", such as "byte[]", are
        // left whole so the array suffix is not read as a pattern.
        String pattern = null;
        // a type such as "Double[#,##0.00]" carries its pattern between the brackets
        if (type != null && !type.contains("[]") && type.contains("[")) {
            int n = type.indexOf("[");
            pattern = type.substring(n + 1, type.length() - 1);
            type = type.substring(0, n);
        }

        // Registered names win. The pattern goes to that factory, which may reject it, as when
        // DecimalFormat refuses an invalid number pattern with IllegalArgumentException.
        BuilderFactory factory = (BuilderFactory) buildersByName.get(type);
        if (factory != null) {
            return factory.create(pattern);
        } else {
            // try to create reflection based builder
            BuilderFactory reflectionFactory = new ReflectionBuilderFactory(type);
            // Any other name is treated as a class name. A new ReflectionBuilderFactory is made on
            // every call, so class and constructor lookup are repeated each time.
            return reflectionFactory.create(pattern);
        }
    }

    /**
     * Returns the Builder for a registered type.
     *
     * @param type class
     * @return the Builder
     */
    public TypemapModel.Builder getBuilder(Class type) {
        // Only an exact class key matches: a subclass of a registered type, or an unregistered
        // class, finds no factory here. The null pattern makes each builder use its defaults, for
        // example a default SimpleDateFormat for Date.
        final BuilderFactory builder = (BuilderFactory) buildersByType.get(type);
        return builder.create((String) null);
    }

    /**
     * Returns the Builder for specific type or <code>null</code> if the builder cannot be found.
     *
     * @param type type
     * @return the Builder or <code>null</code>
     */
    public Builder findBuilder(String type) {
        try {
            // Every exception from the lookup becomes null. That covers ClassNotFoundException and
            // NoSuchMethodException from the reflection path, as well as runtime failures such as
            // an invalid number pattern.
            return getBuilder(type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not supported; only prints a message to standard error.
     */
    public void addMapping(String type, Class typeClass) {
        // The registry is fixed at class initialization, and this call leaves both maps unchanged.
        System.err.println("Unsupported operation");
    }

    /**
     * Returns the class for the type.
     *
     * @param type Type name
     * @return Class
     * @throws ClassNotFoundException if class cannot be found
     */
    public Class getClass(String type) throws ClassNotFoundException, NoSuchMethodException {
        // Builds a throwaway builder just to read its type, so any pattern in the name must still
        // be valid. "Image" yields BufferedImage.class, "StringPath" yields String[].class, and
        // "java.math.BigInteger" yields that class through reflection.
        return getBuilder(type).getType();
    }

    /**
     * Returns the type for the Class.
     *
     * @param type Class
     * @return Type name
     */
    public String getType(Class type) {
        // First pass looks for an exact class match, so a registered class is named by its own
        // factory even if an alphabetically earlier factory has a supertype of it.
        for (Iterator it = buildersByName.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) it.next();
            final BuilderFactory factory = (BuilderFactory) entry.getValue();
            if (factory.getType().equals(type)) {
                return factory.getName();
            }
        }

        // Second pass takes the first factory, in name order, whose type is a supertype. A
        // javax.swing.ImageIcon has no exact key but is assignable to Icon, giving "Icon"; a
        // java.sql.Timestamp gives "Date".
        for (Iterator it = buildersByName.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) it.next();
            final BuilderFactory factory = (BuilderFactory) entry.getValue();
            if (factory.getType().isAssignableFrom(type)) {
                return factory.getName();
            }
        }

        // No factory covers the class, so its fully qualified name is returned, for example
        // "java.util.ArrayList". getBuilder then resolves such a name through reflection.
        return type.getName();
    }

    /**
     * Returns the name for the type at index <code>index</code>.
     *
     * @param index index of type
     * @return name of the type at index <code>index</code>
     */
    public String getType(int index) {
        // Valid indices run from 0 to getTypeCount() - 1; outside that range the array access
        // throws ArrayIndexOutOfBoundsException.
        return factories[index].getName();
    }

    /**
     * Returns the number of types available in this model.
     *
     * @return the number of types available in this model
     */
    public int getTypeCount() {
        return factories.length;
    }

    private static class BigDecimalBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new BigDecimalBuilder(pattern);
        }

        public String getName() {
            return "BigDecimal";
        }

        public Class getType() {
            return BigDecimal.class;
        }

        private static class BigDecimalBuilder implements Builder {
            BigDecimalBuilder(String pattern) {
            }

            /**
             * The pattern is ignored. Input is trimmed and null gives null. Unlike the other
             * numeric builders, an empty string or a marker such as "n.a." reaches the BigDecimal
             * constructor, which throws NumberFormatException.
             */
            public BigDecimal create(String word) {
                String val = word != null ? word.trim() : null;
                return val != null ? new BigDecimal(val) : null;
            }

            public String getName() {
                return "BigDecimal";
            }

            public Class getType() {
                return BigDecimal.class;
            }
        }
    }

    private static class BooleanBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new BooleanBuilder(pattern);
        }

        public String getName() {
            return "Boolean";
        }

        public Class getType() {
            return Boolean.class;
        }

        private static class BooleanBuilder implements Builder {
            BooleanBuilder(String pattern) {
            }

            public Boolean create(String word) {
                String val = word != null ? word.trim() : null;
                // parseBoolean returns true only for "true" in any letter case. After trimming, "
                // TRUE " is true, while "yes", "1", "" and null are all false, so this builder
                // never returns null.
                return Boolean.parseBoolean(val);
            }

            public String getName() {
                return "Boolean";
            }

            public Class getType() {
                return Boolean.class;
            }
        }
    }

    private static class ByteArrayBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new ByteArrayBuilder(pattern);
        }

        public String getName() {
            return "byte[]";
        }

        public Class getType() {
            return byte[].class;
        }

        private static class ByteArrayBuilder implements Builder {
            ByteArrayBuilder(String pattern) {
            }

            /**
             * Decoding is left to TypeHelper. Its checked DataFormatException is rethrown as
             * InvalidValueException, which create throws without a throws clause, so that type is
             * unchecked.
             */
            public byte[] create(String word) {
                try {
                    return TypeHelper.parseBase64CompressedBinary(word);
                } catch (DataFormatException e) {
                    throw new InvalidValueException("Invalid byte array format", e);
                }
            }

            public String getName() {
                return "byte[]";
            }

            public Class getType() {
                return byte[].class;
            }
        }
    }

    private static class ByteBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new ByteBuilder(pattern);
        }

        public String getName() {
            return "Byte";
        }

        public Class getType() {
            return Byte.class;
        }

        private static class ByteBuilder implements Builder {
            /**
             * Set only when a pattern was given; null selects plain Byte.parseByte.
             */
            NumberFormat format;

            ByteBuilder(String pattern) {
                if (pattern != null) {
                    format = new DecimalFormat(pattern);
                }
            }

            public Byte create(String word) {
                String val = word != null ? word.trim() : null;
                // Empty input and the markers "n.a." and "k.A." count as missing values. The
                // Short, Integer, Long, Float and Double builders below use the same four cases.
                if (val == null || val.equals("") || val.equals("n.a.") || val.equals("k.A.")) {
                    return null;
                }

                if (format != null) {
                    try {
                        // Parsing with a pattern narrows without a range check: "300" parses to
                        // 300, and byteValue gives 44 (300 - 256). NumberFormat.parse also stops
                        // at the first character it cannot use, so "12abc" yields 12 instead of an
                        // error.
                        return format.parse(val).byteValue();
                    } catch (ParseException e) {
                        throw new InvalidValueException("Invalid byte value " + val, e);
                    }
                }

                // Without a pattern the whole string must be a byte from -128 to 127. "300" or
                // "1.5" throw NumberFormatException, which is not wrapped in
                // InvalidValueException.
                return Byte.parseByte(val);
            }

            public String getName() {
                return "Byte";
            }

            public Class getType() {
                return Byte.class;
            }
        }
    }

    private static class ColorBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new ColorBuilder(pattern);
        }

        public String getName() {
            return "Color";
        }

        public Class getType() {
            return Color.class;
        }

        private static class ColorBuilder implements Builder {
            ColorBuilder(String pattern) {
            }

            public Color create(String word) {
                // The raw string goes to StringColor unchanged, with no trimming or null handling
                // here.
                return new StringColor(word);
            }

            public String getName() {
                return "Color";
            }

            public Class getType() {
                return Color.class;
            }
        }
    }

    private static class DataFileBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new FileBuilder(pattern);
        }

        public String getName() {
            return "DataFile";
        }

        public Class getType() {
            return DataFile.class;
        }

        private static class FileBuilder implements Builder {
            FileBuilder(String pattern) {
            }

            public DataFile create(String word) {
                // new File(null) throws NullPointerException, so a missing value fails here
                // instead of returning null.
                return new DataFile(new File(word));
            }

            public String getName() {
                return "DataFile";
            }

            public Class getType() {
                return DataFile.class;
            }
        }
    }

    private static class DataURLBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new URLBuilder(pattern);
        }

        public String getName() {
            return "DataURL";
        }

        public Class getType() {
            return DataURL.class;
        }

        private static class URLBuilder implements Builder {
            URLBuilder(String pattern) {
            }

            public DataURL create(String word) {
                try {
                    // The string must be an absolute URL with a known protocol. Text such as
                    // "images/a.png" raises MalformedURLException, which is rethrown as
                    // InvalidValueException.
                    return new DataURL(new URL(word));
                } catch (MalformedURLException e) {
                    throw new InvalidValueException("Invalid url value " + word, e);
                }
            }

            public String getName() {
                return "DataURL";
            }

            public Class getType() {
                return DataURL.class;
            }
        }
    }

    private static class DateBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new DateBuilder(pattern);
        }

        public String getName() {
            return "Date";
        }

        public Class getType() {
            return Date.class;
        }

        private static class DateBuilder implements Builder {
            /**
             * One format per builder. SimpleDateFormat keeps mutable parse state, so a single
             * builder should not be used from several threads at once.
             */
            DateFormat format;

            DateBuilder(String pattern) {
                if (pattern != null) {
                    format = new SimpleDateFormat(pattern);

                } else {
                    // With no pattern, the default SimpleDateFormat uses the default locale's
                    // short date and time style, so the accepted text varies by locale.
                    format = new SimpleDateFormat();
                }
            }

            public Object create(String word) {
                String val = word != null ? word.trim() : null;
                try {
                    // DateFormat.parse reads from the start of the string and may leave trailing
                    // text unused; unparseable text is wrapped in InvalidValueException. There is
                    // no empty or marker check, so "" and "n.a." fail here.
                    return format.parse(val);
                } catch (ParseException e) {
                    throw new InvalidValueException("Invalid date value " + val, e);
                }
            }

            public String getName() {
                return "Date";
            }

            public Class getType() {
                return Date.class;
            }
        }
    }

    private static class DoubleBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new DoubleBuilder(pattern);
        }

        public String getName() {
            return "Double";
        }

        public Class getType() {
            return Double.class;
        }

        private static class DoubleBuilder implements Builder {
            NumberFormat format;

            DoubleBuilder(String pattern) {
                if (pattern != null) {
                    format = new DecimalFormat(pattern);
                }
            }

            public Double create(String word) {
                String val = word != null ? word.trim() : null;
                if (val == null || val.equals("") || val.equals("n.a.") || val.equals("k.A.")) {
                    return null;
                }

                if (format != null) {
                    try {
                        // Patterns follow DecimalFormat with the default locale's symbols. With
                        // "#,##0.00", in a locale whose grouping separator is a comma, "1,234.5"
                        // gives 1234.5.
                        return format.parse(val).doubleValue();
                    } catch (ParseException e) {
                        throw new InvalidValueException("Invalid double value " + val, e);
                    }
                }

                // Double.parseDouble also accepts forms such as "1e3" (1000.0), "NaN" and
                // "Infinity"; anything else throws NumberFormatException unwrapped.
                return Double.parseDouble(val);
            }

            public String getName() {
                return "Double";
            }

            public Class getType() {
                return Double.class;
            }
        }
    }

    private static class DoubleSeriesBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new DoubleSeriesBuilder(pattern);
        }

        public String getName() {
            return "DoubleSeries";
        }

        public Class getType() {
            return DoubleSeries.class;
        }

        private static class DoubleSeriesBuilder implements Builder {
            DoubleSeriesBuilder(String pattern) {
            }

            public DoubleSeries create(String word) {
                // All parsing of the series text is left to DoubleSeries; null and markers are
                // passed through as they are.
                return new DoubleSeries(word);
            }

            public String getName() {
                return "DoubleSeries";
            }

            public Class getType() {
                return DoubleSeries.class;
            }
        }
    }

    private static class FileBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new FileBuilder(pattern);
        }

        public String getName() {
            return "File";
        }

        public Class getType() {
            return File.class;
        }

        private static class FileBuilder implements Builder {
            FileBuilder(String pattern) {
            }

            public File create(String word) {
                // There is no check that the path exists, so any string, relative or absolute,
                // becomes a File.
                return new File(word);
            }

            public String getName() {
                return "File";
            }

            public Class getType() {
                return File.class;
            }
        }
    }

    private static class FloatBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new FloatBuilder(pattern);
        }

        public String getName() {
            return "Float";
        }

        public Class getType() {
            return Float.class;
        }

        private static class FloatBuilder implements Builder {
            NumberFormat format;

            FloatBuilder(String pattern) {
                if (pattern != null) {
                    format = new DecimalFormat(pattern);
                }
            }

            public Float create(String word) {
                String val = word != null ? word.trim() : null;
                if (val == null || val.equals("") || val.equals("n.a.") || val.equals("k.A.")) {
                    return null;
                }

                if (format != null) {
                    try {
                        // Narrowing to float loses precision beyond 24 bits: "16777217" becomes
                        // 16777216.0, with or without a pattern.
                        return format.parse(val).floatValue();
                    } catch (ParseException e) {
                        throw new InvalidValueException("Invalid float value " + val, e);
                    }
                }

                return Float.parseFloat(val);
            }

            public String getName() {
                return "Float";
            }

            public Class getType() {
                return Float.class;
            }
        }
    }

    private static class GeometryBuilderFactory implements BuilderFactory {
        /**
         * Declared to return GeometryBuilder, a covariant override of the interface method.
         */
        public GeometryBuilder create(String pattern) {
            return new GeometryBuilder(pattern);
        }

        public String getName() {
            return "Geometry";
        }

        public Class getType() {
            return Geometry.class;
        }

        private static class GeometryBuilder implements Builder {
            GeometryBuilder(String pattern) {
            }

            public Geometry create(String word) {
                try {
                    // The input is read as well-known text, for example "POINT (1 2)", with a new
                    // WKTReader per call. The JTS ParseException is named in full because
                    // java.text.ParseException is imported.
                    return new WKTReader().read(word);
                } catch (com.vividsolutions.jts.io.ParseException e) {
                    throw new InvalidValueException("Invalid geometry format", e);
                }
            }

            public String getName() {
                return "Geometry";
            }

            public Class getType() {
                return Geometry.class;
            }
        }
    }

    private static class HierarchyBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new HierarchyBuilder(pattern);
        }

        public String getName() {
            return "Hierarchy";
        }

        public Class getType() {
            return Hierarchy.class;
        }

        private static class HierarchyBuilder implements Builder {
            HierarchyBuilder(String pattern) {
            }

            /**
             * Registered under Hierarchy.class, so getBuilder(Hierarchy.class) and
             * getType(Hierarchy.class) reach this factory, while each value it creates is a
             * HierarchyElement built from the string.
             */
            public HierarchyElement create(String word) {
                return new HierarchyElement(word);
            }

            public String getName() {
                return "Hierarchy";
            }

            public Class getType() {
                return Hierarchy.class;
            }
        }
    }

    private static class HighLowDoubleBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new HighLowDoubleBuilder(pattern);
        }

        public String getName() {
            return "HighLowDouble";
        }

        public Class getType() {
            return HighLowDouble.class;
        }

        private static class HighLowDoubleBuilder implements Builder {
            HighLowDoubleBuilder(String pattern) {
            }

            public HighLowDouble create(String word) {
                // Splitting and parsing of the text are left entirely to HighLowDouble, with no
                // null or marker check here.
                return new HighLowDouble(word);
            }

            public String getName() {
                return "HighLowDouble";
            }

            public Class getType() {
                return HighLowDouble.class;
            }
        }
    }

    private static class HtmlStringBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new HtmlStringBuilder(pattern);
        }

        public String getName() {
            return "HtmlString";
        }

        public Class getType() {
            return HtmlString.class;
        }

        private static class HtmlStringBuilder implements Builder {
            HtmlStringBuilder(String pattern) {
            }

            public HtmlString create(String word) {
                // The text is wrapped as given, so null and markers reach HtmlString.
                return new HtmlString(word);
            }

            public String getName() {
                return "HtmlString";
            }

            public Class getType() {
                return HtmlString.class;
            }
        }
    }

    private static class IconBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new IconBuilder(pattern);
        }

        public String getName() {
            return "Icon";
        }

        public Class getType() {
            return Icon.class;
        }

        private static class IconBuilder implements Builder {
            IconBuilder(String pattern) {
            }

            public Icon create(String word) {
                // ImageIcon takes the string as a file name. Unlike the Image builder, no
                // FileLoader or URL fallback is tried.
                return new ImageIcon(word);
            }

            public String getName() {
                return "Icon";
            }

            public Class getType() {
                return Icon.class;
            }
        }
    }

    private static class URLBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new URLBuilder(pattern);
        }

        public String getName() {
            return "URL";
        }

        public Class getType() {
            return URL.class;
        }

        private static class URLBuilder implements Builder {
            URLBuilder(String pattern) {
            }

            public URL create(String word) {
                try {
                    // Same URL rules as the DataURL builder, but it returns the URL itself instead
                    // of a wrapper.
                    return new URL(word);
                } catch (MalformedURLException e) {
                    throw new InvalidValueException("Invalid URL value " + word, e);
                }
            }

            public String getName() {
                return "URL";
            }

            public Class getType() {
                return URL.class;
            }
        }
    }

    /**
     * Public, unlike the other factories, so callers can reach ImageBuilder and its setFileLoader.
     */
    public static class ImageBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new ImageBuilder(pattern);
        }

        public String getName() {
            return "Image";
        }

        public Class getType() {
            return BufferedImage.class;
        }

        public static class ImageBuilder implements Builder {
            /**
             * Optional source tried before the file system and URL paths. It stays null until
             * setFileLoader is called, which the factory never does, so a caller must cast the
             * result of getBuilder("Image") and set it.
             */
            private FileLoader fileLoader = null;
            /**
             * Set by a pattern starting with "ignoreerrors" (case-sensitive), as in
             * "Image[ignoreerrors]". When set, a value that no source can read yields null instead
             * of an exception.
             */
            private final boolean ignoreErrors;

            ImageBuilder(String pattern) {
                ignoreErrors = pattern != null && pattern.startsWith("ignoreerrors");
            }

            public void setFileLoader(FileLoader fileLoader) {
                this.fileLoader = fileLoader;
            }

            /**
             * Tries up to three sources in order: the FileLoader if set, then a local File, then a
             * URL, each only if the one before threw. ImageIO.read returns null without throwing
             * when no reader accepts the data, so a readable file that is not an image ends the
             * chain with null. A null word also gives null.
             */
            public Image create(String word) {
                BufferedImage img = null;
                if (word != null) {
                    if (fileLoader != null) {
                        try {
                            img = javax.imageio.ImageIO.read(fileLoader.load(word));
                        } catch (Exception loadException) {
                            try {
                                img = javax.imageio.ImageIO.read(new File(word));
                            } catch (Exception fileException) {
                                try {
                                    img = javax.imageio.ImageIO.read(new URL(word));
                                } catch (Exception e) {
                                    if (!ignoreErrors) {
                                        // Only the URL failure is attached as the cause;
                                        // exceptions from earlier sources are dropped.
                                        throw new InvalidValueException("Invalid image value " + word, e);
                                    }
                                }
                            }
                        }
                    } else {
                        try {
                            img = javax.imageio.ImageIO.read(new File(word));
                        } catch (Exception fileException) {
                            try {
                                img = javax.imageio.ImageIO.read(new URL(word));
                            } catch (Exception e) {
                                if (!ignoreErrors) {
                                    throw new InvalidValueException("Invalid image value " + word, e);
                                }
                            }
                        }
                    }
                }

                return img;
            }

            public String getName() {
                return "Image";
            }

            public Class getType() {
                return BufferedImage.class;
            }
        }
    }

    private static class IntegerBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new IntegerBuilder(pattern);
        }

        public String getName() {
            return "Integer";
        }

        public Class getType() {
            return Integer.class;
        }

        private static class IntegerBuilder implements Builder {
            NumberFormat format;

            IntegerBuilder(String pattern) {
                if (pattern != null) {
                    format = new DecimalFormat(pattern);
                }
            }

            public Integer create(String word) {
                String val = word != null ? word.trim() : null;
                if (val == null || val.equals("") || val.equals("n.a.") || val.equals("k.A.")) {
                    return null;
                }

                if (format != null) {
                    try {
                        // The pattern path narrows silently: "3000000000" parses to a Long, and
                        // intValue gives -1294967296.
                        return format.parse(val).intValue();
                    } catch (ParseException e) {
                        throw new InvalidValueException("Invalid integer value " + val, e);
                    }
                }

                // Without a pattern, everything from the first dot is cut off, truncating toward
                // zero: "12.7" becomes 12 and "-3.9" becomes -3. ".5" leaves "", "1e3" stays whole
                // and commas are not removed, so ".5", "1e3" and "1,000" all throw
                // NumberFormatException.
                if (val != null && val.contains(".")) {
                    val = val.substring(0, val.indexOf("."));
                }

                return Integer.parseInt(val);
            }

            public String getName() {
                return "Integer";
            }

            public Class getType() {
                return Integer.class;
            }
        }
    }

    private static class LongBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new LongBuilder(pattern);
        }

        public String getName() {
            return "Long";
        }

        public Class getType() {
            return Long.class;
        }

        private static class LongBuilder implements Builder {
            NumberFormat format;

            LongBuilder(String pattern) {
                if (pattern != null) {
                    format = new DecimalFormat(pattern);
                }
            }

            public Long create(String word) {
                String val = word != null ? word.trim() : null;
                if (val == null || val.equals("") || val.equals("n.a.") || val.equals("k.A.")) {
                    return null;
                }

                if (format != null) {
                    try {
                        // With a pattern, fractional input is truncated by longValue, so "12.7"
                        // gives 12.
                        return format.parse(val).longValue();
                    } catch (ParseException e) {
                        throw new InvalidValueException("Invalid long value " + val, e);
                    }
                }

                // Without a pattern no decimal part is cut off, unlike the Integer builder, so
                // "12.7" throws NumberFormatException.
                return Long.parseLong(val);
            }

            public String getName() {
                return "Long";
            }

            public Class getType() {
                return Long.class;
            }
        }
    }

    private static class ReflectionBuilderFactory implements BuilderFactory {
        private Class type;
        private Constructor constructor = null;

        ReflectionBuilderFactory(String type) throws ClassNotFoundException, NoSuchMethodException {
            Class cls;
            try {
                // The name is tried first as given, then under java.lang. So "StringBuilder",
                // which is not a registered name, resolves to java.lang.StringBuilder. If both
                // fail, the first exception is kept as the cause.
                cls = Class.forName(type);
            } catch (ClassNotFoundException e) {
                try {
                    // try java.lang
                    cls = Class.forName("java.lang." + type);
                } catch (ClassNotFoundException ignored) {
                    throw new ClassNotFoundException("Invalid class " + type, e);
                }
            }

            if (cls != null) {
                // Only a public constructor taking exactly one String qualifies.
                // java.lang.Character has none, so NoSuchMethodException propagates to getBuilder.
                constructor = cls.getConstructor(String.class);
                this.type = cls;
            }
        }

        public Builder create(String pattern) {
            // The pattern is passed along, but ReflectionBuilder does not use it.
            return new ReflectionBuilder(constructor, type, pattern);
        }

        public String getName() {
            // Every reflection factory reports this same name, while its builder reports the
            // class's simple name instead.
            return "Reflection";
        }

        public Class getType() {
            return type;
        }

        private static class ReflectionBuilder implements Builder {
            private Constructor constructor;
            private Class type;

            ReflectionBuilder(Constructor constructor, Class type, String pattern) {
                this.constructor = constructor;
                this.type = type;
            }

            public Object create(String word) {
                Object[] params = {word};
                try {
                    // Each call constructs a new object from the string. Exceptions thrown by the
                    // constructor arrive wrapped in InvocationTargetException: for
                    // java.math.BigInteger, "abc" makes the constructor throw
                    // NumberFormatException, which becomes an InvalidValueException.
                    // InstantiationException covers an abstract class.
                    return constructor.newInstance(params);
                } catch (InstantiationException e) {
                    throw new InvalidValueException("Invalid " + type.getName() + " value " + word, e);
                } catch (IllegalAccessException e) {
                    throw new InvalidValueException("Invalid " + type.getName() + " value " + word, e);
                } catch (InvocationTargetException e) {
                    throw new InvalidValueException("Invalid " + type.getName() + " value " + word, e);
                }
            }

            public String getName() {
                return type.getSimpleName();
            }

            public Class getType() {
                return type;
            }
        }
    }

    private static class ScaledDoubleBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new ScaledDoubleBuilder(pattern);
        }

        public String getName() {
            return "ScaledDouble";
        }

        public Class getType() {
            return ScaledDouble.class;
        }

        private static class ScaledDoubleBuilder implements TypemapModel.Builder {
            /**
             * Both bounds stay null when no pattern is given, and are passed to ScaledDouble as
             * they are.
             */
            private Double minValue, maxValue;

            ScaledDoubleBuilder(String pattern) {
                if (pattern != null) {
                    // The pattern holds the bounds as "min,max": "ScaledDouble[0,100]" arrives
                    // here as "0,100", giving 0.0 and 100.0. At least two numeric tokens are
                    // required, and tokens after the second are ignored.
                    final String[] parts = new StrTokenizer(pattern, StrMatcher.charMatcher(',')).getTokenArray();
                    minValue = Double.parseDouble(parts[0]);
                    maxValue = Double.parseDouble(parts[1]);
                } else {
                    minValue = null;
                    maxValue = null;
                }
            }

            public ScaledDouble create(String word) {
                // No marker check: null and "" give null, whereas "n.a." reaches parseDouble and
                // throws NumberFormatException.
                return word != null && !word.equals("") ? new ScaledDouble(Double.parseDouble(word), minValue, maxValue) : null;
            }

            public String getName() {
                return "ScaledDouble";
            }

            public Class getType() {
                return ScaledDouble.class;
            }
        }
    }

    private static class ShortBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new ShortBuilder(pattern);
        }

        public String getName() {
            return "Short";
        }

        public Class getType() {
            return Short.class;
        }

        private static class ShortBuilder implements Builder {
            NumberFormat format;

            ShortBuilder(String pattern) {
                if (pattern != null) {
                    format = new DecimalFormat(pattern);
                }
            }

            public Short create(String word) {
                String val = word != null ? word.trim() : null;
                if (val == null || val.equals("") || val.equals("n.a.") || val.equals("k.A.")) {
                    return null;
                }
                if (format != null) {
                    try {
                        // Narrowed without a range check, like the Byte builder: "70000" gives
                        // 4464 (70000 - 65536).
                        return format.parse(val).shortValue();
                    } catch (ParseException e) {
                        throw new InvalidValueException("Invalid short value " + val, e);
                    }
                }

                return Short.parseShort(val);
            }

            public String getName() {
                return "Short";
            }

            public Class getType() {
                return Short.class;
            }
        }
    }

    private static class StringBufferBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new StringBufferBuilder(pattern);
        }

        public String getName() {
            return "StringBuffer";
        }

        public Class getType() {
            return StringBuffer.class;
        }

        private static class StringBufferBuilder implements Builder {
            StringBufferBuilder(String pattern) {
            }

            public StringBuffer create(String word) {
                // No null or marker handling here: the buffer starts with the text as given.
                return new StringBuffer(word);
            }

            public String getName() {
                return "StringBuffer";
            }

            public Class getType() {
                return StringBuffer.class;
            }
        }
    }

    private static class StringBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new StringBuilder(pattern);
        }

        public String getName() {
            return "String";
        }

        public Class getType() {
            return String.class;
        }

        /**
         * Inside this factory the name StringBuilder refers to this nested class, hiding
         * java.lang.StringBuilder.
         */
        private static class StringBuilder implements Builder {
            StringBuilder(String pattern) {
            }

            public String create(String word) {
                // Only the exact marker "n.a." becomes null. Other text, including "" and "k.A.",
                // is returned untrimmed.
                return word != null && word.equals("n.a.") ? null : word;
            }

            public String getName() {
                return "String";
            }

            public Class getType() {
                return String.class;
            }
        }
    }

    private static class VectorBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new VectorBuilder(pattern);
        }

        public String getName() {
            return "Vector";
        }

        public Class getType() {
            return Vector.class;
        }

        private static class VectorBuilder implements Builder {
            VectorBuilder(String pattern) {
            }

            public ArrayModel create(String word) {
                // Registered under Vector.class, but the value created is an ArrayModel built from
                // the whole string. "n.a." gives null, and all other input, null included, goes to
                // SimpleArrayModel.
                return word != null && word.equals("n.a.") ? null : new SimpleArrayModel(word);
            }

            public String getName() {
                return "Vector";
            }

            public Class getType() {
                return Vector.class;
            }
        }
    }

    private static class StringDoubleBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new StringDoubleBuilder(pattern);
        }

        public String getName() {
            return "StringDouble";
        }

        public Class getType() {
            return StringDouble.class;
        }

        private static class StringDoubleBuilder implements Builder {
            StringDoubleBuilder(String pattern) {
            }

            public StringDouble create(String word) {
                // StringDouble receives the untrimmed text and does all the parsing.
                return new StringDouble(word);
            }

            public String getName() {
                return "StringDouble";
            }

            public Class getType() {
                return StringDouble.class;
            }
        }
    }

    private static class StringPathBuilderFactory implements BuilderFactory {
        public Builder create(String pattern) {
            return new StringPathBuilder(pattern);
        }

        public String getName() {
            return "StringPath";
        }

        public Class getType() {
            return String[].class;
        }

        private static class StringPathBuilder implements Builder {
            /**
             * A comma unless the pattern names another single character.
             */
            private char delimiter = ',';

            StringPathBuilder(String pattern) {
                if ((pattern != null) && pattern.contains("delimiter=")) {
                    // Takes the one character right after "delimiter=", so
                    // "StringPath[delimiter=;]" gives ';'. If the pattern ends at "delimiter=",
                    // the comma stays.
                    int n = pattern.indexOf("delimiter=") + "delimiter=".length();
                    if (n < pattern.length()) {
                        delimiter = pattern.charAt(n);
                    }
                }
            }

            public String[] create(String word) {
                // StrTokenizer drops empty tokens by default, so with a comma delimiter "a,,b"
                // gives ["a", "b"]. Null gives an empty array, never null.
                return word != null ? new StrTokenizer(word, StrMatcher.charMatcher(delimiter)).getTokenArray() : new String[0];
            }

            public String getName() {
                return "StringPath";
            }

            public Class getType() {
                return String[].class;
            }
        }
    }
}
