/*
 * Supplies a child bean as a parent property's current value, so nested properties read it only
 * when first needed.
 */
package com.jidesoft.introspect;

class ParentValueProvider implements ValueProvider {
    final IntrospectedProperty property;

    final BeanIntrospector introspector;

    ParentValueProvider(BeanIntrospector introspector, IntrospectedProperty property) {
        this.introspector = introspector;
        this.property = property;
    }

    public Object getValue() {
        return property.getValue();
    }
}
