/*
 * Request to set one merchant's TPS; isValid lets callers reject it before doing any work.
 */
package com.belrotro.ekyc.merchant.model.dto;

import lombok.Data;

@Data
public class MerchantTPSInfoRequest {
    private Long id;
    private Integer tps;

    /**
     * A merchant id and a positive TPS are required.
     */
    public boolean isValid() {
        return id != null && tps != null && tps > 0;
    }
}
