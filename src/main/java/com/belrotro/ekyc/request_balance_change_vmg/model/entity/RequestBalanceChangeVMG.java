/*
 * Maps one balance change request to the request_balance_change_vmg table, adding quota, status,
 * document, IP, type and approval fields to whatever BaseEntity supplies. Lombok generates the
 * getters, setters and toString.
 */
package com.belrotro.ekyc.request_balance_change_vmg.model.entity;

import com.belrotro.ekyc.core.base.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "request_balance_change_vmg")
@Getter
@Setter
@ToString
public class RequestBalanceChangeVMG extends BaseEntity {

  private Long totalQuotaBefore;
  private Long quotaChange;
  private Long totalQuotaAfter;
  private String reason;
  private Integer status;
  private String documentId;
  private String ipAddress;
  private Integer type;

  /**
   * Only the approval fields name their columns explicitly, and the other fields use the
   * configured naming strategy.
   */
  @Column(name = "approved_at")
  private Date approvedAt;

  @Column(name = "approved_by")
  private String approvedBy;

  @Column(name = "approved_by_user_id")
  private Long approvedByUserId;

}
