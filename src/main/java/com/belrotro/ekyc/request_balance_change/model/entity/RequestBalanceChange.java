/*
 * JPA entity for one quota change request against a user's account, stored in
 * request_balance_change and linked to its User through user_id. The service fills the before,
 * change and after figures when it creates the request, sets status from
 * RequestBalanceChangeConstant, and writes the approved* fields on both approval and rejection, so
 * those fields name whoever closed the request. Lombok generates the setters, and the getters are
 * written out by hand.
 */
package com.belrotro.ekyc.request_balance_change.model.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.belrotro.ekyc.core.base.BaseEntity;
import com.belrotro.ekyc.core.model.entity.User;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Setter;

@Setter
@Entity
@Table(name = "request_balance_change")
public class RequestBalanceChange extends BaseEntity {
    /**
     * Set once in mapToEntity; totalQuotaAfter is this value plus quotaChange.
     */
    private Long totalQuotaBefore;
    /**
     * Holds the amount as entered, and type decides whether it adds or removes quota.
     */
    private Long quotaChange;
    private Long totalQuotaAfter;
    private String reason;
    private Integer status;
    private String documentId;
    private String ipAddress;
    /**
     * The service treats 2 as a decrease and any other value as an increase.
     */
    private Integer type;
    /**
     * JsonBackReference keeps the user out of this entity's JSON output.
     */
    @ManyToOne
    @JoinColumn(name = "user_id")
    @JsonBackReference
    private User user;
    @Column(name = "approved_at")
    private Date approvedAt;
    @Column(name = "approved_by")
    private String approvedBy;
    @Column(name = "approved_by_user_id")
    private Long approvedByUserId;
    public Long getTotalQuotaBefore() {
        return totalQuotaBefore;
    }

    public Long getQuotaChange() {
        return quotaChange;
    }

    public Long getTotalQuotaAfter() {
        return totalQuotaAfter;
    }

    public String getReason() {
        return reason;
    }

    public Integer getStatus() {
        return status;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Integer getType() {
        return type;
    }

    public User getUser() {
        return user;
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

    // user is left out to avoid loading the back reference
    @Override
    public String toString() {
        return "RequestBalanceChange(totalQuotaBefore=" + getTotalQuotaBefore() + ", quotaChange=" + getQuotaChange()
                + ", totalQuotaAfter=" + getTotalQuotaAfter() + ", reason=" + getReason() + ", status=" + getStatus()
                + ", documentId=" + getDocumentId() + ", ipAddress=" + getIpAddress() + ", type=" + getType()
                + ", approvedAt=" + getApprovedAt() + ", approvedBy=" + getApprovedBy() + ", approvedByUserId="
                + getApprovedByUserId() + ")";
    }
}
