package com.belrotro.ekyc.gateway.model.dto.quota_vmg;

import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaApproveRequest;

/**
 * Same fields as the merchant quota approval, for a change of the VMG pool.
 */
public class GatewayQuotaApproveVMGRequest extends GatewayQuotaApproveRequest {
}
