/*
 * Turns the caller's 1-based page filter into Spring page requests and delegates to
 * IQuotaHisRepository. Callers holding either the approve or the reject permission see rows sorted
 * by status, lowest first, then newest first; everyone else sees newest first only. The two
 * single-user lookups turn a missing result into 0.
 */
package com.belrotro.ekyc.quota_his.service;

import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.quota_his.model.dto.QuotaHistoryFilter;
import com.belrotro.ekyc.quota_his.model.dto.QuotaHistoryResponse;
import com.belrotro.ekyc.quota_his.model.entity.QuotaHis;
import com.belrotro.ekyc.quota_his.repository.IQuotaHisRepository;

import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class QuotaHisService extends BaseService implements IQuotaHisService {
    private final IQuotaHisRepository quotaHisRepository;

    public QuotaHisService(IQuotaHisRepository quotaHisRepository) {
        this.quotaHisRepository = quotaHisRepository;
    }

    @Override
    public QuotaHis create(QuotaHis quotaHis) {
        return quotaHisRepository.save(quotaHis);
    }

    @Override
    public ResponseWithPageable<QuotaHistoryResponse> findAllQuotaHistory(QuotaHistoryFilter filter) {
        var sort = Sort.by(Sort.Direction.DESC, "id");
        // The filter counts pages from 1 and PageRequest counts from 0, so page 1 becomes index 0.
        var page = filter.getPage() - 1;
        var limit = filter.getLimit();
        var pageable = PageRequest.of(page, limit, sort);

        // With either permission, rows sort by status ascending before id descending, so lower
        // status codes come first. For example, status 0 rows come before status 1 rows, and
        // within each status the newest rows come first.
        if (hasPermission("approve-account-quota") || hasPermission("reject-account-quota")) {
            sort = Sort.by(
                Sort.Order.asc("status"),
                Sort.Order.desc("id")
            );
            pageable = PageRequest.of(page, limit, sort);
            return ResponseWithPageable.fromPageable(quotaHisRepository.findAllBy(null, filter.getQuery(), filter.getStatus(), pageable));
        }

        return ResponseWithPageable.fromPageable(quotaHisRepository.findAllBy(null, filter.getQuery(), filter.getStatus(), pageable));
    }

    @Override
    public ResponseWithPageable<QuotaHistoryResponse> findAllQuotaHistoryOfUser(Long userId, QuotaHistoryFilter filter) {
        var sort = Sort.by(Sort.Direction.DESC, "id");
        var page = filter.getPage() - 1;
        var limit = filter.getLimit();
        var pageable = PageRequest.of(page, limit, sort);
        if (hasPermission("approve-account-quota") || hasPermission("reject-account-quota")) {
            sort = Sort.by(
                Sort.Order.asc("status"),
                Sort.Order.desc("id")
            );
            pageable = PageRequest.of(page, limit, sort);
            return ResponseWithPageable.fromPageable(quotaHisRepository.findAllBy(userId, filter.getQuery(), filter.getStatus(), pageable));
        }

        // Without either permission the search text is not passed, so only the user and status
        // filters apply here, unlike the branch above.
        return ResponseWithPageable.fromPageable(quotaHisRepository.findAllBy(userId, null, filter.getStatus(), pageable));
    }

    @Override
    public Integer findEffectQuotaOfUser(Long userId) {
        // The repository orders by id descending, so this one-row page holds the newest
        // quotaAfter; a user with no rows gets 0.
        List<Integer> content = quotaHisRepository.findEffectQuotaOfUser(userId, PageRequest.of(0,1)).getContent();
        return content.isEmpty() ? Integer.valueOf(0) : content.get(0);
    }

    @Override
    public long getTotalQuotaOfUser(Long userId) {
        // A null sum means the user has no type 1 rows, and it becomes 0; the query runs a second
        // time when the sum is non-null.
        return quotaHisRepository.getTotalQuotaOfUser(userId) == null ? 0 : quotaHisRepository.getTotalQuotaOfUser(userId);
    }
}
