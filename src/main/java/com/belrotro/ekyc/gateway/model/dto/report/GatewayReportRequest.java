/*
 * Report query for the gateway: a scope with day, month and year numbers, plus inherited paging.
 * Equality includes the paging fields.
 */
package com.belrotro.ekyc.gateway.model.dto.report;

import com.belrotro.ekyc.gateway.model.dto.GatewayBaseRequestWithPagination;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GatewayReportRequest extends GatewayBaseRequestWithPagination {
    private String scope;
    private Integer dayNumber;
    private Integer monthNumber;
    private Integer yearNumber;
}
