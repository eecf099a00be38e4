package com.oblatia.youzijie.common.app;

import com.oblatia.youzijie.common.model.BeanModule;

import dagger.ObjectGraph;

/**
 * The app's object graph (Dagger 1, from {@link BeanModule}): injects the screens, services and
 * controllers that BeanModule's injects name, and hands out the graph's singletons.
 */
public class PSDagger {

    private static PSDagger instance;

    private final ObjectGraph objectGraph;

    private PSDagger() {
        objectGraph = ObjectGraph.create(new BeanModule());
    }

    /** The graph is made on first use, with the application's context (PSApplication). */
    public static synchronized PSDagger getInstance() {
        if (instance == null) {
            instance = new PSDagger();
        }
        return instance;
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /** Fills the @Inject fields of the object (its class must be among BeanModule's injects). */
    public <T> T inject(T object) {
        return objectGraph.inject(object);
    }

    /** The graph's instance of the type. */
    public <T> T get(Class<T> type) {
        return objectGraph.get(type);
    }
}
