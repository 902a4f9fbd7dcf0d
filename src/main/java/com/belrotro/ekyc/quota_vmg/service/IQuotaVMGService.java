/*
 * Contract for the VMG quota workflow: submitting a change request, reading the stored quota with
 * monthly transaction counts, and approving or rejecting a submitted request.
 */
package com.belrotro.ekyc.quota_vmg.service;

import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.quota_vmg.model.dto.QuotaVMGDTO;
import com.belrotro.ekyc.quota_vmg.model.dto.QuotaVMGResponse;

public interface IQuotaVMGService {
    GatewayQuotaResponse create(QuotaVMGDTO quotaVMGDTO);

    QuotaVMGResponse getQuotaVMG();

    GatewayQuotaResponse approveQuotaVMG(QuotaVMGDTO quotaVMGDTO);

    GatewayQuotaResponse rejectQuotaVMG(QuotaVMGDTO quotaVMGDTO);
}
