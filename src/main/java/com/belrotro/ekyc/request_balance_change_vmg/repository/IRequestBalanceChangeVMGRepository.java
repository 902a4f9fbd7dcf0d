/*
 * Spring Data JPA access to balance-change requests: a paged JPQL search that builds response DTOs
 * directly in the query, and a derived lookup of entities by status.
 */
package com.belrotro.ekyc.request_balance_change_vmg.repository;

import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGResponse;
import com.belrotro.ekyc.request_balance_change_vmg.model.entity.RequestBalanceChangeVMG;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface IRequestBalanceChangeVMGRepository extends JpaRepository<RequestBalanceChangeVMG,Long> {

    /**
     * Lower-cases both sides and matches :query as a substring of creator, approver, document id
     * and the three quota numbers cast to text, so 500 matches a change of 1500. The two dates are
     * formatted with TO_CHAR and matched without lower-casing. A null query matches every row, and
     * a null or -1 status skips the status filter.
     */
    @Query(value = "SELECT new com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGResponse(q.id, q.totalQuotaBefore, q.quotaChange, q.totalQuotaAfter, q.createdAt, q.documentId, q.createdBy, q.status, q.approvedBy, q.approvedAt, q.reason) from RequestBalanceChangeVMG q WHERE " +
            " ((:query is null or LOWER(q.createdBy) LIKE LOWER(CONCAT('%', :query, '%')) OR LOWER(q.approvedBy) LIKE LOWER(CONCAT('%', :query, '%')) OR LOWER(q.documentId) LIKE LOWER(CONCAT('%', :query, '%'))  OR LOWER(CAST(q.totalQuotaBefore AS string))  LIKE LOWER(CONCAT('%', :query, '%')) " +
            " OR LOWER(CAST (q.quotaChange AS string)) LIKE LOWER(CONCAT('%', :query, '%'))  OR LOWER(CAST (q.totalQuotaAfter AS string))  LIKE LOWER(CONCAT('%', :query, '%')) "+
            " OR TO_CHAR(q.createdAt, 'dd/MM/yyyy HH24:MI:SS') LIKE CONCAT('%', :query, '%') OR TO_CHAR(q.approvedAt, 'dd/MM/yyyy HH24:MI:SS') LIKE CONCAT('%', :query, '%'))) " +
            " AND " +
            "(:status is null OR :status = -1 OR q.status = :status ) ")
    Page<RequestBalanceChangeVMGResponse> findAllBy(String query, Integer status, Pageable pageable);

    /**
     * Used by create to refuse a new request while any pending one exists.
     */
    List<RequestBalanceChangeVMG> findAllByStatus(Integer status);
}
