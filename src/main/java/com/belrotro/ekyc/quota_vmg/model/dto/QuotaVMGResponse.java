/*
 * Carries quota figures to clients; Lombok's @Data and constructor annotations generate accessors,
 * equality, toString and both constructors.
 */
package com.belrotro.ekyc.quota_vmg.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class QuotaVMGResponse {
    private Long quota;
    private Long remain;
    private Long totalTransaction;
    private Long totalSuccessTransaction;
}
