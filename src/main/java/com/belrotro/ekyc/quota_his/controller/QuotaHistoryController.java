/*
 * Exposes read-only quota history over HTTP under /v1/quota_his, passing both queries to
 * IQuotaHisService and wrapping the results with Result.success. Filter fields are bound from
 * request query parameters because the filter argument has no annotation.
 */
package com.belrotro.ekyc.quota_his.controller;

import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.quota_his.model.dto.QuotaHistoryFilter;
import com.belrotro.ekyc.quota_his.service.IQuotaHisService;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/v1/quota_his")
public class QuotaHistoryController {
    private final IQuotaHisService iQuotaHisService;

    public QuotaHistoryController(IQuotaHisService iQuotaHisService) {
        this.iQuotaHisService = iQuotaHisService;
    }

    @GetMapping(value = "/")
    public Result<?> findAllQuotaHistory(QuotaHistoryFilter filter) {
        return Result.success(iQuotaHisService.findAllQuotaHistory(filter));
    }

    /**
     * The userId path segment narrows the history to that user, and the same filter is applied.
     */
    @GetMapping(value = "/users/{userId}")
    public Result<?> findAllQuotaHistoryOfUser(@PathVariable Long userId, QuotaHistoryFilter filter) {
        return Result.success(iQuotaHisService.findAllQuotaHistoryOfUser(userId, filter));
    }
}
