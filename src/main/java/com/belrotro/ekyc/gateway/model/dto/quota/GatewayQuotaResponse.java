/*
 * Holds the gateway's quota answer. The nested class is static, so Jackson can build GatewayResult
 * without an outer instance.
 */
package com.belrotro.ekyc.gateway.model.dto.quota;

import lombok.Data;

/**
 * result.code is 0 when the gateway accepted the call; otherwise result.message says why not.
 */
@Data
public class GatewayQuotaResponse {
    private GatewayResult result;

    @Data
    public static class GatewayResult {
        private Integer code;
        private String message;
    }
}
