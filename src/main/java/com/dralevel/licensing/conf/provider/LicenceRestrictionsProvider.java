package com.dralevel.licensing.conf.provider;

import com.dralevel.common.json.mapper.JsonHelper;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

/**
 * Provider for Licence restrictions
 */
@RequiredArgsConstructor
public class LicenceRestrictionsProvider {

    private final Map<String, String> restrictions;

    /**
     * Retrieve Licence restrictions represented as a specified
     * restrictions type
     *
     * @param restrictionsType type of the desired restrictions
     * @param <Restrictions>   represented Restrictions type
     * @return Optional of licence restrictions for specified type
     */
    public <Restrictions> Optional<Restrictions> getRestrictions(Class<Restrictions> restrictionsType) {
        // A null map gives an empty Optional. Otherwise Jackson converts the string map, e.g.
        // {"maxUsers":"5"} into int maxUsers. An unconvertible value throws
        // IllegalArgumentException.
        return Optional.ofNullable(restrictions)
                .map(r -> JsonHelper.MAPPER.convertValue(r, restrictionsType));
    }
}
