/*
 * Declares the quota history operations: saving one history row, and returning a filtered, paged
 * list of history responses built from a filter.
 */
package com.belrotro.ekyc.quota_his_vmg.service;

import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.quota_his_vmg.model.dto.QuotaHisVMGFilter;
import com.belrotro.ekyc.quota_his_vmg.model.dto.QuotaHisVMGResponse;
import com.belrotro.ekyc.quota_his_vmg.model.entity.QuotaHisVMG;

public interface IQuotaHisVMGService {

    QuotaHisVMG create(QuotaHisVMG quotaHis);

    ResponseWithPageable<QuotaHisVMGResponse> findAllQuotaHistory(QuotaHisVMGFilter quotaHisVMGFilterRequest);

}
