/*
 * Pairs a user id with an Integer quota, both set through the constructor.
 */
package com.belrotro.ekyc.account_quota.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class QuotaOfUser {
    private Long userId;
    private Integer quota;
}
