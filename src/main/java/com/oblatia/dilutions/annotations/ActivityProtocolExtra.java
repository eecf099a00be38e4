package com.oblatia.dilutions.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field as filled from the URI parameter (intent extra) of the given name:
 * {@link com.oblatia.dilutions.QuavolixDilutions} puts that parameter into the intent with the
 * field's type, so the activity reads it with the matching getXxxExtra.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ActivityProtocolExtra {

    /**
     * The parameter (and extra) name.
     */
    String value();
}
