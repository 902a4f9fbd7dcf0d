/*
 * Forwards eKYC partner queries and quota changes to a remote gateway over HTTP through the
 * injected RestTemplate, each method building its URL from the configured base URL plus a fixed
 * path. Read operations send GET with paging and filter values as query parameters, while the
 * quota operations POST the request object as a JSON body. The sub-partner, transaction and quota
 * methods return the gateway's response body unchanged. The dashboard and report methods reshape
 * the body instead: the dashboard gains rounded percentage changes and chart series, and report
 * rows are copied through ModelMapper. The only fields are the injected ones, and no method stores
 * state, so calls may come in any order.
 */
package com.belrotro.ekyc.gateway.service;

import com.belrotro.ekyc.gateway.model.dto.GatewayBaseRequestWithPagination;
import com.belrotro.ekyc.gateway.model.dto.dashboard.GatewayChartDTO;
import com.belrotro.ekyc.gateway.model.dto.dashboard.GatewayChartData;
import com.belrotro.ekyc.gateway.model.dto.dashboard.GatewayDashboard;
import com.belrotro.ekyc.gateway.model.dto.dashboard.GatewayDashboardDTO;
import com.belrotro.ekyc.gateway.model.dto.dashboard.GatewayDashboardResponse;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaApproveRequest;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaChangeRequest;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.gateway.model.dto.quota_vmg.GatewayQuotaApproveVMGRequest;
import com.belrotro.ekyc.gateway.model.dto.quota_vmg.GatewayQuotaChangeVMGRequest;
import com.belrotro.ekyc.gateway.model.dto.report.GatewayPartner;
import com.belrotro.ekyc.gateway.model.dto.report.GatewayReportData;
import com.belrotro.ekyc.gateway.model.dto.report.GatewayReportRequest;
import com.belrotro.ekyc.gateway.model.dto.report.GatewayReportResponse;
import com.belrotro.ekyc.gateway.model.dto.sub_partner.GatewaySubPartnerResponse;
import com.belrotro.ekyc.gateway.model.dto.transaction.GatewayTransactionRequest;
import com.belrotro.ekyc.gateway.model.dto.transaction.GatewayTransactionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class GatewayService implements IGatewayService {
    private static final Logger log = LogManager.getLogger(GatewayService.class);
    /**
     * Prefixed to every endpoint path; because each path begins with a slash, a base value ending
     * in '/' would produce a double slash in the URL.
     */
    @Value("${api.gateway.base.url}")
    private String gatewayBaseUrl;
    @Autowired
    private RestTemplate restTemplate;
    @Override
    public GatewaySubPartnerResponse getSubPartner(GatewayBaseRequestWithPagination request) {

        String url = gatewayBaseUrl + "/gateway/sub_partner_mgmt";
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url)
                .queryParam("page_number", request.getPageNumber())
                .queryParam("page_size", request.getPageSize());
        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_JSON);

        // A header-only entity: the GET requests in this class carry no body, only the JSON
        // content type.
        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        String urlWithParams = builder.toUriString();

        ResponseEntity<GatewaySubPartnerResponse> response = restTemplate.exchange(urlWithParams, HttpMethod.GET, requestEntity, GatewaySubPartnerResponse.class);
        return response.getBody();
    }

    @Override
    public GatewayDashboardDTO getPartnerDashboard() {
        String url = gatewayBaseUrl + "/gateway/partner_dashboard";

        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        ResponseEntity<GatewayDashboardResponse> response = restTemplate.exchange(url, HttpMethod.GET, requestEntity, GatewayDashboardResponse.class);

        GatewayDashboardResponse gatewayDashboardResponse = response.getBody();
        // Logs the whole ResponseEntity, so the status and headers appear alongside the body.
        log.info("GatewayDashboard:" + response);

        GatewayDashboardDTO gatewayDashboardDTO = new GatewayDashboardDTO();
        if (gatewayDashboardResponse != null) {
            GatewayDashboard gatewayDashboard = gatewayDashboardResponse.getData();

            // Calculate totalTransactionPercentChange
            double totalDiff = (gatewayDashboard.getData().getTotalTransaction()  - gatewayDashboard.getData().getTotalLastTransaction());
            // Division is on doubles, so a previous total of 0 yields Infinity or NaN rather than
            // an exception, and the check on the next line discards that result. Example: current
            // 100, previous 300 gives -200/300 = -0.6667, times 100 = -66.666…, which the rounding
            // below turns into -66.67; current 150, previous 120 gives 30/120 = 0.25, or 25.0.
            double totalDiffPercent = totalDiff / gatewayDashboard.getData().getTotalLastTransaction();
            // When the current or the previous total is 0 the change is reported as 0.00.
            double totalTransactionPercentChange = gatewayDashboard.getData().getTotalTransaction() == 0 || gatewayDashboard.getData().getTotalLastTransaction() == 0 ? 0.00 : totalDiffPercent * 100.00;
            // Round to 2 decimal places
            totalTransactionPercentChange = Math.round(totalTransactionPercentChange * 100.0) / 100.0;

            // Calculate totalSuccessTransactionPercentChange
            double totalSuccessDiff = (gatewayDashboard.getData().getTotalSuccessTransaction() - gatewayDashboard.getData().getTotalLastSuccessTransaction());
            // Same derivation as the total change, applied to successful transactions; a previous
            // success count of 0 again produces Infinity or NaN, which the following check
            // replaces.
            double totalSuccessDiffPercent = totalSuccessDiff / gatewayDashboard.getData().getTotalLastSuccessTransaction();
            // Same rule as the total: a current or previous success count of 0 reports 0.00.
            double totalSuccessTransactionPercentChange = gatewayDashboard.getData().getTotalSuccessTransaction() == 0 || gatewayDashboard.getData().getTotalLastSuccessTransaction() == 0 ? 0.00 : totalSuccessDiffPercent * 100.00;
            // Round to 2 decimal places
            totalSuccessTransactionPercentChange = Math.round(totalSuccessTransactionPercentChange * 100.0) / 100.0;

            // Quota, remain and both current totals are copied unchanged; only the two percentage
            // fields are computed in this method.
            gatewayDashboardDTO.setQuota(gatewayDashboard.getData().getQuota());
            gatewayDashboardDTO.setRemain(gatewayDashboard.getData().getRemain());
            gatewayDashboardDTO.setTotalTransaction(gatewayDashboard.getData().getTotalTransaction());
            gatewayDashboardDTO.setTotalTransactionPercentChange(totalTransactionPercentChange);
            gatewayDashboardDTO.setTotalSuccessTransaction(gatewayDashboard.getData().getTotalSuccessTransaction());
            gatewayDashboardDTO.setTotalSuccessTransactionPercentChange(totalSuccessTransactionPercentChange);
            //set Chart Data
            GatewayChartDTO chartRevenueData = new GatewayChartDTO();
            // Each GatewayChartDTO is filled with a label list plus one integer list per series;
            // revenue uses one series and visits use two.
            GatewayChartDTO chartVisitData = new GatewayChartDTO();
            // Add for Chart Revenue (revenue)
            chartRevenueData.getData().add(new ArrayList<Integer>());
            // Add for Chart Visit Data (Success, Failed)
            chartVisitData.getData().add(new ArrayList<Integer>());
            // The series lists must exist before the loop because it appends by index: revenue at
            // 0, successes at 0 and failures at 1 of the visit chart. A missing list would make
            // get(1) throw IndexOutOfBoundsException.
            chartVisitData.getData().add(new ArrayList<Integer>());

            // Both charts receive the same label for each entry in the same order, so label i
            // matches value i in every series; an empty list leaves labels and series empty.
            List<GatewayChartData> monthlyCharts = gatewayDashboard.getData().getMonthlyCharts();
            // Loop from end to start of monthlyCharts list
            for (int i = monthlyCharts.size() - 1; i >= 0; i--) {
                // Walking backwards puts the gateway's last entry first, so chart order is the
                // reverse of the list order.
                GatewayChartData monthlyChart = monthlyCharts.get(i);
                // Label for chart: Tmonth-year
                String label = "T" + monthlyChart.getMonthNumber() + "-" + monthlyChart.getYearNumber();

                // The boxed Integers are added as-is, so a null from the gateway becomes a null
                // point in the series.
                Integer totalRevenue = monthlyChart.getTotalRevenue();
                Integer totalSuccessTransaction = monthlyChart.getTotalSuccessTransaction();
                Integer totalFailedTransaction = monthlyChart.getTotalFailedTransaction();

                // Add data for chart revenue data
                chartRevenueData.getLabels().add(label);
                chartRevenueData.getData().get(0).add(totalRevenue);

                // Add data for chart visit data
                chartVisitData.getLabels().add(label);
                chartVisitData.getData().get(0).add(totalSuccessTransaction);
                chartVisitData.getData().get(1).add(totalFailedTransaction);
            }
            // The chart fields are set only inside the null check, so callers see them unset when
            // the body is missing.
            gatewayDashboardDTO.setChartRevenueData(chartRevenueData);
            gatewayDashboardDTO.setChartVisitData(chartVisitData);
        }

        return gatewayDashboardDTO;
    }

    @Override
    public GatewayPartner getPartnerReport(GatewayReportRequest request) {
        String url = gatewayBaseUrl + "/gateway/partner_report";
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url)
                .queryParam("page_number", request.getPageNumber())
                .queryParam("page_size", request.getPageSize())
                .queryParam("scope", request.getScope())
                .queryParam("day_number", request.getDayNumber())
                .queryParam("month_number", request.getMonthNumber())
                .queryParam("year_number", request.getYearNumber());
        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        String urlWithParams = builder.toUriString();
        ResponseEntity<GatewayReportResponse> response = restTemplate.exchange(urlWithParams, HttpMethod.GET, requestEntity, GatewayReportResponse.class);
        GatewayReportResponse gatewayReportResponse = response.getBody();
        log.info("GatewayReport:" + response.getBody());
        List<GatewayReportData> gatewayReportDataList = new ArrayList<>();
        GatewayPartner gatewayPartner = new GatewayPartner();
        if (gatewayReportResponse != null) {
            // A new ModelMapper per call maps each gateway row into GatewayReportData by matching
            // property names; the result list keeps the gateway's row order.
            ModelMapper modelMapper = new ModelMapper();
            for (int i = 0; i < response.getBody().getData().getData().size(); i++) {
                GatewayReportData gatewayReportData = modelMapper.map(response.getBody().getData().getData().get(i), GatewayReportData.class);
                gatewayReportDataList.add(gatewayReportData);
            }
            gatewayPartner.setData(gatewayReportDataList);
            // The paging totals are copied from the gateway unchanged, so they describe the
            // gateway's page rather than being recounted from the mapped list.
            gatewayPartner.setTotalElements(response.getBody().getData().getTotalElements());
            gatewayPartner.setTotalPages(response.getBody().getData().getTotalPages());
            gatewayPartner.setPageNumber(response.getBody().getData().getPageNumber());
        }

        // With a null body the returned GatewayPartner is freshly constructed and none of its
        // setters has been called.
        return gatewayPartner;
    }

    @Override
    public GatewayTransactionResponse getPartnerTransaction(GatewayTransactionRequest request) {
        String url = gatewayBaseUrl + "/gateway/partner_transaction";
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url)
                .queryParam("page_number", request.getPageNumber())
                .queryParam("page_size", request.getPageSize())
                .queryParam("from_time", request.getFromTime())
                .queryParam("to_time", request.getToTime());
        if(Objects.nonNull(request.getStatus())){
            builder.queryParam("status", request.getStatus());
        }
        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        String urlWithParams = builder.toUriString();
        ResponseEntity<GatewayTransactionResponse> response = restTemplate.exchange(urlWithParams, HttpMethod.GET, requestEntity, GatewayTransactionResponse.class);

        return response.getBody();
    }

    @Override
    public GatewayQuotaResponse updateQuota(GatewayQuotaChangeRequest request) {
        String url = gatewayBaseUrl + "/quota/change";
        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<GatewayQuotaChangeRequest> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<GatewayQuotaResponse> response = restTemplate.exchange(url, HttpMethod.POST, requestEntity, GatewayQuotaResponse.class);

        return response.getBody();
    }

    @Override
    public GatewayQuotaResponse updateQuotaVMG(GatewayQuotaChangeVMGRequest request) {
        String url = gatewayBaseUrl + "/quota/change-vmg";
        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<GatewayQuotaChangeVMGRequest> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<GatewayQuotaResponse> response = restTemplate.exchange(url, HttpMethod.POST, requestEntity, GatewayQuotaResponse.class);

        return response.getBody();
    }

    @Override
    public GatewayQuotaResponse approveQuotaVMG(GatewayQuotaApproveVMGRequest request) {
        String url = gatewayBaseUrl + "/quota/approve-vmg";
        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<GatewayQuotaApproveVMGRequest> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<GatewayQuotaResponse> response = restTemplate.exchange(url, HttpMethod.POST, requestEntity, GatewayQuotaResponse.class);

        return response.getBody();
    }

    @Override
    public GatewayQuotaResponse approveQuota(GatewayQuotaApproveRequest request) {
        String url = gatewayBaseUrl + "/quota/approve";
        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<GatewayQuotaApproveRequest> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<GatewayQuotaResponse> response = restTemplate.exchange(url, HttpMethod.POST, requestEntity, GatewayQuotaResponse.class);

        return response.getBody();
    }
}
