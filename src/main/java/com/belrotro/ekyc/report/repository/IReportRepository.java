/*
 * Read-only JPQL aggregate queries over Report rows, each summing totalTransaction and
 * totalSuccessTransaction into a DTO built through its constructor. Most of them share one filter:
 * an optional account text matched as a case-insensitive substring of the username, merchant name
 * or merchant phone, plus optional inclusive from and to bounds on createdAt. Each condition is
 * skipped when its parameter is null. ReportService adds paging, quota lookups, zero-filled months
 * and overall totals on top of these.
 */
package com.belrotro.ekyc.report.repository;

import com.belrotro.ekyc.report.model.dto.ReportResponse;
import com.belrotro.ekyc.report.model.dto.ReportStatisticsPerMonth;
import com.belrotro.ekyc.report.model.dto.ReportTypeChartResponse;
import com.belrotro.ekyc.report.model.dto.TotalTransactionResponse;
import com.belrotro.ekyc.report.model.entity.Report;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IReportRepository extends JpaRepository<Report, Long> {

    /**
     * Returns one row of sums per user whose channelId is 1, ordered by highest total and then by
     * highest success count, and paged by the given Pageable. If account, from and to are all
     * null, every such user is returned. For example, account "abc" matches the username "xABCy".
     */
    @Query("SELECT new com.belrotro.ekyc.report.model.dto.ReportResponse(" +
            "r.user.id, " +
            "r.user.username, " +
            "r.user.merchantInfo.name, " +
            "r.user.merchantInfo.taxId, " +
            "r.user.merchantInfo.phone, " +
            "r.user.merchantInfo.paymentType, " +
            "SUM(r.totalTransaction), " +
            "SUM(r.totalSuccessTransaction)) " +
            "FROM Report r " +
            "WHERE r.user.channelId = 1 AND " +
            "((:account is null OR " +
            "LOWER(r.user.username) LIKE LOWER(CONCAT('%', :account, '%')) OR " +
            "LOWER(r.user.merchantInfo.name) LIKE LOWER(CONCAT('%', :account, '%')) OR " +
            "LOWER(r.user.merchantInfo.phone) LIKE LOWER(CONCAT('%', :account, '%')))) AND " +
            "((cast(:from as date) is null) OR r.createdAt >= :from) AND " +
            "((cast(:to as date) is null) OR r.createdAt <= :to) " +
            "GROUP BY r.user.id, r.user.username, r.user.status, r.user.merchantInfo.name, " +
            "r.user.merchantInfo.taxId, r.user.merchantInfo.phone, r.user.merchantInfo.paymentType " +
            "ORDER BY SUM(r.totalTransaction) DESC, SUM(r.totalSuccessTransaction) DESC")
    Page<ReportResponse> findByFilter(@Param("account") String account,
                                      @Param("from") Date from,
                                      @Param("to") Date to,
                                      Pageable pageable);

    /**
     * Uses the same selection, filter and ordering as findByFilter, but returns every matching row
     * in one list with no paging.
     */
    @Query("SELECT NEW com.belrotro.ekyc.report.model.dto.ReportResponse(" +
            "r.user.id, " +
            "r.user.username, " +
            "r.user.merchantInfo.name, " +
            "r.user.merchantInfo.taxId, " +
            "r.user.merchantInfo.phone, " +
            "r.user.merchantInfo.paymentType, " +
            "SUM(r.totalTransaction), " +
            "SUM(r.totalSuccessTransaction)) " +
            "FROM Report r " +
            "WHERE r.user.channelId = 1 AND " +
            "((:account IS NULL OR " +
            "LOWER(r.user.username) LIKE LOWER(CONCAT('%', :account, '%')) OR " +
            "LOWER(r.user.merchantInfo.name) LIKE LOWER(CONCAT('%', :account, '%')) OR " +
            "LOWER(r.user.merchantInfo.phone) LIKE LOWER(CONCAT('%', :account, '%')))) AND " +
            "((cast(:from as date) IS NULL ) OR r.createdAt >= :from) AND " +
            "((cast(:to as date) IS NULL ) OR r.createdAt <= :to) " +
            "GROUP BY r.user.id, r.user.username, r.user.merchantInfo.name, " +
            "r.user.merchantInfo.taxId, r.user.merchantInfo.phone, r.user.merchantInfo.paymentType " +
            "ORDER BY SUM(r.totalTransaction) DESC, SUM(r.totalSuccessTransaction) DESC ")
    List<ReportResponse> findByFilterWithoutPageable(@Param("account") String account,
                                                     @Param("from") Date from,
                                                     @Param("to") Date to);

    /**
     * Gives overall sums for the same account and date filter but without the channelId condition,
     * so these totals can include users that the per-user listing leaves out. The query has no
     * GROUP BY, so it always yields one row. When nothing matches, both sums are null.
     */
    @Query("SELECT NEW com.belrotro.ekyc.report.model.dto.TotalTransactionResponse(" +
            "SUM(r.totalTransaction), " +
            "SUM(r.totalSuccessTransaction)) " +
            "FROM Report r " +
            "WHERE ((:account IS NULL OR " +
            "LOWER(r.user.username) LIKE LOWER(CONCAT('%', :account, '%')) OR " +
            "LOWER(r.user.merchantInfo.name) LIKE LOWER(CONCAT('%', :account, '%')) OR " +
            "LOWER(r.user.merchantInfo.phone) LIKE LOWER(CONCAT('%', :account, '%')))) AND " +
            "((cast(:from as date) IS NULL ) OR r.createdAt >= :from) AND " +
            "((cast(:to as date) IS NULL ) OR r.createdAt <= :to)")
    TotalTransactionResponse countTotalTransactionByFilter(@Param("account") String account,
                                                           @Param("from") Date from,
                                                           @Param("to") Date to);

    /**
     * Returns monthly sums for one calendar year, one row per month that has reports, ordered by
     * month number. A null userId sums over all users. Months without reports are absent from the
     * result.
     */
    @Query("SELECT new com.belrotro.ekyc.report.model.dto.ReportStatisticsPerMonth(" +
            "EXTRACT(MONTH FROM r.createdAt)," +
            " sum(r.totalTransaction) ," +
            " sum(r.totalSuccessTransaction)) " +
            " FROM Report r WHERE (:userId is null OR r.user.id = :userId) AND " +
            " EXTRACT(YEAR FROM r.createdAt) = :year " +
            "GROUP BY EXTRACT(MONTH FROM r.createdAt) ORDER BY EXTRACT(MONTH FROM r.createdAt)")
    List<ReportStatisticsPerMonth> reportStatisticsByEachMonthOfYear(Long userId, Integer year);

    /**
     * Returns sums for one user, who is required here, between the optional inclusive createdAt
     * bounds. When no rows match, both sums come back null, and ReportService returns this object
     * with no default applied.
     */
    @Query("SELECT new com.belrotro.ekyc.report.model.dto.TotalTransactionResponse(" +
            "sum(r.totalTransaction) ," +
            " sum(r.totalSuccessTransaction)) FROM Report r " +
            "WHERE r.user.id = :userId " +
            "AND ((cast(:from as date) is null ) OR r.createdAt >= :from) " +
            "AND ((cast(:to as date) is null ) OR r.createdAt <= :to)")
    TotalTransactionResponse reportStatisticsByTime(Long userId, Date from, Date to);

    /**
     * Returns sums grouped by the merchant's nameRepresent for the shared account and date filter,
     * with no channelId condition and no ordering. Users that share a nameRepresent are merged
     * into a single row.
     */
    @Query("SELECT NEW com.belrotro.ekyc.report.model.dto.ReportTypeChartResponse(" +
            "r.user.merchantInfo.nameRepresent," +
            " SUM(r.totalTransaction), " +
            "SUM(r.totalSuccessTransaction)) " +
            "FROM Report r " +
            "WHERE ((:account IS NULL OR " +
            "LOWER(r.user.username) LIKE LOWER(CONCAT('%', :account, '%')) OR " +
            "LOWER(r.user.merchantInfo.name) LIKE LOWER(CONCAT('%', :account, '%')) OR " +
            "LOWER(r.user.merchantInfo.phone) LIKE LOWER(CONCAT('%', :account, '%')))) AND " +
            "((cast(:from as date) IS NULL ) OR r.createdAt >= :from) AND " +
            "((cast(:to as date) IS NULL ) OR r.createdAt <= :to) " +
            "GROUP BY r.user.merchantInfo.nameRepresent")
    List<ReportTypeChartResponse> findByFilterDisplayTypeChart(String account, Date from, Date to);

    /**
     * Returns sums for one user in one calendar month, using the database MONTH and YEAR functions
     * on createdAt, where month runs from 1 to 12. There is no GROUP BY, so a month without
     * reports gives one row with null sums.
     */
    @Query("SELECT new com.belrotro.ekyc.report.model.dto.TotalTransactionResponse(" +
            "SUM(r.totalTransaction), " +
            "SUM(r.totalSuccessTransaction)) " +
            "FROM Report r " +
            "WHERE r.user.id = :userId AND " +
            "FUNCTION('MONTH', r.createdAt) = :month AND " +
            "FUNCTION('YEAR', r.createdAt) = :year")
    TotalTransactionResponse getReportStatisticsByMonth(@Param("userId") Long userId,
                                                        @Param("month") Integer month,
                                                        @Param("year") Integer year);

    /**
     * Returns sums per pair of merchant name and nameRepresent for users whose channelId is 1,
     * inside the date bounds, highest total first. This query takes no account filter.
     */
    @Query("select new com.belrotro.ekyc.report.model.dto.ReportResponse(" +
            "r.user.merchantInfo.nameRepresent, " +
            "r.user.merchantInfo.name, " +
            "SUM(r.totalTransaction), " +
            "SUM(r.totalSuccessTransaction)) " +
            "from Report r " +
            "where r.user.channelId = 1 " +
            "AND ((cast(:from as date) is null ) OR r.createdAt >= :from) " +
            "AND ((cast(:to as date) is null ) OR r.createdAt <= :to) " +
            "GROUP BY r.user.merchantInfo.name, r.user.merchantInfo.nameRepresent " +
            "ORDER BY SUM(r.totalTransaction) DESC , SUM(r.totalSuccessTransaction) DESC")
    Page<ReportResponse> findTopCustomerByDay(@Param("from") Date from,
                                              @Param("to") Date to,
                                              Pageable pageable);
}
