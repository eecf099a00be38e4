package com.oblatia.framework.summer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as the implementation of a protocol stub, under the stub's name. Calls made on the
 * interface that carries {@link ProtocolShadow} with the same name reach this class once it is
 * registered with {@link ProtocolInterpreter#register(Class[])}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Protocol {
    String value();
}
