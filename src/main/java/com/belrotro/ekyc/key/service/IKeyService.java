/*
 * Declares three key-generation operations, each returning its own DTO type; KeyController calls
 * only the API-key and secret-key ones.
 */
package com.belrotro.ekyc.key.service;

import com.belrotro.ekyc.key.model.dto.ApiKeyDTO;
import com.belrotro.ekyc.key.model.dto.KeyDTO;
import com.belrotro.ekyc.key.model.dto.SecretKeyDTO;

public interface IKeyService {
    KeyDTO generateKey();

    ApiKeyDTO generateApiKey();

    SecretKeyDTO generateSecretKey();
}
