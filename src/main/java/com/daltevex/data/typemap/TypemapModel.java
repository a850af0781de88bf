package com.daltevex.data.typemap;

/**
 * A type mapping.
 */
public interface TypemapModel {

    /**
     * Looks up the type map builder for the specified type.
     *
     * @param type  the type
     * @return  the type map builder
     */
    public Builder findBuilder(String type);

    /**
     * Returns the type map builder for the specified type.
     *
     * @param type  the type
     * @return  the type map builder
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     */
    public Builder getBuilder(String type) throws ClassNotFoundException, NoSuchMethodException;

    /**
     * Returns the class for the specified type.
     *
     * @param type  the type
     * @return  the class
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     */
    public Class getClass(String type) throws ClassNotFoundException, NoSuchMethodException;


    /**
     * Returns the type for a given index.
     *
     * @param index the index
     * @return the type
     */
    public String getType(int index);

    /**
     * Returns the number of type mappings.
     *
     * @return the number of types.
     */
    public int getTypeCount();

    /**
     * Adds a custom type mapping.
     *
     * @param name  the name of the mapping
     * @param type  the type
     */
    public void addMapping(String name, Class type);

    /**
     *
     * Returns the type of a class.
     *
     * @param type
     * @return the type
     */
    public String getType(Class type);

    /**
     * Builds column types from a given string representation.
     *
     * @see BuilderFactory
     */
    static public interface Builder {

        /**
         * Creates an instance of type.
         *
         * @return the instance
         */
        public Object create(String value);

        /**
         * Returns the type.
         *
         * @return  the type which this builder creates.
         */
        public Class getType();

        /**
         * Returns an identifier.
         *
         * @return the identifier
         */
        public String getName();
    }

    /**
     * Constructs {@link Builder} objects.
     */
    static public interface BuilderFactory {

        /**
         * Returns the builder.
         *
         * @param type the type
         * @return the builder
         */
        public Builder create(String type);

        /**
         * Returns the type.
         *
         * @return the builder type
         */
        public Class getType();

        /**
         * Returns a name.
         *
         * @return the name
         */
        public String getName();
    }
}
