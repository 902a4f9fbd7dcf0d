/*
 * One page of partner report rows with the gateway's totals and page number.
 */
package com.belrotro.ekyc.gateway.model.dto.report;

import java.util.List;

import lombok.Data;

@Data
public class GatewayPartner {
    private List<GatewayReportData> data;
    private Long totalElements;
    private Integer totalPages;
    private Integer pageNumber;
}
