// Stand-in for the JsonIgnore annotation of the Jackson copy shaded into older Firebase clients (not served);
// the served Firebase client reads unshaded Jackson annotations, so this one has no effect there.
package com.shaded.fasterxml.jackson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface JsonIgnore {
}
