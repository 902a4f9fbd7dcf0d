/*
 * Workflow contract used by the controller: create a pending request, page through requests for
 * everyone or for one user, and close a pending request by approving it through the gateway or by
 * rejecting it. Approval returns the gateway response, while create and reject return the saved
 * entity.
 */
package com.belrotro.ekyc.request_balance_change.service;

import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeDTO;
import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeFilter;
import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeResponse;
import com.belrotro.ekyc.request_balance_change.model.entity.RequestBalanceChange;

public interface IRequestBalanceChangeService {
    RequestBalanceChange create(RequestBalanceChangeDTO requestBalanceChangeDTO);
    ResponseWithPageable<RequestBalanceChangeResponse> findAllRequestBalanceChange(RequestBalanceChangeFilter dto);
    ResponseWithPageable<RequestBalanceChangeResponse> findAllRequestBalanceChangeByUserId(Long userId, RequestBalanceChangeFilter dto);
    GatewayQuotaResponse approveRequest(RequestBalanceChangeDTO requestBalanceChangeDTO);
    RequestBalanceChange rejectRequest(RequestBalanceChangeDTO requestBalanceChangeDTO);
}
