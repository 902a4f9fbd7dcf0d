/*
 * Quota-change payload like GatewayQuotaChangeRequest but with no userId; Lombok @Data generates
 * accessors.
 */
package com.belrotro.ekyc.gateway.model.dto.quota_vmg;

import lombok.Data;

@Data
public class GatewayQuotaChangeVMGRequest {
    private String userActionName;
    private Long userActionId;
    private Long quotaChange;
    private String documentId;
    private Integer status;
}
