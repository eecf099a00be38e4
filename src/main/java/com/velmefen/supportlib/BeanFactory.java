package com.velmefen.supportlib;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the beans that the app supplies for the library's interfaces ({@link UtilSaver},
 * {@link LocalSocialService}...). The app installs a {@link BeanCreateStrategy} once at start-up;
 * a bean is looked up first in the strategy's instance map, then created from its class map.
 */
public class BeanFactory {

    private static BeanCreateStrategy strategy;

    /**
     * The app's mapping from a library interface to its implementation.
     */
    public abstract static class BeanCreateStrategy {

        private final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

        /**
         * Ready-made instances, by the interface they implement.
         */
        public Map<Class<?>, Object> getBeanMap() {
            return beanMap;
        }

        /**
         * Implementation class names, by interface, for beans created on first use (may be null).
         */
        public abstract Map<Class<?>, String> getBeanClassMap();
    }

    public static void setCreateStrategy(BeanCreateStrategy createStrategy) {
        strategy = createStrategy;
    }

    /**
     * The bean for the given interface, or null when the app supplies none.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getBean(Class<T> clazz) {
        if (strategy == null) {
            return null;
        }
        Object bean = strategy.getBeanMap().get(clazz);
        if (bean == null) {
            Map<Class<?>, String> classMap = strategy.getBeanClassMap();
            String className = classMap == null ? null : classMap.get(clazz);
            if (className != null) {
                try {
                    bean = Class.forName(className).newInstance();
                    strategy.getBeanMap().put(clazz, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return (T) bean;
    }
}
