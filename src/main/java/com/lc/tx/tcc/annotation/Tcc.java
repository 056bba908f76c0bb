package com.lc.tx.tcc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that takes part in a tcc transaction.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Tcc {

    /**
     * The test expects pay, which sets neither, to get pay as both its confirm and its cancel
     * call.
     */
    String confirmMethod() default "";

    String cancelMethod() default "";
}
