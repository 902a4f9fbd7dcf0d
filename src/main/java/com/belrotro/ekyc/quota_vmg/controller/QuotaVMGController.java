/*
 * Exposes the VMG quota under /v1/quota-vmg: reading the current quota, requesting a change, and
 * approving or rejecting one. Each handler passes its input to IQuotaVMGService and wraps the
 * returned value in Result.success.
 */
package com.belrotro.ekyc.quota_vmg.controller;

import com.belrotro.ekyc.core.action.Insert;
import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.quota_vmg.model.dto.QuotaVMGDTO;
import com.belrotro.ekyc.quota_vmg.service.IQuotaVMGService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/quota-vmg")
public class QuotaVMGController {

    @Autowired
    private IQuotaVMGService quotaVMGService;

    /**
     * Has no authority check of its own, unlike the three POST handlers.
     */
    @GetMapping
    public Result<?> getQuotaVMG() {
        return Result.success(quotaVMGService.getQuotaVMG());
    }

    @PostMapping
    @PreAuthorize("hasAuthority('change-quota-vmg')")
    public Result<?> createQuotaVMG(@Validated(Insert.class) @RequestBody QuotaVMGDTO quotaVMGDTO) {
        return Result.success(quotaVMGService.create(quotaVMGDTO));
    }

    @PostMapping("/approve")
    @PreAuthorize("hasAuthority('approve-change-quota-vmg')")
    public Result<?> approveQuotaVMG(@RequestBody QuotaVMGDTO quotaVMGDTO) {
        return Result.success(quotaVMGService.approveQuotaVMG(quotaVMGDTO));
    }

    @PostMapping("/reject")
    @PreAuthorize("hasAuthority('reject-change-quota-vmg')")
    public Result<?> rejectQuotaVMG(@RequestBody QuotaVMGDTO quotaVMGDTO) {
        return Result.success(quotaVMGService.rejectQuotaVMG(quotaVMGDTO));
    }
}
