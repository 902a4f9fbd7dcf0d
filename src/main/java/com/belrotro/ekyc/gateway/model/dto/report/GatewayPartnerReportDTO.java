/*
 * Lombok @Data report row for one partner: transaction totals, success and failure counts, string
 * dates and separate day, month and year numbers.
 */
package com.belrotro.ekyc.gateway.model.dto.report;

import lombok.Data;

@Data
public class GatewayPartnerReportDTO {
    private Long id;
    private String daily;
    private String reportDate;
    private Long totalTransactions;
    private Long totalSuccessTransactions;
    private Long totalFailureTransactions;
    /**
     * Nothing in this class ties these numbers to reportDate.
     */
    private Long dayNumber;
    private Long monthNumber;
    private Long yearNumber;
    private String partnerType;
    private Long partnerId;
    private String partnerName;
    private String taxNumber;
    private String phoneNumber;
    private String subPartnerCode;
}
