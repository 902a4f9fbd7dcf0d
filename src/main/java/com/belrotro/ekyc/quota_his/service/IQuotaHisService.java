/*
 * Service contract for quota history: saving a record, listing it page by page for all users or
 * one user, and reading a user's latest quota and summed quota change.
 */
package com.belrotro.ekyc.quota_his.service;

import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.quota_his.model.dto.QuotaHistoryFilter;
import com.belrotro.ekyc.quota_his.model.dto.QuotaHistoryResponse;
import com.belrotro.ekyc.quota_his.model.entity.QuotaHis;

public interface IQuotaHisService {
    QuotaHis create(QuotaHis quota);

    ResponseWithPageable<QuotaHistoryResponse> findAllQuotaHistory(QuotaHistoryFilter filter);

    ResponseWithPageable<QuotaHistoryResponse> findAllQuotaHistoryOfUser(Long userId, QuotaHistoryFilter filter);

    Integer findEffectQuotaOfUser(Long userId);

    long getTotalQuotaOfUser(Long userId);
}
