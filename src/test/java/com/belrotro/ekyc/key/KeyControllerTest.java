/*
 * Checks the key endpoints and service: the API key is 32 lowercase hex characters and the secret
 * key 64. The generated RSA pair is decoded from Base64 and round-trips a SHA256withRSA signature
 * over three bytes, which fails if the keys don't belong together or use other encodings.
 */
package com.belrotro.ekyc.key;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.key.model.dto.KeyDTO;
import com.belrotro.ekyc.key.service.IKeyService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class KeyControllerTest extends ApiTest {
    @Autowired
    private IKeyService keyService;

    @Test
    void generatesApiAndSecretKeys() throws Exception {
        get("/v1/keys").andExpect(jsonPath("$.data.apiKey").value(org.hamcrest.Matchers.matchesPattern("[0-9a-f]{32}")));
        get("/v1/keys/secret").andExpect(jsonPath("$.data.secretKey").value(org.hamcrest.Matchers.matchesPattern("[0-9a-f]{64}")));
    }

    @Test
    void generatesAKeyPairThatSignsAndVerifies() throws Exception {
        KeyDTO keys = keyService.generateKey();
        KeyFactory factory = KeyFactory.getInstance("RSA");
        Signature signer = Signature.getInstance("SHA256withRSA");
        // The private key must decode as Base64 PKCS#8, or generatePrivate throws.
        signer.initSign(factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getPrivateKey()))));
        signer.update(new byte[] {1, 2, 3});
        byte[] signature = signer.sign();
        Signature verifier = Signature.getInstance("SHA256withRSA");
        // The public key must decode as a Base64 X.509 key spec.
        verifier.initVerify(factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(keys.getPublicKey()))));
        verifier.update(new byte[] {1, 2, 3});
        assertThat(verifier.verify(signature)).isTrue();
    }
}
