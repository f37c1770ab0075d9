/*
 * Ties an action class to its message, handler and service types, kept at run time so register can
 * read them.
 */
package com.jalrevex.corgi.core.net.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ActionAnnotation
{
	Class<?> messageClass();

	Class<?> actionClass();

	Class<?> serviceClass();
}
