/*
 * Holds transaction and success totals for one month.
 */
package com.belrotro.ekyc.report.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReportStatisticsPerMonth {
    private Integer month;
    private Long totalTransaction;
    private Long totalSuccessTransaction;
}
