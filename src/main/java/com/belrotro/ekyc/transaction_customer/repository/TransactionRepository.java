/*
 * Spring Data JPA repository for Transaction entities, keyed by Long, whose paged JPQL searches
 * share one filter convention: a status or verificationResults of null or -1 drops that filter,
 * and a null query drops the text match. The date filters compare the integer column
 * createdDateInt, so callers pass dates in that same integer form. Callers supply a Pageable for
 * page size and sorting. The last two queries fetch a single third-party error message and count
 * the current calendar month's transactions, optionally by status.
 */
package com.belrotro.ekyc.transaction_customer.repository;

import com.belrotro.ekyc.transaction_customer.model.Transaction;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TransactionRepository extends JpaRepository<Transaction, Long> {
    /**
     * The range is inclusive at both ends; the first branch only restates the single-day case,
     * since fromDate equal to toDate already makes the range one value. The text filter is a
     * substring match on account and merchantName ignoring case, and on the three ID columns
     * keeping case; for example query "ab" matches account "XABY", but matches transIdSystem only
     * if it contains lowercase "ab".
     */
    @Query(value = "SELECT t FROM Transaction t WHERE ((:fromDate = :toDate AND t.createdDateInt = :toDate) OR (t.createdDateInt >= :fromDate AND t.createdDateInt <= :toDate)) AND (:status IS NULL OR :status = -1 OR t.status = :status) AND (:verificationResults IS NULL OR :verificationResults = -1 OR t.verificationResults = :verificationResults) AND ((:query IS NULL OR LOWER(t.account) LIKE LOWER(concat('%', :query, '%'))) OR (:query IS NULL OR t.transIdMerchant LIKE concat('%', :query, '%')) OR (:query IS NULL OR LOWER(t.merchantName) LIKE LOWER(concat('%', :query, '%'))) OR (:query IS NULL OR t.transIdThirdParty LIKE concat('%', :query, '%')) OR (:query IS NULL OR t.transIdSystem LIKE concat('%', :query, '%')))")
    Page<Transaction> getTransaction(@Param("fromDate") Integer fromDate, @Param("toDate") Integer toDate, @Param("status") Integer status, @Param("verificationResults") Integer verificationResults, @Param("query") String query, Pageable pageable);

    /**
     * Same filters as getTransaction but fixed to the one day toDate; when query is null every
     * text branch is true, so only date, status and result narrow the page.
     */
    @Query(value = "SELECT t FROM Transaction t WHERE (t.createdDateInt = :toDate) AND (:status IS NULL OR :status = -1 OR t.status = :status) AND (:verificationResults IS NULL OR :verificationResults = -1 OR t.verificationResults = :verificationResults) AND ((:query IS NULL OR LOWER(t.account) LIKE LOWER(CONCAT('%', :query, '%'))) OR (:query IS NULL OR t.transIdSystem LIKE CONCAT('%', :query, '%')) OR (:query IS NULL OR LOWER(t.merchantName) LIKE LOWER(CONCAT('%', :query, '%'))) OR (:query IS NULL OR t.transIdThirdParty LIKE CONCAT('%', :query, '%')) OR (:query IS NULL OR t.transIdMerchant LIKE CONCAT('%', :query, '%')))")
    Page<Transaction> getTransactionByDate(@Param("toDate") Integer toDate, @Param("status") Integer status, @Param("verificationResults") Integer verificationResults, @Param("query") String query, Pageable pageable);

    //select transaction filter by userId
    @Query(value = "SELECT t FROM Transaction t WHERE t.createdDateInt >= :fromDate AND t.createdDateInt <= :toDate " +
            "  AND (:status IS NULL OR :status = -1 OR t.status = :status) " +
            "  AND (:verificationResults IS NULL OR :verificationResults = -1 OR t.verificationResults = :verificationResults) " +
            "  AND (:userId IS NULL OR t.userId = :userId) " +
            "  AND ((:query IS NULL OR t.transIdMerchant LIKE CONCAT('%', :query, '%')) " +
            " OR (:query IS NULL OR LOWER(t.account) LIKE LOWER(CONCAT('%', :query, '%'))) " +
            " OR (:query IS NULL OR LOWER(t.merchantName) LIKE LOWER(CONCAT('%', :query, '%'))) " +
            " OR (:query IS NULL OR t.transIdThirdParty LIKE CONCAT('%', :query, '%')) " +
            " OR (:query IS NULL OR t.transIdSystem LIKE CONCAT('%', :query, '%')))")
    Page<Transaction> getTransactionByIdUser(@Param("fromDate") Integer fromDate, @Param("toDate") Integer toDate,
                                             @Param("status") Integer status,
                                             @Param("verificationResults") Integer verificationResults, @Param("query") String query,
                                             @Param("userId") Integer userId, Pageable pageable);

    /**
     * Selects just the error message column; Spring Data returns null when no row has this ID and
     * fails when more than one does.
     */
    @Query("SELECT t.thirdPartyErrorMessage FROM Transaction t WHERE t.transIdThirdParty = :id")
    String findByTranIdThirdParty(String id);

    // tổng giao dịch trong 1 tháng
    @Query(value = "SELECT COUNT(t) FROM Transaction t WHERE MONTH(t.createdAt) = MONTH(CURRENT_DATE) AND YEAR(t.createdAt) = YEAR(CURRENT_DATE) AND (:status IS NULL OR :status = -1 OR t.status = :status)")
    Long countTransactionInMonth(@Param("status") Integer status);

}
