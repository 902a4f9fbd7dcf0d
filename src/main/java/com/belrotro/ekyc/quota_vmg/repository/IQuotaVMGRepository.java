/*
 * Spring Data JPA repository for QuotaVMG keyed by Long, adding one derived query on type.
 */
package com.belrotro.ekyc.quota_vmg.repository;

import com.belrotro.ekyc.quota_vmg.model.entity.QuotaVMG;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface IQuotaVMGRepository extends JpaRepository<QuotaVMG, Long> {
    /**
     * Returns the single match or null; more than one row with the same type makes Spring Data
     * throw rather than pick one.
     */
    QuotaVMG findByType(Integer type);
}
