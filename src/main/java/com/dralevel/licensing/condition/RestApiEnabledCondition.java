/*
 * Spring condition that matches when the RestApiStatusProvider bean's flag is true.
 */
package com.dralevel.licensing.condition;

import com.dralevel.licensing.conf.provider.RestApiStatusProvider;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Condition used to match Rest API enabled/disabled state
 */
public class RestApiEnabledCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        // The provider must already be registered, which RestApiStatusProviderInitializer does
        // before refresh. Without it, getBean throws and startup fails.
        RestApiStatusProvider restApiStatusProvider = context.getBeanFactory().getBean(RestApiStatusProvider.class);

        return restApiStatusProvider.isEnabled();
    }
}
