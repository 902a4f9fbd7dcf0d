/*
 * Used both for creating and for updating merchants. Insert validation requires username and the
 * five profile fields, while Update checks only the profile fields. Status, payment type,
 * connection status, key fields and quota carry no checks in either group.
 */
package com.belrotro.ekyc.merchant.model.dto;

import com.belrotro.ekyc.core.action.Insert;
import com.belrotro.ekyc.core.action.Update;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * A merchant: its user, its merchant info and its quota.
 */
@Data
public class MerchantDTO {
    private Long id;
    @NotBlank(groups = Insert.class)
    private String username;
    private Integer status;

    @NotBlank(groups = {Insert.class, Update.class})
    private String name;
    @NotBlank(groups = {Insert.class, Update.class})
    private String phone;
    @NotBlank(groups = {Insert.class, Update.class})
    private String email;
    @NotBlank(groups = {Insert.class, Update.class})
    private String taxId;
    @NotBlank(groups = {Insert.class, Update.class})
    private String nameRepresent;
    private Integer paymentType;
    private Integer statusConnectAPI;

    private String merchantPublicKey;
    private String ipAddress;
    private String apiKey;
    private String secretKey;
    private String publicKey;
    private String privateKey;

    /**
     * quota is an Integer while totalQuota is a Long, so copying one into the other needs a
     * conversion.
     */
    private Integer quota;
    private Long totalQuota;
}
