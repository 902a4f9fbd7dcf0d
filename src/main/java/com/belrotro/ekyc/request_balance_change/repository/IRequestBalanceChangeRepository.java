/*
 * Spring Data JPA repository for RequestBalanceChange, with a paged search that projects rows
 * straight into RequestBalanceChangeResponse and a lookup of one user's requests by status. The
 * service runs both listing endpoints through the search and uses the status lookup to block a
 * second pending request for the same user.
 */
package com.belrotro.ekyc.request_balance_change.repository;

import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeResponse;
import com.belrotro.ekyc.request_balance_change.model.entity.RequestBalanceChange;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * In findAllBy the quotas are cast to text, so a query of "50" matches a quotaChange of 1500, and
 * both timestamps are matched as dd/MM/yyyy HH24:MI:SS text without lower-casing. A status of -1
 * or null returns every status. The selected columns must stay in the same order as the arguments
 * of the RequestBalanceChangeResponse constructor.
 */
@Repository
public interface IRequestBalanceChangeRepository extends JpaRepository<RequestBalanceChange, Long> {

    /**
     * Inner joins drop any request whose user has no merchantInfo. A null userId lists all users.
     * The query text and the columns are both lower-cased, so text matches case-insensitively.
     */
    @Query("SELECT new com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeResponse(q.id, mi.name, u.username, q.totalQuotaBefore, q.quotaChange, q.totalQuotaAfter, q.createdAt, q.documentId, q.createdBy, q.status, q.approvedBy, q.approvedAt, q.reason) " +
            "from RequestBalanceChange q " +
            "JOIN q.user u " +
            "join u.merchantInfo mi " +
            "WHERE (:userId is null or q.user.id = :userId) " +
            "AND ((:query is null or LOWER(q.user.username) LIKE LOWER(CONCAT('%', :query, '%')) " +
            "OR LOWER(q.user.merchantInfo.name) LIKE LOWER(CONCAT('%', :query, '%')) " +
            "OR LOWER(q.createdBy) LIKE LOWER(CONCAT('%', :query, '%')) " +
            "OR LOWER(q.approvedBy) LIKE LOWER(CONCAT('%', :query, '%')) " +
            "OR LOWER(q.documentId) LIKE LOWER(CONCAT('%', :query, '%')) " +
            "OR LOWER(CAST(q.totalQuotaBefore AS string)) LIKE LOWER(CONCAT('%', :query, '%')) " +
            "OR LOWER(CAST(q.quotaChange AS string)) LIKE LOWER(CONCAT('%', :query, '%')) " +
            "OR LOWER(CAST(q.totalQuotaAfter AS string)) LIKE LOWER(CONCAT('%', :query, '%')) " +
            "OR TO_CHAR(q.createdAt, 'dd/MM/yyyy HH24:MI:SS') LIKE CONCAT('%', :query, '%') " +
            "OR TO_CHAR(q.approvedAt, 'dd/MM/yyyy HH24:MI:SS') LIKE CONCAT('%', :query, '%'))) " +
            "AND (:status is null OR :status = -1 OR q.status = :status )")
    Page<RequestBalanceChangeResponse> findAllBy(Long userId, String query, Integer status, Pageable pageable);

    /**
     * Returns newest first by id; create passes the PENDING value and treats any result as a
     * conflict.
     */
    @Query("SELECT qh FROM RequestBalanceChange qh where qh.user.id = :userId and qh.status = :status ORDER BY qh.id DESC")
    List<RequestBalanceChange> findAllByUserAndStatus(Long userId, Integer status);
}
