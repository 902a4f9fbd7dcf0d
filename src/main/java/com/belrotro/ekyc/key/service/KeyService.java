/*
 * Creates credentials: an RSA key pair, an API key and a secret key. Each is returned as text
 * inside its own DTO, and no call keeps or stores what it made.
 */
package com.belrotro.ekyc.key.service;

import com.belrotro.ekyc.key.model.dto.ApiKeyDTO;
import com.belrotro.ekyc.key.model.dto.KeyDTO;
import com.belrotro.ekyc.key.model.dto.SecretKeyDTO;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.UUID;

import org.springframework.stereotype.Service;

@Service
public class KeyService implements IKeyService {

    private final SecureRandom random = new SecureRandom();

    @Override
    public KeyDTO generateKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // 2048-bit keys. Each call builds its own generator and a new pair.
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            Base64.Encoder encoder = Base64.getEncoder();
            return new KeyDTO(encoder.encodeToString(keyPair.getPublic().getEncoded()),
                    encoder.encodeToString(keyPair.getPrivate().getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer RSA, so this is not expected. Rethrowing it unchecked
            // keeps generateKey's signature free of throws.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ApiKeyDTO generateApiKey() {
        // A random UUID without its four hyphens gives 32 lowercase hex characters.
        return new ApiKeyDTO(UUID.randomUUID().toString().replace("-", ""));
    }

    @Override
    public SecretKeyDTO generateSecretKey() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        // 32 random bytes become 64 lowercase hex characters.
        return new SecretKeyDTO(HexFormat.of().formatHex(bytes));
    }
}
