/*
 * Saves quota history rows and returns the filtered history list one page at a time. The search
 * itself runs in the repository. This class only builds the PageRequest, and it chooses the sort
 * by the caller's permissions.
 */
package com.belrotro.ekyc.quota_his_vmg.service;

import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.quota_his_vmg.model.dto.QuotaHisVMGFilter;
import com.belrotro.ekyc.quota_his_vmg.model.dto.QuotaHisVMGResponse;
import com.belrotro.ekyc.quota_his_vmg.model.entity.QuotaHisVMG;
import com.belrotro.ekyc.quota_his_vmg.repository.IQuotaHisVMGRepository;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class QuotaHisVMGService extends BaseService implements IQuotaHisVMGService {

    private final IQuotaHisVMGRepository quotaHisRepository;

    public QuotaHisVMGService(IQuotaHisVMGRepository quotaHisRepository) {
        this.quotaHisRepository = quotaHisRepository;
    }

    @Override
    public QuotaHisVMG create(final QuotaHisVMG quotaHis) {
        // Returns the instance that save gives back; callers should keep that one rather than the
        // argument.
        return quotaHisRepository.save(quotaHis);
    }

    @Override
    public ResponseWithPageable<QuotaHisVMGResponse> findAllQuotaHistory(final QuotaHisVMGFilter quotaHisVMGFilterRequest) {

        Sort sort = Sort.by(Sort.Direction.DESC, "id");
        // The filter's page is 1-based and PageRequest is 0-based, so page 1 becomes index 0; a
        // page below 1 makes PageRequest.of throw.
        int page = quotaHisVMGFilterRequest.getPage() - 1;
        int limit = quotaHisVMGFilterRequest.getLimit();
        PageRequest pageable = PageRequest.of(page, limit, sort);
        // Approvers and rejecters get rows ordered by status ascending, then newest id first;
        // everyone else gets only newest id first.
        if (hasPermission("approve-change-quota-vmg") || hasPermission("reject-change-quota-vmg")) {
            sort = Sort.by(
                    Sort.Order.asc("status"),
                    Sort.Order.desc("id")
            );
            pageable = PageRequest.of(page, limit, sort);
            return ResponseWithPageable.fromPageable(quotaHisRepository.findAllBy(quotaHisVMGFilterRequest.getQuery(), quotaHisVMGFilterRequest.getStatus(), pageable));
        }
        return ResponseWithPageable.fromPageable(quotaHisRepository.findAllBy(quotaHisVMGFilterRequest.getQuery(), quotaHisVMGFilterRequest.getStatus(), pageable));

    }

}
