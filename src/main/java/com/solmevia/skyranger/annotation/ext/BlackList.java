/*
 * Runtime retention lets the list of refused packages be read by reflection, from a service type
 * or from a single method.
 */
package com.solmevia.skyranger.annotation.ext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Packages refused by the service or method. */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BlackList {
    String[] value();
}
