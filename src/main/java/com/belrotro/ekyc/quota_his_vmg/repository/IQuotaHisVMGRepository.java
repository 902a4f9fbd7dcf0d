package com.belrotro.ekyc.quota_his_vmg.repository;

import com.belrotro.ekyc.quota_his_vmg.model.dto.QuotaHisVMGResponse;
import com.belrotro.ekyc.quota_his_vmg.model.entity.QuotaHisVMG;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface IQuotaHisVMGRepository extends JpaRepository<QuotaHisVMG, Long> {

    /**
     * Only type 1 rows are returned, which matches QuotaVMGConstant.EID_TYPE. LOWER is applied to
     * the columns and to :query, so text matches case-insensitively. Dates are matched in their
     * TO_CHAR form on a 24-hour clock. A null status or -1 disables the status filter.
     */
    @Query("SELECT new com.belrotro.ekyc.quota_his_vmg.model.dto.QuotaHisVMGResponse(q.id, q.quotaBefore, q.quotaAfter, q.quotaChange, q.createdAt, q.documentId, q.createdBy, q.status, q.approvedBy, q.reason, q.approvedAt) from QuotaHisVMG q WHERE  " +
            "((:query is null OR LOWER(q.documentId) LIKE LOWER(CONCAT('%', :query, '%'))  OR LOWER(q.createdBy) LIKE LOWER(CONCAT('%', :query, '%')) OR LOWER(CAST(q.quotaBefore AS string)) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
            "LOWER(CAST(q.quotaChange AS string)) LIKE LOWER(CONCAT('%', :query, '%')) OR LOWER(CAST(q.quotaAfter AS string)) LIKE LOWER(CONCAT('%', :query, '%')) OR LOWER(q.approvedBy) LIKE LOWER(CONCAT('%', :query, '%')) OR TO_CHAR(q.createdAt, 'dd/MM/yyyy HH24:MI:SS') LIKE CONCAT('%', :query, '%') OR TO_CHAR(q.approvedAt, 'dd/MM/yyyy HH24:MI:SS') LIKE CONCAT('%', :query, '%')))" +
            " AND (:status is null OR :status = -1 OR q.status = :status ) AND q.type = 1 ")
    Page<QuotaHisVMGResponse> findAllBy(String query, Integer status, Pageable pageable);

    /**
     * Derived query that fetches every match with no paging.
     */
    List<QuotaHisVMG> findAllByStatusAndType(Integer status, Integer type);
}
