/*
 * Calls the gateway service directly, with the mock server answering each gateway path, to check
 * how gateway JSON becomes the service's DTOs and how request objects become query strings. The
 * dashboard test traces the percent-change and chart arithmetic, the report test checks that items
 * and paging are copied, and the last test checks the order of the filter parameters in the URL.
 */
package com.belrotro.ekyc.gateway;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.queryParam;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.gateway.model.dto.GatewayBaseRequestWithPagination;
import com.belrotro.ekyc.gateway.model.dto.dashboard.GatewayDashboardDTO;
import com.belrotro.ekyc.gateway.model.dto.report.GatewayPartner;
import com.belrotro.ekyc.gateway.model.dto.report.GatewayReportRequest;
import com.belrotro.ekyc.gateway.model.dto.transaction.GatewayTransactionRequest;
import com.belrotro.ekyc.gateway.service.IGatewayService;

import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

class GatewayServiceTest extends ApiTest {
    @Autowired
    private IGatewayService gatewayService;

    /**
     * Unlike gatewayAnswers this takes any JSON body; a path with a query string must then match
     * the end of the URI exactly.
     */
    private void answer(String path, String json) {
        gateway.expect(requestTo(Matchers.endsWith(path)))
                .andRespond(withSuccess(json, MediaType.APPLICATION_JSON));
    }

    @Test
    void computesTheDashboardsPercentChangesAndCharts() {
        // Charts arrive newest month first.
        answer("/gateway/partner_dashboard", "{\"data\":{\"data\":{\"total_transaction\":4,\"total_last_transaction\":3,"
                + "\"total_success_transaction\":0,\"total_last_success_transaction\":50,\"quota\":900,\"remain\":400,"
                + "\"monthly_charts\":[{\"year_number\":2026,\"month_number\":12,\"total_success_transaction\":5,"
                + "\"total_fail_transaction\":1,\"total_revenue\":7},{\"year_number\":2026,\"month_number\":11,"
                + "\"total_success_transaction\":2,\"total_fail_transaction\":3,\"total_revenue\":4}]}}}");
        GatewayDashboardDTO dashboard = gatewayService.getPartnerDashboard();
        // Total transactions went from 3 to 4: (4 - 3) / 3 × 100 is 33.33 after rounding to two
        // places.
        assertThat(dashboard.getTotalTransactionPercentChange()).isEqualTo(33.33);
        // Success transactions fell from 50 to 0, and the expected change is 0.0.
        assertThat(dashboard.getTotalSuccessTransactionPercentChange()).isEqualTo(0.0);
        assertThat(dashboard.getQuota()).isEqualTo(900);
        assertThat(dashboard.getRemain()).isEqualTo(400);
        // The chart is reversed into oldest month first, with labels shaped as T, month, a dash
        // and year.
        assertThat(dashboard.getChartRevenueData().getLabels()).containsExactly("T11-2026", "T12-2026");
        assertThat(dashboard.getChartRevenueData().getData()).containsExactly(List.of(4, 7));
        // Visits come as two series, success then fail: 2 and 5, then 3 and 1, in month order.
        assertThat(dashboard.getChartVisitData().getData()).containsExactly(List.of(2, 5), List.of(3, 1));
        // The default mock refuses new expectations once requests have been made, so reset clears
        // the recorded call before the second answer.
        gateway.reset();
        // Previous totals of 0 give 0.0 rather than a division by zero, and a body with no quota,
        // no remain and an empty chart list still maps.
        answer("/gateway/partner_dashboard", "{\"data\":{\"data\":{\"total_transaction\":4,\"total_last_transaction\":0,"
                + "\"total_success_transaction\":2,\"total_last_success_transaction\":0,\"monthly_charts\":[]}}}");
        dashboard = gatewayService.getPartnerDashboard();
        assertThat(dashboard.getTotalTransactionPercentChange()).isEqualTo(0.0);
        assertThat(dashboard.getTotalSuccessTransactionPercentChange()).isEqualTo(0.0);
    }

    @Test
    void copiesTheReportItemsAndPaging() {
        // The request fields become page_number, page_size and scope in that order; month_number
        // is matched on its own, so its position in the URL does not matter.
        gateway.expect(requestTo(Matchers.containsString("/gateway/partner_report?page_number=2&page_size=5&scope=month")))
                .andExpect(queryParam("month_number", "12"))
                .andRespond(withSuccess("{\"data\":{\"data\":[{\"id\":9,\"reportDate\":\"2026-12-15\",\"totalTransactions\":10,"
                        + "\"totalSuccessTransactions\":8,\"totalFailureTransactions\":2,\"partnerName\":\"Shop\"}],"
                        + "\"totalElements\":6,\"totalPages\":2,\"pageNumber\":2}}", MediaType.APPLICATION_JSON));
        GatewayReportRequest request = new GatewayReportRequest();
        request.setPageNumber(2);
        request.setPageSize(5);
        request.setScope("month");
        request.setMonthNumber(12);
        GatewayPartner partner = gatewayService.getPartnerReport(request);
        // Paging comes from totalElements and pageNumber inside the outer data object.
        assertThat(partner.getTotalElements()).isEqualTo(6L);
        assertThat(partner.getPageNumber()).isEqualTo(2);
        assertThat(partner.getData()).singleElement().satisfies(item -> {
            assertThat(item.getId()).isEqualTo(9);
            assertThat(item.getTotalTransactions()).isEqualTo(10);
            assertThat(item.getTotalSuccessTransactions()).isEqualTo(8);
            assertThat(item.getTotalFailureTransactions()).isEqualTo(2);
            assertThat(item.getPartnerName()).isEqualTo("Shop");
        });
    }

    @Test
    void passesTheTransactionAndSubPartnerFiltersOn() {
        // Both expectations are set before either call, and the mock expects them in order, so
        // transactions must be fetched before sub partners.
        answer("/gateway/partner_transaction?page_number=1&page_size=10&from_time=5&to_time=9&status=1", "{\"data\":{\"data\":[]}}");
        answer("/gateway/sub_partner_mgmt?page_number=3&page_size=4", "{\"data\":{\"totalElements\":0}}");
        GatewayTransactionRequest transactions = new GatewayTransactionRequest();
        transactions.setPageNumber(1);
        transactions.setPageSize(10);
        transactions.setFromTime(5);
        transactions.setToTime(9);
        transactions.setStatus("1");
        // The gateway's JSON comes back as a map, so its data key shows through.
        assertThat(gatewayService.getPartnerTransaction(transactions)).containsKey("data");
        // With only paging set, the sub-partner URL ends page_number=3&page_size=4.
        GatewayBaseRequestWithPagination subPartners = new GatewayBaseRequestWithPagination();
        subPartners.setPageNumber(3);
        subPartners.setPageSize(4);
        assertThat(gatewayService.getSubPartner(subPartners)).containsKey("data");
        gateway.verify();
    }
}
