// Stand-in for the ActiveAndroid ORM (not served): marks a Model field stored in a column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	String name();

	/**
	 * A UNIQUE column: Model.save() returns -1 instead of storing a second row with the same value.
	 */
	boolean unique() default false;
}
