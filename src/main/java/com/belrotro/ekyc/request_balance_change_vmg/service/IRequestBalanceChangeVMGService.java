/*
 * Declares the request lifecycle for VMG quota balance changes: create a pending request, list
 * requests page by page with a filter, and approve or reject a pending one.
 */
package com.belrotro.ekyc.request_balance_change_vmg.service;

import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGDTO;
import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGFilter;
import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGResponse;
import com.belrotro.ekyc.request_balance_change_vmg.model.entity.RequestBalanceChangeVMG;

public interface IRequestBalanceChangeVMGService {

    RequestBalanceChangeVMG create(RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO);

    ResponseWithPageable<RequestBalanceChangeVMGResponse> findAllRequestBalanceChange(RequestBalanceChangeVMGFilter filter);

    /**
     * Approval returns the gateway's quota response rather than the saved request.
     */
    GatewayQuotaResponse approveRequest(RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO);

    RequestBalanceChangeVMG rejectRequest(RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO);

}
