/*
 * Runtime-retained marker annotation for fields; it has no members, so reflection can only check
 * whether it is present.
 */
package br.com.cyterix.alfw.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface AlfwReadOnly {
}
