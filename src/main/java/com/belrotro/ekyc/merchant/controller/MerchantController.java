/*
 * Exposes merchant administration under /v1/merchants as thin REST endpoints. Each method checks
 * its own authority with @PreAuthorize, passes path, query or body data straight to
 * IMerchantService and wraps the result in Result.success. Listing and lookup return DTOs,
 * reset-password returns the generated password, and the remaining writes return the saved User
 * entity. Bean validation groups apply only to the create (Insert) and edit (Update) bodies; the
 * other bodies reach the service without them.
 */
package com.belrotro.ekyc.merchant.controller;

import com.belrotro.ekyc.core.action.Insert;
import com.belrotro.ekyc.core.action.Update;
import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.merchant.model.dto.MerchantApiInfoDTO;
import com.belrotro.ekyc.merchant.model.dto.MerchantDTO;
import com.belrotro.ekyc.merchant.model.dto.MerchantFilter;
import com.belrotro.ekyc.merchant.model.dto.MerchantTPSInfoRequest;
import com.belrotro.ekyc.merchant.model.dto.ResetPasswordRequest;
import com.belrotro.ekyc.merchant.service.IMerchantService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/merchants")
public class MerchantController {

    @Autowired
    private IMerchantService merchantService;

    /**
     * Filter fields bind from query parameters, not a body, and the service blanks the secret key
     * and system private key in every listed item.
     */
    @GetMapping
    @PreAuthorize("hasAuthority('merchant-list')")
    public Result<?> findAllMerchant(MerchantFilter merchantFilter) {
        return Result.success(merchantService.findAllMerchants(merchantFilter));
    }

    /**
     * Unlike the list endpoint, this lookup returns the merchant's secret key and system private
     * key as stored.
     */
    @GetMapping("/{id}")
    @PreAuthorize("hasAuthority('merchant-get')")
    public Result<?> getMerchantById(@PathVariable Long id) {
        return Result.success(merchantService.findById(id));
    }

    /**
     * Only the Insert validation group runs here; the service then assigns the default role, the
     * merchant channel and a random encoded password.
     */
    @PostMapping
    @PreAuthorize("hasAuthority('merchant-add')")
    public Result<?> createMerchant(@Validated(Insert.class) @RequestBody MerchantDTO merchantDTO) {
        return Result.success(merchantService.create(merchantDTO));
    }

    /**
     * The merchant to update is looked up by the path id, which the email and tax-id uniqueness
     * checks use too.
     */
    @PutMapping("/{id}")
    @PreAuthorize("hasAuthority('merchant-edit')")
    public Result<?> editMerchant(@PathVariable Long id, @Validated(Update.class) @RequestBody MerchantDTO merchantDTO) {
        return Result.success(merchantService.update(id, merchantDTO));
    }

    /**
     * The response carries the newly generated plain-text password, which exists nowhere else in
     * readable form once encoded and stored.
     */
    @PutMapping("/{id}/reset-password")
    @PreAuthorize("hasAuthority('merchant-reset-password')")
    public Result<?> resetPassword(@PathVariable Long id, @RequestBody ResetPasswordRequest request) {
        return Result.success(merchantService.resetPassword(id, request));
    }

    /**
     * No target status is sent: the service flips between LOCK and UNLOCK, so two calls restore
     * the starting status.
     */
    @PutMapping("/{id}/change-status")
    @PreAuthorize("hasAuthority('merchant-change-status')")
    public Result<?> changeStatusMerchant(@PathVariable Long id) {
        return Result.success(merchantService.changeStatusForUser(id));
    }

    /**
     * The merchant is chosen by the id inside the body, not by the path; an API key already stored
     * is kept.
     */
    @PutMapping("/merchant-api")
    @PreAuthorize("hasAuthority('merchant-api')")
    public Result<?> updateMerchantApiInfo(@RequestBody MerchantApiInfoDTO merchantDTO) {
        return Result.success(merchantService.updateMerchantApiInfo(merchantDTO));
    }

    /**
     * The request's own isValid check runs in the service, and a failed check gives a 400 with an
     * empty message.
     */
    @PutMapping("/merchant-tps")
    @PreAuthorize("hasAuthority('merchant-tps')")
    public Result<?> updateMerchantTPSInfo(@RequestBody MerchantTPSInfoRequest request) {
        return Result.success(merchantService.updateMerchantTPSInfo(request));
    }

}
