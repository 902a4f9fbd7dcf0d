/*
 * REST endpoint under /v1/quota-his-vmg that returns the VMG quota history for a filter, wrapped
 * in a success Result.
 */
package com.belrotro.ekyc.quota_his_vmg.controller;

import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.quota_his_vmg.model.dto.QuotaHisVMGFilter;
import com.belrotro.ekyc.quota_his_vmg.service.IQuotaHisVMGService;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/quota-his-vmg")
public class QuotaHisVMGController {
    private final IQuotaHisVMGService quotaHisVMGService;

    public QuotaHisVMGController(IQuotaHisVMGService quotaHisVMGService) {
        this.quotaHisVMGService = quotaHisVMGService;
    }

    @GetMapping
    @PreAuthorize("hasAuthority('quota-his-vmg')")
    public Result<?> findAllQuotaHistory(QuotaHisVMGFilter filter) {
        return Result.success(quotaHisVMGService.findAllQuotaHistory(filter));
    }
}
