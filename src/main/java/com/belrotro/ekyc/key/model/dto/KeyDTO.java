/*
 * Returned by KeyService.generateKey, which fills both keys from one freshly generated pair.
 */
package com.belrotro.ekyc.key.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * An RSA key pair, each key Base64 encoded (X.509 public, PKCS#8 private).
 */
@Data
@AllArgsConstructor
public class KeyDTO {
    private String publicKey;
    private String privateKey;
}
