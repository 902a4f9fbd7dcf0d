/*
 * Serves report queries by validating the filter, turning its start and end strings into Dates,
 * calling IReportRepository and shaping the result. Per-user listings get each user's quota from
 * AccountQuotaService, and paged or chart results are wrapped with overall totals from a separate
 * sum query. Statistics and the dashboard are limited to the user from getCurrentUser, except
 * yearly statistics for admins, which cover all users.
 */
package com.belrotro.ekyc.report.service;

import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.account_quota.service.AccountQuotaService;
import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.utils.DateTimeUtils;
import com.belrotro.ekyc.quota_his.service.IQuotaHisService;
import com.belrotro.ekyc.report.model.dto.ReportByTypeResponse;
import com.belrotro.ekyc.report.model.dto.ReportDashboardResponse;
import com.belrotro.ekyc.report.model.dto.ReportFilter;
import com.belrotro.ekyc.report.model.dto.ReportResponse;
import com.belrotro.ekyc.report.model.dto.ReportStatisticsFilter;
import com.belrotro.ekyc.report.model.dto.ReportStatisticsPerMonth;
import com.belrotro.ekyc.report.model.dto.ReportTypeChartResponse;
import com.belrotro.ekyc.report.model.dto.TotalTransactionResponse;
import com.belrotro.ekyc.report.repository.IReportRepository;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ReportService extends BaseService implements IReportService {

    private final IReportRepository reportRepository;
    private final IQuotaHisService quotaHisService;
    private final AccountQuotaService accountQuotaService;

    public ReportService(IReportRepository reportRepository,
                         IQuotaHisService quotaHisService, AccountQuotaService accountQuotaService) {
        this.reportRepository = reportRepository;
        this.quotaHisService = quotaHisService;
        this.accountQuotaService = accountQuotaService;
    }

    @Override
    public ReportByTypeResponse<ResponseWithPageable<ReportResponse>> findByFilter(ReportFilter filter) {
        validateRequest(filter);

        // Filter pages start at 1 but PageRequest is zero-based, so page 1 becomes index 0. A page
        // below 1 or a limit below 1 makes PageRequest.of throw IllegalArgumentException.
        PageRequest pageRequest = PageRequest.of(filter.getPage() - 1, filter.getLimit());
        Date from = DateTimeUtils.parseToDate(filter.getStart());
        Date to = DateTimeUtils.parseToDate(filter.getEnd());

        Page<ReportResponse> reportResponses = reportRepository.findByFilter(
                filter.getAccount(),
                from,
                to,
                pageRequest
        );

        // Collects only the ids of users on this page, so the quota lookup is limited to the rows
        // actually returned.
        List<Long> userIds = reportResponses.stream()
                .map(ReportResponse::getUserId)
                .collect(Collectors.toList());
        // Quotas are written onto the page's items before the page is wrapped into the response
        // below.
        setQuotaForUser(userIds, reportResponses);

        // Totals cover the whole filter, not just the current page, and leave out the listing's
        // channelId condition.
        TotalTransactionResponse totalTransactionResponse = TotalTransactionResponse.orElseDefault(
                reportRepository.countTotalTransactionByFilter(filter.getAccount(), from, to)
        );
        return new ReportByTypeResponse<>(totalTransactionResponse.getTotalTransaction(),
                totalTransactionResponse.getTotalSuccessTransaction(),
                ResponseWithPageable.fromPageable(reportResponses));
    }

    /**
     * Rejects the request with HTTP 400 and the message key report.error.invalid-time when
     * ReportFilter.isValid returns false. Every filter-based method calls this first.
     */
    private void validateRequest(ReportFilter filter) {
        if (!filter.isValid()) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "report.error.invalid-time");
        }
    }

    @Override
    public ReportByTypeResponse<List<ReportTypeChartResponse>> findByFilterDisplayByChart(ReportFilter filter) {
        validateRequest(filter);
        Date from = DateTimeUtils.parseToDate(filter.getStart());
        Date to = DateTimeUtils.parseToDate(filter.getEnd());
        TotalTransactionResponse totalTransactionResponse = TotalTransactionResponse.orElseDefault(
                reportRepository.countTotalTransactionByFilter(filter.getAccount(),
                        from,
                        to)
        );
        List<ReportTypeChartResponse> reportTypeChartResponses = reportRepository.findByFilterDisplayTypeChart(filter.getAccount(),
                from,
                to
        );
        return new ReportByTypeResponse<>(totalTransactionResponse.getTotalTransaction(),
                totalTransactionResponse.getTotalSuccessTransaction(),
                reportTypeChartResponses);
    }

    @Override
    public List<ReportResponse> findByFilterWithoutPageable(ReportFilter filter) {
        validateRequest(filter);
        Date from = DateTimeUtils.parseToDate(filter.getStart());
        Date to = DateTimeUtils.parseToDate(filter.getEnd());
        List<ReportResponse> reportResponses = reportRepository.findByFilterWithoutPageable(filter.getAccount(), from, to);

        List<Long> userIds = reportResponses.stream()
                .map(ReportResponse::getUserId)
                .collect(Collectors.toList());
        setQuotaForUser(userIds, reportResponses);
        return reportResponses;
    }

    /**
     * Fetches the quotas for all given ids in one call, then sets each response's quota by userId,
     * using 0 when the map has no entry. The responses are changed in place.
     */
    private void setQuotaForUser(List<Long> userIds, Iterable<ReportResponse> reportResponses) {
        Map<Long, Integer> quotaOfUserIds = accountQuotaService.findQuotaOfUserIds(userIds);
        for (ReportResponse response : reportResponses) {
            Integer quota = quotaOfUserIds.get(response.getUserId());
            response.setQuota(Objects.isNull(quota) ? 0 : quota);
        }
    }

    @Override
    public List<ReportStatisticsPerMonth> reportStatisticsByEachMonthOfYear(ReportStatisticsFilter filter) {
        // For admins userId stays null, which the query reads as all users, while anyone else gets
        // only their own reports.
        Long userId = null;
        if (!filter.isAdmin()) {
            userId = getCurrentUser().getId();
        }
        List<ReportStatisticsPerMonth> reportStatisticsPerMonthOfResponse = reportRepository
                .reportStatisticsByEachMonthOfYear(userId, filter.getYear());
        Set<Integer> months = reportStatisticsPerMonthOfResponse.stream()
                .map(ReportStatisticsPerMonth::getMonth)
                .collect(Collectors.toSet());
        // Adds a zero row for each month from 1 to 12 that the query did not return, then sorts by
        // month, so the result always has twelve entries. For example, rows for only months 3 and
        // 7 gain ten zero rows.
        for (int i = 0; i < 12; i++) {
            if (!months.contains(i + 1)) {
                reportStatisticsPerMonthOfResponse.add(new ReportStatisticsPerMonth(i + 1, 0L, 0L));
            }
        }
        reportStatisticsPerMonthOfResponse.sort(Comparator.comparing(ReportStatisticsPerMonth::getMonth));
        return reportStatisticsPerMonthOfResponse;
    }

    @Override
    public TotalTransactionResponse reportStatisticsByTime(ReportStatisticsFilter reportStatisticsFilter) {
        // Sums the current user's reports between the start and the end of the day given by the
        // filter's time.
        User currentUser = this.getCurrentUser();
        return reportRepository.reportStatisticsByTime(
                currentUser.getId(),
                DateTimeUtils.getStartTimeOfDate(reportStatisticsFilter.getTime()),
                DateTimeUtils.getEndTimeOfDate(reportStatisticsFilter.getTime())
        );
    }

    @Override
    public ReportDashboardResponse getQuotaAndTransactionInfoOfCurrentUser() {
        User currentUser = this.getCurrentUser();
        Long userId = currentUser.getId();
        LocalDate now = LocalDate.now();
        int month = now.getMonthValue();
        int year = now.getYear();
        // minusMonths rolls the year back when needed, so in January the comparison month is
        // December of the previous year.
        LocalDate lastMonth = now.minusMonths(1);
        TotalTransactionResponse totalTransaction = TotalTransactionResponse.orElseDefault(reportRepository.getReportStatisticsByMonth(userId, month, year));
        TotalTransactionResponse totalLastTransaction =
                TotalTransactionResponse.orElseDefault(reportRepository.getReportStatisticsByMonth(userId,
                        lastMonth.getMonthValue(), lastMonth.getYear()));

        // Computes the percent change from last month to this month, set to 0 when last month had
        // no transactions so that nothing is divided by zero. For example, last month 40 and this
        // month 50 gives (50-40)/40*100 = 25.0, and this month 30 gives -25.0.
        double totalTransactionPercentChange = totalLastTransaction.getTotalTransaction() == 0 ?
                0 : ((double) (totalTransaction.getTotalTransaction() - totalLastTransaction.getTotalTransaction()) / totalLastTransaction.getTotalTransaction()) * 100;
        // Rounds to two decimals: 33.3333 becomes round(3333.33) = 3333, which divided by 100
        // gives 33.33.
        totalTransactionPercentChange = ((double) Math.round(totalTransactionPercentChange * 100)) / 100;

        double totalSuccessTransactionPercentChange = totalLastTransaction.getTotalSuccessTransaction() == 0 ?
                0 : ((double) (totalTransaction.getTotalSuccessTransaction() - totalLastTransaction.getTotalSuccessTransaction()) / totalLastTransaction.getTotalSuccessTransaction()) * 100;
        totalSuccessTransactionPercentChange = ((double) Math.round(totalSuccessTransactionPercentChange * 100)) / 100;

        // Both quota values stay 0 when the user has no AccountQuota record.
        int effectQuotaOfUser = 0;
        long totalQuota = 0;
        AccountQuota accountQuota = accountQuotaService.findByUserAndTypeId(userId);
        if (accountQuota != null) {
            totalQuota = accountQuota.getTotalQuota();
            effectQuotaOfUser = accountQuota.getQuota();
        }
        return new ReportDashboardResponse(totalQuota, effectQuotaOfUser, totalTransaction.getTotalTransaction(),
                totalTransaction.getTotalSuccessTransaction(), totalTransactionPercentChange,
                totalSuccessTransactionPercentChange);
    }

    @Override
    public List<ReportResponse> findTopCustomerByDay(ReportStatisticsFilter filter) {
        Date startTimeOfDate = DateTimeUtils.getStartTimeOfDate(filter.getTime());
        Date endTimeOfDate = DateTimeUtils.getEndTimeOfDate(filter.getTime());
        // Takes the first five rows of the database ordering, by total and then by success count,
        // and re-sorts only those five with ReportResponse::compare before returning them.
        return reportRepository.findTopCustomerByDay(startTimeOfDate, endTimeOfDate, PageRequest.of(0, 5))
                .stream()
                .sorted(ReportResponse::compare)
                .collect(Collectors.toList());
    }
}
