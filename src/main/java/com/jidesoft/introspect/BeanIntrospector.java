/*
 * Builds a set of bean properties for one class from its public instance fields and its public
 * get, is and set methods, then returns them bound to a data object. The constructor fills
 * propertyMap once. Each getProperties call walks that same map and sets every property's bean to
 * the given data. For auto-introspected properties, it asks IntrospectorRegistry for the child
 * type's introspector and nests that introspector's properties below. The property objects are
 * shared, so each call rebinds the ones an earlier call returned.
 */
package com.jidesoft.introspect;

import com.jidesoft.grid.PropertyTreeModel;
import com.jidesoft.utils.TypeUtils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BeanIntrospector is an implementation of {@link Introspection}. It uses reflection on the public fields and the
 * getter and setter methods of a bean class to build its properties.
 */
public class BeanIntrospector implements Introspection {
    /**
     * Group 1 is the name after the prefix, which must start with an uppercase letter, digit or
     * underscore, so getFoo gives Foo while getfoo does not match.
     */
    private static final Pattern getterPattern = Pattern.compile("^get([A-Z0-9_][A-Za-z0-9_]*)$");
    private static final Pattern isPattern = Pattern.compile("^is([A-Z0-9_][A-Za-z0-9_]*)$");
    private static final Pattern setterPattern = Pattern.compile("^set([A-Z0-9_][A-Za-z0-9_]*)$");

    private Class beanClass;
    /**
     * Keyed by the decapitalized name, in the order properties were first found, which is the
     * order getProperties lists them.
     */
    private LinkedHashMap propertyMap = new LinkedHashMap(); // propertyName vs
                                                             // IntrospectedProperty
    public static int mode;

    /**
     * Constructor of <code>BeanIntrospector</code>.
     *
     * @param beanClass a bean class.
     */
    public BeanIntrospector(Class beanClass) throws IntrospectionException {
        introspect(beanClass, false);
    }

    /**
     * Every property in the map is made here, so a subclass can override this to supply its own
     * IntrospectedProperty type.
     */
    protected IntrospectedProperty createProperty(String name, Class type) {
        return new IntrospectedProperty(name, type);
    }

    /**
     * With recursive set, only properties already in the map are updated and none are added.
     * Fields run before methods, so a public field fixes the property type.
     */
    private void introspect(Class beanClass, boolean recursive) throws IntrospectionException {
        if (beanClass == null) {
            throw new IllegalArgumentException("Class shouldn't be null.");
        }
        else {
            this.beanClass = beanClass;
            beanClass = this.beanClass;
        }

        Field[] fields = beanClass.getFields();
        for (Field field : fields) {
            if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                String propertyName = field.getName();
                IntrospectedProperty property = (IntrospectedProperty) propertyMap.get(propertyName);
                if (property == null && !recursive) {
                    property = createProperty(propertyName, this.beanClass);
                    propertyMap.put(propertyName, property);
                }
                if (property != null) {
                    property.setField(field);
                    // Method types go through the same wrapper conversion before the == tests
                    // below, so both sides are compared in one form.
                    property.setType(TypeUtils.convertPrimitiveToWrapperType(field.getType()));
                }
            }
        }

