/*
 * Maps one report row from JSON: transaction totals for a scope and report date, that date split
 * into day, month and year numbers, and the owning partner. Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.belrotro.ekyc.gateway.model.dto.report;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class GatewayReportData {

    @JsonProperty("id")
    private int id;

    @JsonProperty("scope")
    private String scope;

    @JsonProperty("report_date")
    private String reportDate;

    /**
     * JSON keys are singular though fields are plural; an absent key leaves these primitive ints
     * at 0.
     */
    @JsonProperty("total_transaction")
    private int totalTransactions;

    @JsonProperty("total_success_transaction")
    private int totalSuccessTransactions;

    @JsonProperty("total_fail_transaction")
    private int totalFailureTransactions;

    @JsonProperty("day_number")
    private int dayNumber;

    @JsonProperty("month_number")
    private int monthNumber;

    @JsonProperty("year_number")
    private int yearNumber;

    @JsonProperty("partner_type")
    private String partnerType;

    @JsonProperty("partner_id")
    private int partnerId;

    @JsonProperty("partner_name")
    private String partnerName;

    @JsonProperty("tax_number")
    private String taxNumber;

    @JsonProperty("phone_number")
    private String phoneNumber;

    @JsonProperty("sub_partner_code")
    private String subPartnerCode;
}
