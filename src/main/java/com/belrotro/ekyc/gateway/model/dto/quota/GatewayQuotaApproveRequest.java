/*
 * Sent to the gateway to settle a quota change; the fields are plain values with no validation.
 */
package com.belrotro.ekyc.gateway.model.dto.quota;

import lombok.Data;

/**
 * Settles the pending change id: status 2 approves, 3 rejects.
 */
@Data
public class GatewayQuotaApproveRequest {
    private Long id;
    private Long userActionId;
    private String userActionName;
    private Integer status;
    private String reason;
}
