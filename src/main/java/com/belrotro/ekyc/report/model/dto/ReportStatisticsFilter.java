/*
 * Holds the report statistics query, bound from the request, with Lombok supplying the accessors.
 */
package com.belrotro.ekyc.report.model.dto;

import lombok.Data;

/**
 * admin asks for every merchant's figures instead of the signed-in user's; time is one day,
 * yyyy-MM-dd.
 */
@Data
public class ReportStatisticsFilter {
    private boolean admin;
    private Integer year;
    private String time;
}
