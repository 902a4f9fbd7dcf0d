/*
 * Mutable payload carrying a quota change for one user; Lombok @Data generates its accessors,
 * equals and hashCode.
 */
package com.belrotro.ekyc.gateway.model.dto.quota;

import lombok.Data;

@Data
public class GatewayQuotaChangeRequest {
    private String userActionName;
    private Long userActionId;
    private Long userId;
    private Long quotaChange;
    private String documentId;
    private Integer status;
}
