/*
 * Negates RestApiEnabledCondition, so for either flag value exactly one of the two conditions
 * matches.
 */
package com.dralevel.licensing.condition;

import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Condition used to match Rest API enabled/disabled state
 */
public class RestApiDisabledCondition extends RestApiEnabledCondition {


    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        // The provider lookup is inherited, so both conditions fail in the same way if the
        // provider is absent.
        return !super.matches(context, metadata);
    }
}
