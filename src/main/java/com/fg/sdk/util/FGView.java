/*
 * Field annotation kept at runtime and read by ViewFinder; the empty default means no click
 * listener is attached.
 */
package com.fg.sdk.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field for ViewFinder; onClick names a method of the field's owner taking a View
 * that the view's clicks call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FGView {
	String onClick() default "";
}
