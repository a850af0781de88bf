// Stand-in for the JIDE base filter class (com.jidesoft.filter.AbstractFilter), which no registry serves: holds the pattern, description, localizable and an optional value converter.
package com.jidesoft.filter;

public abstract class AbstractFilter implements Filter {
    /** Turns a cell value into the value a filter tests. */
    public interface Converter extends java.io.Serializable {
        Object convert(Object value);
    }

    private String pattern;
    private String description;
    private Localizable localizable;
    private Converter converter;

    public AbstractFilter() {
    }

    public AbstractFilter(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean isNegated() {
        return false;
    }

    public Localizable getLocalizable() {
        return localizable;
    }

    public void setLocalizable(Localizable localizable) {
        this.localizable = localizable;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Converter getConverter() {
        return converter;
    }

    public void setConverter(Converter converter) {
        this.converter = converter;
    }

    public boolean isEquivalent(Filter filter) {
        return equals(filter);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
