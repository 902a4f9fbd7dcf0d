/*
 * Paging fields shared by gateway requests, such as GatewayReportRequest.
 */
package com.belrotro.ekyc.gateway.model.dto;

import lombok.Data;

/**
 * Sent to the gateway as page_number and page_size.
 */
@Data
public class GatewayBaseRequestWithPagination {
    private Integer pageNumber;
    private Integer pageSize;
}
