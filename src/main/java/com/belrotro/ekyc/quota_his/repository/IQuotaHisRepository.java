/*
 * Spring Data JPA access to quota history rows. findAllBy filters by user, text and status, keeps
 * only type 1 rows, and builds one QuotaHistoryResponse per row from the joined user and merchant
 * info, one page at a time. The other queries return a user's newest quotaAfter, the sum of their
 * type 1 quota changes, and their rows for a given status and type. Text search also matches the
 * two timestamps rendered as dd/MM/yyyy HH24:MI:SS, so a query such as "05/03" matches that day
 * and month in either date.
 */
package com.belrotro.ekyc.quota_his.repository;

import com.belrotro.ekyc.quota_his.model.dto.QuotaHistoryResponse;
import com.belrotro.ekyc.quota_his.model.entity.QuotaHis;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Rows are keyed by a Long id; the save inherited from JpaRepository is what the service's create
 * calls.
 */
@Repository
public interface IQuotaHisRepository extends JpaRepository<QuotaHis, Long> {

    /**
     * Constructor arguments must stay in the order of the QuotaHistoryResponse constructor. A null
     * userId means all users, and a null or -1 status means all statuses. Columns and query are
     * lowercased, so text matches case-insensitively. Only type 1 rows are ever returned.
     */
    @Query(
        "SELECT new com.belrotro.ekyc.quota_his.model.dto.QuotaHistoryResponse(" +
        "q.id, " +
        "mi.name, " +
        "u.username, " +
        "q.quotaBefore, " +
        "q.quotaAfter, " +
        "q.quotaChange, " +
        "q.createdAt, " +
        "q.documentId, " +
        "q.createdBy, " +
        "q.status, " +
        "q.approvedBy, " +
        "q.approvedAt, " +
        "q.reason) " +
        "from QuotaHis q " +
        "JOIN q.user u " +
        "join u.merchantInfo mi " +
        "WHERE (:userId is null or q.user.id = :userId) " +
        "AND ((:query is null or " +
        "LOWER(q.user.username) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
        "LOWER(q.user.merchantInfo.name) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
        "LOWER(q.createdBy) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
        "LOWER(q.approvedBy) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
        "LOWER(q.documentId) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
        "LOWER(CAST(q.quotaBefore AS string)) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
        "LOWER(CAST(q.quotaChange AS string)) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
        "LOWER(CAST(q.quotaAfter AS string)) LIKE LOWER(CONCAT('%', :query, '%')) OR " +
        "TO_CHAR(q.createdAt, 'dd/MM/yyyy HH24:MI:SS') LIKE CONCAT('%', :query, '%') OR " +
        "TO_CHAR(q.approvedAt, 'dd/MM/yyyy HH24:MI:SS') LIKE CONCAT('%', :query, '%')" +
        ")) " +
        "AND (:status is null OR :status = -1 OR q.status = :status )" +
        " " +
        " AND q.type = 1"
    )
    Page<QuotaHistoryResponse> findAllBy(Long userId, String query, Integer status, Pageable pageable);

    /**
     * Rows of every type are ordered newest first by id, so a page of size 1 returns the most
     * recent quotaAfter; the service passes PageRequest.of(0, 1) for this.
     */
    @Query("SELECT qh.quotaAfter FROM QuotaHis qh where qh.user.id = :userId ORDER BY qh.id DESC")
    Page<Integer> findEffectQuotaOfUser(Long userId, Pageable pageable);

    /**
     * Only type 1 rows are summed; SUM over no rows gives null, not 0, which is why the service
     * checks for null.
     */
    @Query("SELECT sum(q.quotaChange) FROM QuotaHis q where q.type = 1 and q.user.id = :userId")
    Long getTotalQuotaOfUser(Long userId);

    /**
     * The whole list comes back unpaged, newest row first.
     */
    @Query("SELECT qh FROM QuotaHis qh where qh.user.id = :userId and qh.status = :status and qh.type = :type ORDER BY qh.id DESC")
    List<QuotaHis> findAllByUserAndStatus(Long userId, Integer status, Integer type);
}
