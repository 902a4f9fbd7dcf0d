/*
 * Persists one quota balance row for a user, linked through the user_id column and looked up by
 * user and a type id. The service reads rows of type id 1 as a user's spendable quota, and the
 * repository sums quota across all rows for the platform total.
 */
package com.belrotro.ekyc.account_quota.model.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.belrotro.ekyc.core.base.BaseEntity;
import com.belrotro.ekyc.core.model.entity.User;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "account_quota")
public class AccountQuota extends BaseEntity {
    /**
     * Integer balance, which AccountQuotaService compares against a requested decrease and which
     * the repository sums into a Long.
     */
    private Integer quota;
    private String quotaHash;
    private Integer typeId;
    private Long totalQuota;
    /**
     * Many rows may point at one user, and JsonBackReference leaves the user out when Jackson
     * serializes this entity.
     */
    @ManyToOne
    @JoinColumn(name = "user_id")
    @JsonBackReference
    private User user;

    public Integer getQuota() {
        return this.quota;
    }

    public String getQuotaHash() {
        return this.quotaHash;
    }

    public Integer getTypeId() {
        return this.typeId;
    }

    public Long getTotalQuota() {
        return this.totalQuota;
    }

    public User getUser() {
        return this.user;
    }

    public void setQuota(final Integer quota) {
        this.quota = quota;
    }

    public void setQuotaHash(final String quotaHash) {
        this.quotaHash = quotaHash;
    }

    public void setTypeId(final Integer typeId) {
        this.typeId = typeId;
    }

    public void setTotalQuota(final Long totalQuota) {
        this.totalQuota = totalQuota;
    }

    public void setUser(final User user) {
        this.user = user;
    }

    /**
     * Leaves out user and the inherited fields, so printing does not touch the association.
     */
    public String toString() {
        return "AccountQuota(quota=" + this.getQuota() + ", quotaHash=" + this.getQuotaHash() + ", typeId=" + this.getTypeId() + ", totalQuota=" + this.getTotalQuota() + ")";
    }
}
