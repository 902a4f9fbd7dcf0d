/*
 * Tests the merchant-profile service directly, not over HTTP. Every test starts with merchant
 * alpha, created in setup. Each test reads the profile of whoever is signed in, writes a new one,
 * and compares the results with ProfileDTO values built by the profile helper.
 */
package com.belrotro.ekyc.merchant_info;

import static org.assertj.core.api.Assertions.assertThat;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.merchant_info.model.dto.ProfileDTO;
import com.belrotro.ekyc.merchant_info.service.IMerchantInfoService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.test.context.support.TestExecutionEvent;
import org.springframework.security.test.context.support.WithUserDetails;

class MerchantInfoServiceTest extends ApiTest {
    @Autowired
    private IMerchantInfoService merchantInfoService;

    @BeforeEach
    void alpha() {
        merchant("alpha", null);
    }

    private ProfileDTO profile(String name, String phone, String email) {
        ProfileDTO profile = new ProfileDTO();
        profile.setNamePresent(name);
        profile.setPhone(phone);
        profile.setEmail(email);
        return profile;
    }

    @Test
    @WithUserDetails(value = "alpha", setupBefore = TestExecutionEvent.TEST_EXECUTION)
    void readsAndUpdatesTheSignedInMerchantsProfile() {
        // The expected values are the ones the merchant helper gives alpha. flushAndClear before
        // the second read makes the updated profile come back from the database, not from the
        // persistence context.
        assertThat(merchantInfoService.getProfile()).isEqualTo(profile("Rep alpha", "09005", "alpha@shop.vn"));
        merchantInfoService.updateProfile(profile("Lan", "0999", "lan@shop.vn"));
        flushAndClear();
        assertThat(merchantInfoService.getProfile()).isEqualTo(profile("Lan", "0999", "lan@shop.vn"));
    }

    @Test
    void createsTheProfileOfAUserWithoutOne() {
        // Without @WithUserDetails this runs as the user ApiTest signs in by default, not alpha.
        // That user has no profile, so reading gives an empty ProfileDTO, and updating creates one
        // and returns what was stored.
        assertThat(merchantInfoService.getProfile()).isEqualTo(new ProfileDTO());
        assertThat(merchantInfoService.updateProfile(profile("Staff", "0123", "staff@ekyc.vn")))
                .isEqualTo(profile("Staff", "0123", "staff@ekyc.vn"));
    }
}