        Method[] methods = this.beanClass.getMethods();
        for (Method method : methods) {
            Matcher matcher;
            int match = 0;
            Class propertyType = null;
            if (Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers())) {
                if ((matcher = getterPattern.matcher(method.getName())).matches()) {
                    // Only no-argument methods count as getters; match 1 marks a read method and 2
                    // a write method.
                    if ((method.getReturnType() != null) && (method.getParameterTypes().length == 0)) {
                        match = 1;
                        propertyType = method.getReturnType();
                    }
                }
                else if ((matcher = isPattern.matcher(method.getName())).matches()) {
                    // Any return type is accepted here, not only boolean.
                    if ((method.getReturnType() != null) && (method.getParameterTypes().length == 0)) {
                        match = 1;
                        propertyType = method.getReturnType();
                    }
                }
                else if ((matcher = setterPattern.matcher(method.getName())).matches()) {
                    // A setter must return void and take exactly one argument, whose type is the
                    // candidate property type.
                    if ((method.getReturnType() == Void.TYPE) && (method.getParameterTypes().length == 1)) {
                        match = 2;
                        propertyType = method.getParameterTypes()[0];
                    }
                }
                if (match != 0) {
                    String propertyName = matcher.group(1);
                    // Skips getClass, which every object inherits.
                    if (propertyName.equals("Class")) {
                        continue;
                    }
                    // For example getFooBar gives fooBar, while getURL stays URL because
                    // decapitalize keeps names whose first two letters are uppercase.
                    String uncapitalizedName = Introspector.decapitalize(propertyName);
                    IntrospectedProperty property = (IntrospectedProperty) propertyMap.get(uncapitalizedName);
                    if (property == null && !recursive) {
                        property = createProperty(uncapitalizedName, this.beanClass);
                        propertyMap.put(uncapitalizedName, property);
                    }
                    if (property != null) {
                        // The first member seen sets the type; getMethods has no fixed order, so a
                        // getter and setter of different types can settle it either way.
                        if (property.getType() == null) {
                            property.setType(TypeUtils.convertPrimitiveToWrapperType(propertyType));
                        }
                        // These tests reduce to: attach a setter only while no write method is
                        // set, or a getter only while no read method is set, and only if its
                        // wrapped type equals the property type.
                        if ((property.getWriteMethod() == null || match == 1)
                                && match == 2
                                && TypeUtils.convertPrimitiveToWrapperType(propertyType) == property.getType()) {
                            property.setWriteMethod(method);
                        }
                        else if ((property.getReadMethod() == null || match == 2) && match == 1
                                && TypeUtils.convertPrimitiveToWrapperType(method.getReturnType()) == property.getType()) {
                            property.setReadMethod(method);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a PropertyTreeModel instance.
     *
     * @param treeData treeData
     * @return PropertyTreeModel instance
     */
    public PropertyTreeModel createTreeModel(Object treeData) {
        return new PropertyTreeModel(getProperties(treeData));
    }

    /**
     * Gets the properties list based on the data.
     *
     * @param data the data at root node level
     * @return the properties list
     */
    public List getProperties(Object data) {
        List<IntrospectedProperty> rootProperties = new ArrayList<IntrospectedProperty>();

        // Null data, or a provider whose value is null, gives an empty list.
        if (data == null) {
            return rootProperties;
        }

        Class dataClass;
        // The class check uses the provider's value, but the provider itself becomes each
        // property's bean.
        if (data instanceof ValueProvider) {
            Object value = ((ValueProvider) data).getValue();
            if (value == null) {
                return rootProperties;
            }
            dataClass = value.getClass();
        }
        else {
            dataClass = data.getClass();
        }

        if (!this.beanClass.isAssignableFrom(dataClass)) {
            throw new IllegalArgumentException("Object class mismatch. Expected type is " + beanClass + " but input type is " + dataClass.getName());
        }

        for (Object element : propertyMap.values()) {
            IntrospectedProperty property = (IntrospectedProperty) element;
            // This changes the shared property, so lists from earlier calls now read this data
            // too.
            property.setBean(data);
            if (property.getWriteMethod() != null) {
                rootProperties.add(property);
            }
            else {
                // Properties with neither setter nor field are still listed but made read-only.
                if (property.getField() == null) {
                    property.setEditable(false);
                }
                rootProperties.add(property);
            }
            // A property whose type could hold the bean itself, such as its own class or a
            // supertype, is not expanded again as a child.
            if (!property.getType().isAssignableFrom(dataClass) && property.isAutoIntrospect()) {
                Introspection introspection = IntrospectorRegistry.lookup(property.getType());
                if (introspection instanceof BeanIntrospector) {
                    // The children reach their bean through a ParentValueProvider, so the parent
                    // property's value is fetched when first read, not now.
                    property.setChildren(((BeanIntrospector) introspection).getProperties(new ParentValueProvider(this, property)));
                }
            }
        }
        return rootProperties;
    }
}
