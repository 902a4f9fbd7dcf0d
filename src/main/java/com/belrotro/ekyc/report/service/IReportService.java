/*
 * Report operations covering filtered per-user listings with or without paging, a chart grouped by
 * nameRepresent, yearly-by-month and single-day statistics, a dashboard for the current user, and
 * top customers for a day. ReportFilter carries the account and date-range queries, and
 * ReportStatisticsFilter carries the year or single-day ones.
 */
package com.belrotro.ekyc.report.service;

import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.report.model.dto.ReportByTypeResponse;
import com.belrotro.ekyc.report.model.dto.ReportDashboardResponse;
import com.belrotro.ekyc.report.model.dto.ReportFilter;
import com.belrotro.ekyc.report.model.dto.ReportResponse;
import com.belrotro.ekyc.report.model.dto.ReportStatisticsFilter;
import com.belrotro.ekyc.report.model.dto.ReportStatisticsPerMonth;
import com.belrotro.ekyc.report.model.dto.ReportTypeChartResponse;
import com.belrotro.ekyc.report.model.dto.TotalTransactionResponse;

import java.util.List;

public interface IReportService {

    ReportByTypeResponse<ResponseWithPageable<ReportResponse>> findByFilter(final ReportFilter request);

    ReportByTypeResponse<List<ReportTypeChartResponse>> findByFilterDisplayByChart(final ReportFilter filter);

    List<ReportResponse> findByFilterWithoutPageable(final ReportFilter reportFilter);

    List<ReportStatisticsPerMonth> reportStatisticsByEachMonthOfYear(final ReportStatisticsFilter filter);

    TotalTransactionResponse reportStatisticsByTime(final ReportStatisticsFilter reportStatisticsFilter);

    /**
     * Takes no argument, because the implementation reads the user through getCurrentUser.
     */
    ReportDashboardResponse getQuotaAndTransactionInfoOfCurrentUser();

    List<ReportResponse> findTopCustomerByDay(final ReportStatisticsFilter filter);
}
