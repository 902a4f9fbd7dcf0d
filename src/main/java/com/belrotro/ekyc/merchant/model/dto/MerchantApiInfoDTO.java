/*
 * API connection data of one merchant: its keys, its own public key and its IP address.
 */
package com.belrotro.ekyc.merchant.model.dto;

import lombok.Data;

@Data
public class MerchantApiInfoDTO {
    private Long id;
    private String apiKey;
    private String secretKey;
    private String merchantPublicKey;
    private String ipAddress;
}
