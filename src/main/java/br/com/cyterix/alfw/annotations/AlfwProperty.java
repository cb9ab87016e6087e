/*
 * Runtime-retained field annotation that holds a default value as a string, which reflection can
 * read at run time.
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
public @interface AlfwProperty {
    String defaultValue();
}
