package com.oblatia.framework.summer;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry through which modules call each other without compile-time links. An implementation
 * class carries {@link Protocol}("Name") and is registered once at the app's start; a caller asks
 * for the interface that carries {@link ProtocolShadow}("Name") and gets a proxy whose calls go to
 * the implementation's public method of the same name and matching arguments. The implementation
 * need not implement the interface. A call with no registered implementation, or no matching
 * method, is logged and answers null, false or 0.
 */
public class ProtocolInterpreter {
    private static final String TAG = "ProtocolInterpreter";
    private static ProtocolInterpreter instance;

    private final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();
    private final Map<String, Object> implementations = new HashMap<String, Object>();

    public static synchronized ProtocolInterpreter getDefault() {
        if (instance == null) {
            instance = new ProtocolInterpreter();
        }
        return instance;
    }

    /**
     * Registers implementation classes under their {@link Protocol} names; each is made with its
     * no-argument constructor on first use. A later registration of the same name replaces the
     * earlier one.
     */
    public synchronized void register(Class<?>... implementationClasses) {
        for (Class<?> clazz : implementationClasses) {
            Protocol protocol = clazz.getAnnotation(Protocol.class);
            if (protocol == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no @Protocol");
            }
            classes.put(protocol.value(), clazz);
            implementations.remove(protocol.value());
        }
    }

    /**
     * Returns the implementation for a {@link ProtocolShadow} interface: the implementation itself
     * when it implements the interface, otherwise a proxy that forwards each call by name.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> shadow) {
        ProtocolShadow annotation = shadow.getAnnotation(ProtocolShadow.class);
        if (annotation == null) {
            throw new IllegalArgumentException(shadow.getName() + " has no @ProtocolShadow");
        }
        final String name = annotation.value();
        Object implementation = getImplementation(name);
        if (shadow.isInstance(implementation)) {
            return (T) implementation;
        }
        return (T) Proxy.newProxyInstance(shadow.getClassLoader(), new Class<?>[]{shadow},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return invokeOnObject(proxy, method, args, name);
                        }
                        return forward(name, method.getName(), method.getReturnType(), args);
                    }
                });
    }

    /**
     * Hands an event to every registered implementation that has a public onEvent method taking
     * it.
     */
    public void post(Object event) {
        List<String> names;
        synchronized (this) {
            names = new ArrayList<String>(classes.keySet());
        }
        for (String name : names) {
            Object implementation = getImplementation(name);
            if (implementation == null) {
                continue;
            }
            for (Method method : implementation.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if ("onEvent".equals(method.getName()) && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.invoke(implementation, event);
                    } catch (Exception e) {
                        Log.w(TAG, "onEvent of " + name + " failed", e);
                    }
                }
            }
        }
    }

    private synchronized Object getImplementation(String name) {
        Object implementation = implementations.get(name);
        Class<?> clazz = classes.get(name);
        if (implementation == null && clazz != null) {
            try {
                implementation = clazz.newInstance();
                implementations.put(name, implementation);
            } catch (Exception e) {
                Log.w(TAG, "cannot create " + clazz.getName(), e);
            }
        }
        return implementation;
    }

    private Object forward(String name, String methodName, Class<?> returnType, Object[] args) throws Throwable {
        Object implementation = getImplementation(name);
        Method target = implementation == null ? null : findMethod(implementation.getClass(), methodName, args);
        if (target == null) {
            Log.w(TAG, "no " + name + "." + methodName + " registered");
            return defaultValue(returnType);
        }
        try {
            Object result = target.invoke(implementation, args);
            return result == null ? defaultValue(returnType) : result;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Method findMethod(Class<?> clazz, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        for (Method method : clazz.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(methodName) || types.length != count) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < count && matches; i++) {
                matches = args[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(args[i]);
            }
            if (matches) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        return defaultValue(type).getClass();
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == char.class) {
            return Character.valueOf((char) 0);
        } else if (type == byte.class) {
            return Byte.valueOf((byte) 0);
        } else if (type == short.class) {
            return Short.valueOf((short) 0);
        } else if (type == int.class) {
            return Integer.valueOf(0);
        } else if (type == long.class) {
            return Long.valueOf(0L);
        } else if (type == float.class) {
            return Float.valueOf(0f);
        } else if (type == double.class) {
            return Double.valueOf(0d);
        }
        return null;
    }

    private static Object invokeOnObject(Object proxy, Method method, Object[] args, String name) {
        if ("equals".equals(method.getName())) {
            return proxy == args[0];
        } else if ("hashCode".equals(method.getName())) {
            return System.identityHashCode(proxy);
        }
        return "ProtocolShadow(" + name + ")";
    }
}
