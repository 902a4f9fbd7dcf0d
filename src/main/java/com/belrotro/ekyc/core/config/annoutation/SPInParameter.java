/*
 * Marks fields with an optional name attribute; runtime retention lets reflection read the mark
 * and its name while the program runs.
 */
package com.belrotro.ekyc.core.config.annoutation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SPInParameter {
    String name() default "";
}
