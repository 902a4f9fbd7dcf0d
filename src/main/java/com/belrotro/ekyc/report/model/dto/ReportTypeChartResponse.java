/*
 * Holds a named entry's transaction and success totals for a chart.
 */
package com.belrotro.ekyc.report.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReportTypeChartResponse {
    private String name;
    private Long totalTransaction;
    private Long totalSuccessTransaction;
}
