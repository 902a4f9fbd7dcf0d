/*
 * Quota operations: creating, approving and rejecting a request return the gateway's reply, while
 * the other three methods read local account_quota rows.
 */
package com.belrotro.ekyc.account_quota.service;

import com.belrotro.ekyc.account_quota.model.dto.AccountQuotaDTO;
import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;

import java.util.List;
import java.util.Map;

public interface IAccountQuotaService {
    GatewayQuotaResponse create(AccountQuotaDTO accountQuotaDTO);

    Map<Long, Integer> findQuotaOfUserIds(List<Long> userIds);

    GatewayQuotaResponse approveQuota(AccountQuotaDTO accountQuotaDTO);

    GatewayQuotaResponse rejectQuota(AccountQuotaDTO accountQuotaDTO);

    Long totalMerchantQuotaRemain();

    /**
     * Takes a user id, and the implementation fixes the type id at 1.
     */
    AccountQuota findByUserAndTypeId(Long userId);
}
