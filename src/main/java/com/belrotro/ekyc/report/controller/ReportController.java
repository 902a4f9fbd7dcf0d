/*
 * REST endpoints under /v1/reports that bind query parameters into ReportFilter or
 * ReportStatisticsFilter, delegate to IReportService, and wrap each result in Result.success. Only
 * the root endpoint branches, choosing a table or a chart result from the filter type.
 */
package com.belrotro.ekyc.report.controller;

import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.report.model.dto.ReportFilter;
import com.belrotro.ekyc.report.model.dto.ReportStatisticsFilter;
import com.belrotro.ekyc.report.service.IReportService;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/reports")
public class ReportController {

    private final IReportService reportService;

    public ReportController(IReportService reportService) {
        this.reportService = reportService;
    }

    /**
     * Example: type=table returns findByFilter's result; type=chart, any other value, or no type
     * at all goes to findByFilterDisplayByChart. Calling equals on the constant keeps a null type
     * from throwing.
     */
    @GetMapping(value = {"/"})
    public Result<?> filterReports(ReportFilter filter) {
        if("table".equals(filter.getType())) {
            return Result.success(reportService.findByFilter(filter));
        }

        return Result.success(reportService.findByFilterDisplayByChart(filter));
    }

    /**
     * Same filter as the root endpoint, but always calls the unpaged query whatever the type.
     */
    @GetMapping(value = {"/export-csv"})
    public Result<?> findByFilterWithoutPageable(ReportFilter filter) {
        return Result.success(reportService.findByFilterWithoutPageable(filter));
    }

    @GetMapping(value = {"/statistics"})
    public Result<?> reportStatisticsByEachMonthOfYear(ReportStatisticsFilter filter) {
        return Result.success(reportService.reportStatisticsByEachMonthOfYear(filter));
    }

    /**
     * Takes no parameters, so any scoping to the caller happens inside the service.
     */
    @GetMapping(value = {"/dashboard"})
    public Result<?> getDashboardInfoOfCurrentUser() {
        return Result.success(reportService.getQuotaAndTransactionInfoOfCurrentUser());
    }

    @GetMapping(value = {"/statistics-by-time"})
    public Result<?> reportStatisticsByTimeOfCurrentUser(ReportStatisticsFilter filter) {
        return Result.success(reportService.reportStatisticsByTime(filter));
    }

    @GetMapping(value = {"/statistics-top-customer"})
    public Result<?> findTopCustomerByDay(ReportStatisticsFilter filter) {
        return Result.success(reportService.findTopCustomerByDay(filter));
    }
}
