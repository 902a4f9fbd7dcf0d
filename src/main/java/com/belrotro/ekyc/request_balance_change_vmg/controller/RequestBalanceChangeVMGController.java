/*
 * Exposes HTTP endpoints under /v1/request-balance-change-vmg for listing, creating, approving and
 * rejecting balance change requests. Each endpoint needs its own authority, which Spring
 * Security's @PreAuthorize checks before the handler runs. Every handler passes its input straight
 * to the injected service and wraps whatever the service returns in Result.success. The service
 * comes in through constructor injection and is the controller's only state.
 */
package com.belrotro.ekyc.request_balance_change_vmg.controller;

import com.belrotro.ekyc.core.action.Insert;
import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGDTO;
import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGFilter;
import com.belrotro.ekyc.request_balance_change_vmg.service.IRequestBalanceChangeVMGService;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/request-balance-change-vmg")
public class RequestBalanceChangeVMGController {

  private final IRequestBalanceChangeVMGService requestBalanceChangeVMGService;

  public RequestBalanceChangeVMGController(
      IRequestBalanceChangeVMGService requestBalanceChangeVMGService) {
    this.requestBalanceChangeVMGService = requestBalanceChangeVMGService;
  }

  @GetMapping
  @PreAuthorize("hasAuthority('request-balance-change-vmg')")
  public Result<?> findAllRequestBalanceChange(RequestBalanceChangeVMGFilter filter) {
    return Result.success(requestBalanceChangeVMGService.findAllRequestBalanceChange(filter));
  }

  /**
   * Only constraints in the Insert validation group are checked on the JSON body, and a violation
   * stops the request before create is called.
   */
  @PostMapping
  @PreAuthorize("hasAuthority('request-balance-change-vmg-create')")
  public Result<?> createRequestBalanceChangeVMG(
      @Validated(Insert.class) @RequestBody RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO) {
    return Result.success(requestBalanceChangeVMGService.create(requestBalanceChangeVMGDTO));
  }

  /**
   * Approve and reject take the same DTO type as create but apply no validation group, so the body
   * reaches the service exactly as sent.
   */
  @PostMapping(value = "/approve")
  @PreAuthorize("hasAuthority('request-balance-change-vmg-approve')")
  public Result<?> approveRequest(
      @RequestBody RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO) {
    return Result.success(requestBalanceChangeVMGService.approveRequest(requestBalanceChangeVMGDTO));
  }

  /**
   * Reject mirrors approve, differing only in the required authority and the service method it
   * calls.
   */
  @PostMapping(value = "/reject")
  @PreAuthorize("hasAuthority('request-balance-change-vmg-reject')")
  public Result<?> rejectRequest(
      @RequestBody RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO) {
    return Result.success(requestBalanceChangeVMGService.rejectRequest(requestBalanceChangeVMGDTO));
  }

}
