/*
 * Wraps one API key, as KeyService.generateApiKey produces it.
 */
package com.belrotro.ekyc.key.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ApiKeyDTO {
    private String apiKey;
}
