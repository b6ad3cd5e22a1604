/*
 * Context initializer that turns the restrictions map of an already obtained verification result
 * into a LicenceRestrictionsProvider bean. Components can then read restrictions through that bean
 * without verifying again.
 */
package com.dralevel.licensing.conf.initializer;

import com.dralevel.licensing.LicenceVerificationResult;
import com.dralevel.licensing.conf.provider.LicenceRestrictionsProvider;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Application initializer creating a {@link LicenceRestrictionsProvider} bean
 * and storing licence restrictions
 */
@RequiredArgsConstructor
public class LicenceRestrictionsProviderInitializer
        implements ApplicationContextInitializer<GenericApplicationContext> {

    private final LicenceVerificationResult licenceVerificationResult;

    /**
     * @param applicationContext the application to configure
     */
    @Override
    public void initialize(GenericApplicationContext applicationContext) {
        // The supplier runs when the bean is first created and reads the map at that moment. A
        // null map is accepted and makes the provider return empty Optionals.
        applicationContext.registerBean(
            "licenceRestrictionsProvider", LicenceRestrictionsProvider.class,
            () -> new LicenceRestrictionsProvider(licenceVerificationResult.getLicenceRestrictions())
        );
    }
}
