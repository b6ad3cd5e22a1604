/*
 * Checks that the shared mapper reads a reply that holds only restApiEnabled. The absent licence
 * flags come back false and the absent restrictions come back null, so a partial reply never
 * enables the service.
 */
package com.dralevel.licensing;

import com.dralevel.common.json.mapper.JsonHelper;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LicenceVerificationResultTest {

    @Test
    void readsTheServerReplyWithDefaultsForMissingValues() throws Exception {
        LicenceVerificationResult result = JsonHelper.MAPPER.readValue(
            "{\"restApiEnabled\":true}", LicenceVerificationResult.class);
        assertFalse(result.isServiceLicenceActive());
        assertFalse(result.isServiceEnabled());
        assertTrue(result.isRestApiEnabled());
        assertNull(result.getLicenceRestrictions());
    }
}
