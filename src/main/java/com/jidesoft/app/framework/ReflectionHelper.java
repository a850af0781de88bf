package com.jidesoft.app.framework;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.UIManager;

/**
 * Reflection helpers of the application framework: creating optional components (docking,
 * document panes, command bars) whose classes may be absent, and calling their methods by name.
 * Failures are thrown as RuntimeExceptions carrying the cause.
 */
public class ReflectionHelper {

    private ReflectionHelper() {
    }

    /**
     * Creates an instance with the no-argument constructor. The class name can be replaced by a
     * String value put in the UIManager under the key.
     */
    public static Object create(String key, String defaultClassName) {
        return create(key, defaultClassName, new Class[0], new Object[0]);
    }

    /**
     * Creates an instance with the constructor of the given parameter types. The class name can be
     * replaced by a String value put in the UIManager under the key.
     */
    public static Object create(String key, String defaultClassName, Class[] types, Object[] args) {
        String className = defaultClassName;
        Object configured = key == null ? null : UIManager.get(key);
        if (configured instanceof String && ((String) configured).length() > 0) {
            className = (String) configured;
        }
        try {
            Class cls = Class.forName(className);
            Constructor c = cls.getConstructor(types == null ? new Class[0] : types);
            return c.newInstance(args == null ? new Object[0] : args);
        }
        catch (InvocationTargetException e) {
            throw new RuntimeException("Unable to create " + className, e.getCause());
        }
        catch (Exception e) {
            throw new RuntimeException("Unable to create " + className, e);
        }
    }

    /**
     * Calls the public method of that name whose parameters accept the arguments. A Class as the
     * target calls a static method of that class.
     */
    public static Object invoke(Object target, String methodName, Object... args) {
        Object[] a = args == null ? new Object[0] : args;
        Method method = target instanceof Class ? findMethod((Class) target, methodName, a) : null;
        if (method == null) {
            method = findMethod(target.getClass(), methodName, a);
        }
        if (method == null) {
            throw new RuntimeException("No method " + methodName + " in " + target.getClass().getName());
        }
        return call(target, method, a);
    }

    /**
     * Calls the public method of that name with the given parameter types.
     */
    public static Object invoke(Object target, String methodName, Class[] types, Object[] args) {
        return invokeWithTypes(target, methodName, types, args);
    }

    public static Object invokeWithTypes(Object target, String methodName, Class[] types, Object[] args) {
        Class[] t = types == null ? new Class[0] : types;
        Method method = null;
        if (target instanceof Class) {
            try {
                method = ((Class) target).getMethod(methodName, t);
            }
            catch (NoSuchMethodException e) {
                // not a static method of that class; try the methods of the Class object
            }
        }
        try {
            if (method == null) {
                method = target.getClass().getMethod(methodName, t);
            }
        }
        catch (NoSuchMethodException e) {
            throw new RuntimeException("No method " + methodName + " in " + target.getClass().getName(), e);
        }
        return call(target, method, args == null ? new Object[0] : args);
    }

    public static Object invokeMethod(Object target, String methodName, Object... args) {
        return invoke(target, methodName, args);
    }

    /**
     * Sets bean properties: each entry's key names a property whose setter gets the value. Keys
     * without a matching setter are skipped.
     */
    public static void applyProperties(Object bean, java.util.Map properties) {
        if (bean == null || properties == null) {
            return;
        }
        for (java.util.Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            String name = String.valueOf(entry.getKey());
            if (name.length() == 0) {
                continue;
            }
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Method method = findMethod(bean.getClass(), setter, new Object[]{entry.getValue()});
            if (method != null) {
                call(bean, method, new Object[]{entry.getValue()});
            }
        }
    }

    private static Object call(Object target, Method method, Object[] args) {
        try {
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class cls, String name, Object[] args) {
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) {
                continue;
            }
            Class[] types = m.getParameterTypes();
            boolean fits = true;
            for (int j = 0; j < types.length && fits; j++) {
                fits = accepts(types[j], args[j]);
            }
            if (fits) {
                return m;
            }
        }
        return null;
    }

    private static boolean accepts(Class type, Object arg) {
        if (arg == null) {
            return !type.isPrimitive();
        }
        if (type.isPrimitive()) {
            return (type == Boolean.TYPE && arg instanceof Boolean)
                    || (type == Integer.TYPE && arg instanceof Integer)
                    || (type == Long.TYPE && arg instanceof Long)
                    || (type == Double.TYPE && arg instanceof Double)
                    || (type == Float.TYPE && arg instanceof Float)
                    || (type == Short.TYPE && arg instanceof Short)
                    || (type == Byte.TYPE && arg instanceof Byte)
                    || (type == Character.TYPE && arg instanceof Character);
        }
        return type.isInstance(arg);
    }
}
