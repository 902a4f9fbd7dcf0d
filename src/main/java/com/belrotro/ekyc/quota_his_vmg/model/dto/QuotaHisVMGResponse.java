/*
 * Lombok adds accessors, equality and a constructor taking every field in declaration order, so
 * approvedAt comes last, after reason.
 */
package com.belrotro.ekyc.quota_his_vmg.model.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class QuotaHisVMGResponse {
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
}
