package com.jidesoft.application;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A string pattern with "${...}" placeholders. Each placeholder is filled by a substitution token
 * registered with the pattern; the static helpers fill placeholders straight from a map.
 */
public class SubstitutionString {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");
    private static final Object MISSING = new Object();

    private String pattern;
    private final List tokens = new ArrayList();

    /**
     * Creates the pattern and lets {@link #parse()} register its tokens.
     */
    public SubstitutionString(String pattern) {
        this.pattern = pattern;
        parse();
    }

    /**
     * Creates the pattern with the given tokens.
     */
    public SubstitutionString(String pattern, SubstitutionToken[] variables) {
        this.pattern = pattern;
        if (variables != null) {
            for (int i = 0; i < variables.length; i++) {
                addToken(variables[i]);
            }
        }
    }

    /**
     * Registers the tokens of the pattern. Here none: subclasses find them in the text.
     */
    public void parse() {
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * Replaces the pattern; the registered tokens are kept.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * @return the placeholders of the pattern, such as "${name}", in the order they stand.
     */
    public List getTokenStrings() {
        List result = new ArrayList();
        if (pattern != null) {
            Matcher m = PLACEHOLDER.matcher(pattern);
            while (m.find()) {
                result.add(m.group());
            }
        }
        return result;
    }

    public SubstitutionToken findToken(String text) {
        for (int i = 0; i < tokens.size(); i++) {
            SubstitutionToken token = (SubstitutionToken) tokens.get(i);
            if (token.getText().equals(text)) {
                return token;
            }
        }
        return null;
    }

    public void addToken(SubstitutionToken token) {
        tokens.add(token);
    }

    /**
     * @return the pattern with every registered token replaced by its replacement for the context
     *         (a null replacement counts as empty).
     */
    public String format(Object context) {
        if (pattern == null) {
            return null;
        }
        String result = pattern;
        for (int i = 0; i < tokens.size(); i++) {
            SubstitutionToken token = (SubstitutionToken) tokens.get(i);
            if (result.indexOf(token.getText()) != -1) {
                String replacement = token.getReplacement(context);
                result = result.replace(token.getText(), replacement == null ? "" : replacement);
            }
        }
        return result;
    }

    public String substitute(Object context) {
        return format(context);
    }

    /**
     * Fills a pattern from data: with a map, each "${key}" (or "${key.property}") is replaced by
     * the map's value; other data fills the MessageFormat argument {0}.
     */
    public static String format(String pattern, Object data) {
        if (pattern == null) {
            return null;
        }
        if (data instanceof Map) {
            return substitute(pattern, (Map) data);
        }
        return MessageFormat.format(pattern, new Object[]{data});
    }

    /**
     * Replaces each "${key}" of the pattern by the value the map holds for the key; "${key.name}"
     * reads the property "name" of that value. Unknown placeholders are left as they stand.
     */
    public static String substitute(String pattern, Map values) {
        if (pattern == null || values == null) {
            return pattern;
        }
        Matcher m = PLACEHOLDER.matcher(pattern);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            Object value;
            boolean found;
            if (values.containsKey(key)) {
                value = values.get(key);
                found = true;
            }
            else {
                int dot = key.indexOf('.');
                found = dot > 0 && values.containsKey(key.substring(0, dot));
                value = found ? property(values.get(key.substring(0, dot)), key.substring(dot + 1)) : null;
                found = found && value != MISSING;
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(found ? String.valueOf(value) : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static Object property(Object bean, String path) {
        Object value = bean;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length && value != null; i++) {
            String n = Character.toUpperCase(names[i].charAt(0)) + names[i].substring(1);
            Object next = null;
            try {
                Method getter;
                try {
                    getter = value.getClass().getMethod("get" + n);
                }
                catch (NoSuchMethodException e) {
                    getter = value.getClass().getMethod("is" + n);
                }
                next = getter.invoke(value);
            }
            catch (Exception e) {
                return MISSING;
            }
            value = next;
        }
        return value;
    }
}
