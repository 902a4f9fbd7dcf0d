/*
 * Exposes quota requests over HTTP under /v1/account-quota, returning each service result wrapped
 * by Result.success. Create, approve and reject each require a named authority, which is checked
 * before the method body runs. Request bodies map straight onto AccountQuotaDTO, and only create
 * applies bean validation, using the Insert group.
 */
package com.belrotro.ekyc.account_quota.controller;

import com.belrotro.ekyc.account_quota.model.dto.AccountQuotaDTO;
import com.belrotro.ekyc.account_quota.service.IAccountQuotaService;
import com.belrotro.ekyc.core.action.Insert;
import com.belrotro.ekyc.core.base.Result;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/account-quota")
public class AccountQuotaController {

    @Autowired
    private IAccountQuotaService accountQuotaService;

    @PostMapping
    @PreAuthorize("hasAuthority('account-quota-add')")
    public Result<?> createAccountQuota(@Validated(Insert.class) @RequestBody AccountQuotaDTO accountQuotaDTO) {
        return Result.success(accountQuotaService.create(accountQuotaDTO));
    }

    @PostMapping("/approve")
    @PreAuthorize("hasAuthority('approve-account-quota')")
    public Result<?> approveQuota(@RequestBody AccountQuotaDTO accountQuotaDTO) {
        return Result.success(accountQuotaService.approveQuota(accountQuotaDTO));
    }

    @PostMapping("/reject")
    @PreAuthorize("hasAuthority('reject-account-quota')")
    public Result<?> rejectQuota(@RequestBody AccountQuotaDTO accountQuotaDTO) {
        return Result.success(accountQuotaService.rejectQuota(accountQuotaDTO));
    }

    @GetMapping("/total")
    public Result<?> totalMerchantQuota() {
        return Result.success(accountQuotaService.totalMerchantQuotaRemain());
    }
}
