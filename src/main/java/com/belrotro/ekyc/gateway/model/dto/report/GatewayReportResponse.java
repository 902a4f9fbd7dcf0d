/*
 * The gateway's report answer, nesting one page of GatewayPartnerReportDTO rows with totals and
 * page number under data.
 */
package com.belrotro.ekyc.gateway.model.dto.report;

import java.util.List;

import lombok.Data;

@Data
public class GatewayReportResponse {
    private GatewayReportPage data;

    @Data
    public static class GatewayReportPage {
        private List<GatewayPartnerReportDTO> data;
        private Long totalElements;
        private Integer totalPages;
        private Integer pageNumber;
    }
}
