/*
 * Exposes the request-balance-change workflow under /v1/request-balance-change and hands each call
 * to IRequestBalanceChangeService, wrapping its return value in Result.success. Listing needs the
 * request-balance-change authority, while create, approve and reject each need their own
 * authority, which PreAuthorize checks before the method runs. A request starts out pending, and
 * approve or reject then closes it; the service refuses both for a request that is no longer
 * pending.
 */
package com.belrotro.ekyc.request_balance_change.controller;

import com.belrotro.ekyc.core.action.Insert;
import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeDTO;
import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeFilter;
import com.belrotro.ekyc.request_balance_change.service.IRequestBalanceChangeService;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/request-balance-change")
public class RequestBalanceChangeController {
    
    private final IRequestBalanceChangeService requestBalanceChangeService;
    
    public RequestBalanceChangeController(
        IRequestBalanceChangeService requestBalanceChangeService) {
        this.requestBalanceChangeService = requestBalanceChangeService;
    }

    /**
     * Page, limit, query and status are bound from query parameters, because the filter has no
     * RequestBody annotation.
     */
    @GetMapping
    @PreAuthorize("hasAuthority('request-balance-change')")
    public Result<?> findAllRequestBalanceChange(RequestBalanceChangeFilter filter) {
        return Result.success(this.requestBalanceChangeService.findAllRequestBalanceChange(filter));
    }

    /**
     * Works like the general listing but limited to one user: the userId path segment becomes the
     * repository's user condition.
     */
    @GetMapping("/{userId}")
    @PreAuthorize("hasAuthority('request-balance-change')")
    public Result<?> findAllRequestBalanceChangeByUser(@PathVariable Long userId, RequestBalanceChangeFilter filter) {
        return Result.success(this.requestBalanceChangeService.findAllRequestBalanceChangeByUserId(userId, filter));
    }

    /**
     * Only this endpoint runs bean validation, with the Insert group; the service also refuses a
     * target user who already has a pending request.
     */
    @PostMapping
    @PreAuthorize("hasAuthority('request-balance-change-create')")
    public Result<?> createRequestBalanceChange(@Validated(Insert.class) @RequestBody RequestBalanceChangeDTO requestBalanceChangeDTO) {
        return Result.success(this.requestBalanceChangeService.create(requestBalanceChangeDTO));
    }

    /**
     * The body needs only the id of a pending request, and the reply carries the gateway's quota
     * response rather than the saved entity.
     */
    @PostMapping("/approve")
    @PreAuthorize("hasAuthority('request-balance-change-approve')")
    public Result<?> approveRequest(@RequestBody RequestBalanceChangeDTO requestBalanceChangeDTO) {
        return Result.success(this.requestBalanceChangeService.approveRequest(requestBalanceChangeDTO));
    }

    /**
     * The reason in the body replaces the reason stored on the request.
     */
    @PostMapping("/reject")
    @PreAuthorize("hasAuthority('request-balance-change-reject')")
    public Result<?> rejectRequest(@RequestBody RequestBalanceChangeDTO requestBalanceChangeDTO) {
        return Result.success(this.requestBalanceChangeService.rejectRequest(requestBalanceChangeDTO));
    }
}
