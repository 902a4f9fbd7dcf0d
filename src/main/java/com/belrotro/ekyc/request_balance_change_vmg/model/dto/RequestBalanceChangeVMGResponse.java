/*
 * Carries one balance change request's quotas, status and approval details outward. Lombok's @Data
 * adds accessors, equals, hashCode and toString. Because an explicit constructor is declared, no
 * no-argument constructor is generated, so instances come from that constructor, which takes all
 * eleven values by position.
 */
package com.belrotro.ekyc.request_balance_change_vmg.model.dto;

import java.util.Date;

import lombok.Data;

@Data
public class RequestBalanceChangeVMGResponse {

  private Long id;

  private Long quotaBefore;

  private Long quotaAfter;

  private Long quotaChange;

  private Date createdAt;

  private String documentId;

  private String updatedBy;

  private Integer status;
  private String approvedBy;
  private String reason;
  private Date approvedAt;

  // Parameter order differs from field order (quotaChange before quotaAfter, approvedAt before reason)
  public RequestBalanceChangeVMGResponse(Long id, Long quotaBefore, Long quotaChange, Long quotaAfter,
      Date createdAt, String documentId, String updatedBy, Integer status, String approvedBy,
      Date approvedAt, String reason) {
    // Each value is stored as given, nulls included, with no checks or derived fields.
    this.id = id;
    this.quotaBefore = quotaBefore;
    this.quotaChange = quotaChange;
    this.quotaAfter = quotaAfter;
    this.createdAt = createdAt;
    this.documentId = documentId;
    this.updatedBy = updatedBy;
    this.status = status;
    this.approvedBy = approvedBy;
    this.reason = reason;
    this.approvedAt = approvedAt;
  }

}
