/*
 * JPA entity for table quota_vmg holding one quota record: a total amount, a remaining amount, a
 * string stored alongside the remaining amount, and an integer type. QuotaVMGService reads it by
 * type through IQuotaVMGRepository to report figures and to check that a reduction fits the
 * remaining amount. Only plain accessors are defined here, so nothing in this class keeps
 * remainQuota and remainQuotaHash consistent with each other.
 */
package com.belrotro.ekyc.quota_vmg.model.entity;

import com.belrotro.ekyc.core.base.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "quota_vmg")
public class QuotaVMG extends BaseEntity {

    private Long totalQuota;
    private Long remainQuota;
    private String remainQuotaHash;
    /**
     * Lookup key for findByType; every query in QuotaVMGService passes QuotaVMGConstant.EID_TYPE.
     */
    private Integer type;

    public Long getTotalQuota() {
        return this.totalQuota;
    }

    public Long getRemainQuota() {
        return this.remainQuota;
    }

    public String getRemainQuotaHash() {
        return this.remainQuotaHash;
    }

    public Integer getType() {
        return this.type;
    }

    public void setTotalQuota(final Long totalQuota) {
        this.totalQuota = totalQuota;
    }

    public void setRemainQuota(final Long remainQuota) {
        this.remainQuota = remainQuota;
    }

    public void setRemainQuotaHash(final String remainQuotaHash) {
        this.remainQuotaHash = remainQuotaHash;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Includes only the four fields declared here, not any inherited from BaseEntity.
        return "QuotaVMG(totalQuota=" + this.getTotalQuota() + ", remainQuota=" + this.getRemainQuota() + ", remainQuotaHash=" + this.getRemainQuotaHash() + ", type=" + this.getType() + ")";
    }
}
