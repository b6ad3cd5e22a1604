/*
 * Meta-annotation that registers the annotated type or bean method only when
 * RestApiDisabledCondition matches, which happens when the licence result turned the REST API off.
 */
package com.dralevel.licensing.annotation;

import com.dralevel.licensing.condition.RestApiDisabledCondition;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional(RestApiDisabledCondition.class)
public @interface ConditionalOnRestApiDisabled {
}
