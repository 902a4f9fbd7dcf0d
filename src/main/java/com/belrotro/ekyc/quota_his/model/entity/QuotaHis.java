/*
 * Persists one quota_his row that records a quota movement for a user and an account quota. It
 * holds the amounts before, after and changed, a type and status, the related transaction,
 * document and transaction-history ids, a reason, and who approved it and when.
 */
package com.belrotro.ekyc.quota_his.model.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.core.base.BaseEntity;
import com.belrotro.ekyc.core.model.entity.User;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Entity
@Table(name = "quota_his")
public class QuotaHis extends BaseEntity {
    @ManyToOne
    @JoinColumn(name = "user_id")
    @JsonBackReference
    @ToString.Exclude
    private User user;

    @ManyToOne
    @JoinColumn(name = "account_quota_id")
    @JsonBackReference
    @ToString.Exclude
    private AccountQuota accountQuota;

    private String transactionId;

    private Integer quotaBefore;

    private Integer quotaAfter;

    private Integer quotaChange;

    private Integer type;

    private String documentId;

    private Long transHisId;

    private Integer status;

    private String reason;

    @Column(name = "approved_at")
    private Date approvedAt;

    @Column(name = "approved_by")
    private String approvedBy;

    @Column(name = "approved_by_user_id")
    private Long approvedByUserId;
}
