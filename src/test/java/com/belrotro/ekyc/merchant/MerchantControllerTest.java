/*
 * Tests the merchant administration endpoints as the seeded staff user: creation, listing and
 * lookup, editing with email and tax id uniqueness, password reset, toggling the API connection,
 * and the API key and TPS settings. Merchant sign-in is checked with HTTP Basic against real
 * endpoints, so it exercises the stored hash and the merchant role's access. Rows are seeded with
 * the base class helpers and reread after flushAndClear whenever a test inspects stored state.
 */
package com.belrotro.ekyc.merchant;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.merchant.model.dto.MerchantTPSInfoRequest;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class MerchantControllerTest extends ApiTest {
    @Autowired
    private PasswordEncoder passwordEncoder;

    private Map<String, Object> body(User merchant, String email, String taxId) {
        // Copied into a HashMap because Map.of is immutable and callers add id or username; the
        // padded name is expected back trimmed.
        Map<String, Object> body = new HashMap<>(Map.of("name", " New name ", "phone", "0911", "email", email,
                "taxId", taxId, "nameRepresent", "New rep", "paymentType", 2));
        // A null merchant leaves id out, so an edit with that body relies on the path id.
        if (merchant != null) {
            body.put("id", merchant.getId());
        }
        return body;
    }

    @Test
    void createdMerchantSignsInWithTheResetPasswordOnly() throws Exception {
        Map<String, Object> body = body(null, "new@shop.vn", "TAX-NEW");
        body.put("username", "newshop");
        // A created merchant gets channel 1 and the MERCHANT role.
        send(post("/v1/merchants"), body).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.channelId").value(1))
                .andExpect(jsonPath("$.data.roles[0].name").value("MERCHANT"));
        flushAndClear();
        User created = userRepository.findByUsername("newshop");
        assertThat(created.getMerchantInfo().getName()).isEqualTo("New name");
        // Ekyc@123 is refused with 401, so a new merchant cannot sign in before a reset.
        mvc.perform(MockMvcRequestBuilders.get("/transaction-customer/user").with(httpBasic("newshop", "Ekyc@123")))
                .andExpect(status().isUnauthorized());
        // The reset answers with the new plain password at data.password.
        String reset = send(put("/v1/merchants/{id}/reset-password", created.getId()), Map.of())
                .andReturn().getResponse().getContentAsString();
        String password = mapper.readTree(reset).at("/data/password").asText();
        mvc.perform(MockMvcRequestBuilders.get("/transaction-customer/user").with(httpBasic("newshop", password)))
                .andExpect(status().isOk());
        // The staff-only merchant list gives the merchant 403: signed in but not allowed.
        mvc.perform(MockMvcRequestBuilders.get("/v1/merchants").with(httpBasic("newshop", password)))
                .andExpect(status().isForbidden());
    }

    @Test
    void listsMerchantsWithKeysBlankedAndGetsOneWithItsQuota() throws Exception {
        User shop = merchant("alpha", 70);
        merchant("beta", null);
        // The keys are set before listing. The list shows apiKey but leaves secretKey out, while
        // the single lookup returns it with the 70 quota. paymentType=-1 filters nothing, beta
        // does not match ALPHA, and an unknown id gives 404 with code and message in the body.
        send(put("/v1/merchants/merchant-api"), Map.of("id", shop.getId(), "apiKey", "api", "secretKey", "secret"));
        get("/v1/merchants?query=ALPHA&status=1&paymentType=-1")
                .andExpect(jsonPath("$.data.totalElements").value(1))
                .andExpect(jsonPath("$.data.content[0].username").value("alpha"))
                .andExpect(jsonPath("$.data.content[0].apiKey").value("api"))
                .andExpect(jsonPath("$.data.content[0].secretKey").doesNotExist());
        get("/v1/merchants/{id}", shop.getId())
                .andExpect(jsonPath("$.data.secretKey").value("secret"))
                .andExpect(jsonPath("$.data.quota").value(70))
                .andExpect(jsonPath("$.data.taxId").value("TAX-alpha"));
        get("/v1/merchants/{id}", 999999).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.code").value(404))
                .andExpect(jsonPath("$.message").value("user.error.notFound"));
    }

    @Test
    void editsAMerchantButRefusesAnotherMerchantsEmailOrTaxId() throws Exception {
        User shop = merchant("alpha", null);
        merchant("beta", null);
        // Beta's email is refused for alpha.
        send(put("/v1/merchants/{id}", shop.getId()), body(shop, "beta@shop.vn", "TAX-alpha"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("user.error.email-exists"));
        // Beta's tax id is refused for alpha.
        send(put("/v1/merchants/{id}", shop.getId()), body(shop, "alpha@shop.vn", "TAX-beta"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("user.error.tax-id-exists"));
        // Alpha may keep its own tax id while changing email, so uniqueness counts only other
        // merchants.
        send(put("/v1/merchants/{id}", shop.getId()), body(shop, "alpha2@shop.vn", "TAX-alpha")).andExpect(status().isOk());
        get("/v1/merchants/{id}", shop.getId())
                .andExpect(jsonPath("$.data.name").value("New name"))
                .andExpect(jsonPath("$.data.email").value("alpha2@shop.vn"))
                .andExpect(jsonPath("$.data.paymentType").value(2));
    }

    @Test
    void editKeepsWhatTheBodyLeavesOutAndTakesThePathId() throws Exception {
        User shop = merchant("alpha", null);
        User disabled = userRepository.findById(shop.getId()).orElseThrow();
        disabled.setStatus(2);
        // Status 2 is written straight to the database, and the edit must keep it, since the body
        // has no status.
        userRepository.save(disabled);
        // Turns the API connection off; the response is not checked.
        mvc.perform(put("/v1/merchants/{id}/change-status", shop.getId()));
        // The body has no id, so the path id picks the merchant.
        send(put("/v1/merchants/{id}", shop.getId()), body(null, "alpha@shop.vn", "TAX-alpha")).andExpect(status().isOk());
        get("/v1/merchants/{id}", shop.getId())
                .andExpect(jsonPath("$.data.name").value("New name"))
                .andExpect(jsonPath("$.data.status").value(2))
                .andExpect(jsonPath("$.data.statusConnectAPI").value(0));
        flushAndClear();
        // The seeded info had no createdBy, and the edit leaves it unset.
        assertThat(merchantInfoRepository.findByUser(shop).getCreatedBy()).isNull();
    }

    @Test
    void resetsThePasswordAndStoresOnlyItsHash() throws Exception {
        User shop = merchant("alpha", null);
        String body = send(put("/v1/merchants/{id}/reset-password", shop.getId()), Map.of())
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        String password = mapper.readTree(body).at("/data/password").asText();
        // The password has 9 characters with at least one lowercase letter, one uppercase letter,
        // one digit and one of @#$%^&+=.
        assertThat(password).matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@#$%^&+=])[A-Za-z\\d@#$%^&+=]{9}$");
        flushAndClear();
        User stored = userRepository.findById(shop.getId()).orElseThrow();
        // Only a hash is stored, and the encoder matches the plain password against it.
        assertThat(passwordEncoder.matches(password, stored.getPassword())).isTrue();
        // The user is flagged as reset.
        assertThat(stored.getIsResetPass()).isTrue();
    }

    @Test
    void locksAndUnlocksTheApiConnection() throws Exception {
        User shop = merchant("alpha", null);
        // Each call flips statusConnectAPI, from the 1 set by merchant to 0 and back to 1.
        mvc.perform(put("/v1/merchants/{id}/change-status", shop.getId())).andExpect(status().isOk());
        get("/v1/merchants/{id}", shop.getId()).andExpect(jsonPath("$.data.statusConnectAPI").value(0));
        mvc.perform(put("/v1/merchants/{id}/change-status", shop.getId()));
        get("/v1/merchants/{id}", shop.getId()).andExpect(jsonPath("$.data.statusConnectAPI").value(1));
    }

    @Test
    void writesTheApiKeyOnlyWhileItIsEmpty() throws Exception {
        User shop = merchant("alpha", null);
        // The first write sets the API key, with a public key and an IP address alongside.
        send(put("/v1/merchants/merchant-api"), Map.of("id", shop.getId(), "apiKey", "first", "secretKey", "s1",
                "merchantPublicKey", "pk", "ipAddress", "10.0.0.1")).andExpect(status().isOk());
        // A second apiKey is ignored, as "first" stays, while the secret key is replaced; the
        // lookup shows no ipAddress.
        send(put("/v1/merchants/merchant-api"), Map.of("id", shop.getId(), "apiKey", "second", "secretKey", "s2"));
        get("/v1/merchants/{id}", shop.getId())
                .andExpect(jsonPath("$.data.apiKey").value("first"))
                .andExpect(jsonPath("$.data.secretKey").value("s2"))
                .andExpect(jsonPath("$.data.ipAddress").doesNotExist());
    }

    @Test
    void setsTheTpsAndRefusesAnInvalidRequest() throws Exception {
        User shop = merchant("alpha", null);
        send(put("/v1/merchants/merchant-tps"), Map.of("id", shop.getId(), "tps", 20)).andExpect(status().isOk());
        flushAndClear();
        // The tps lands on MerchantInfo, read after a flush and clear.
        assertThat(userRepository.findById(shop.getId()).orElseThrow().getMerchantInfo().getTps()).isEqualTo(20);
        // Without tps the request is refused, with 400 also in the body's code.
        send(put("/v1/merchants/merchant-tps"), Map.of("id", shop.getId()))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void tpsRequestIsValidOnlyWithAnIdAndAPositiveTps() {
        MerchantTPSInfoRequest request = new MerchantTPSInfoRequest();
        request.setTps(5);
        // isValid needs an id and a tps above zero: 5 without an id fails, with id 1 it passes,
        // and 0 or null fail.
        assertThat(request.isValid()).isFalse();
        request.setId(1L);
        assertThat(request.isValid()).isTrue();
        request.setTps(0);
        assertThat(request.isValid()).isFalse();
        request.setTps(null);
        assertThat(request.isValid()).isFalse();
    }
}
