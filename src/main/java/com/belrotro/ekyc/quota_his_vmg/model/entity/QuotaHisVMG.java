/*
 * Records one quota adjustment as a row of the quota_his_vmg table: the quota before and after,
 * the change amount, a type code, the related document id, a status, a reason and the approval
 * details. It is a mutable JPA entity with plain accessors. The service saves it through the
 * repository, and the repository's paged search projects its fields into QuotaHisVMGResponse,
 * together with the creation fields it gets from BaseEntity.
 */
package com.belrotro.ekyc.quota_his_vmg.model.entity;

import com.belrotro.ekyc.core.base.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "quota_his_vmg")
public class QuotaHisVMG extends BaseEntity {
    private Long quotaBefore;
    private Long quotaAfter;
    private Long quotaChange;
    //Type = 1 : eID
    private Integer type;
    /**
     * Matched as a case-insensitive substring by the history search.
     */
    private String documentId;
    /**
     * The history search treats a requested status of null or -1 as no filter, so a stored status
     * of -1 cannot be selected on its own.
     */
    private Integer status;
    private String reason;
    /**
     * The three approval fields carry explicit column names; the other fields use the default
     * mapping.
     */
    @Column(name = "approved_at")
    private Date approvedAt;
    @Column(name = "approved_by")
    private String approvedBy;
    @Column(name = "approved_by_user_id")
    private Long approvedByUserId;

    /**
     * Returns the id field inherited from BaseEntity.
     */
    @Override
    public Long getId() {
        return id;
    }

    public Long getQuotaBefore() {
        return quotaBefore;
    }

    public Long getQuotaAfter() {
        return quotaAfter;
    }

    public Long getQuotaChange() {
        return quotaChange;
    }

    public Integer getType() {
        return type;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public Date getApprovedAt() {
        return approvedAt;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public Long getApprovedByUserId() {
        return approvedByUserId;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public void setQuotaBefore(final Long quotaBefore) {
        this.quotaBefore = quotaBefore;
    }

    public void setQuotaAfter(final Long quotaAfter) {
        this.quotaAfter = quotaAfter;
    }

    public void setQuotaChange(final Long quotaChange) {
        this.quotaChange = quotaChange;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setDocumentId(final String documentId) {
        this.documentId = documentId;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public void setApprovedAt(final Date approvedAt) {
        this.approvedAt = approvedAt;
    }

    public void setApprovedBy(final String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setApprovedByUserId(final Long approvedByUserId) {
        this.approvedByUserId = approvedByUserId;
    }

    @Override
    public String toString() {
        // Reads each value through its getter; approvedAt prints in Date's default form, not the
        // dd/MM/yyyy pattern the search matches against.
        return "QuotaHisVMG(id=" + this.getId() + ", quotaBefore=" + this.getQuotaBefore() + ", quotaAfter=" + this.getQuotaAfter() + ", quotaChange=" + this.getQuotaChange() + ", type=" + this.getType() + ", documentId=" + this.getDocumentId() + ", status=" + this.getStatus() + ", reason=" + this.getReason() + ", approvedAt=" + this.getApprovedAt() + ", approvedBy=" + this.getApprovedBy() + ", approvedByUserId=" + this.getApprovedByUserId() + ")";
    }

}
