/*
 * Holds one month's chart point for the gateway dashboard. Jackson creates it with the no-argument
 * constructor and fills it through the annotated setters, mapping each snake_case key to a
 * camelCase field. Lombok adds toString, equals and hashCode over all five fields.
 */
package com.belrotro.ekyc.gateway.model.dto.dashboard;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class GatewayChartData {
    @JsonProperty("year_number")
    private int yearNumber;
    @JsonProperty("month_number")
    private int monthNumber;
    @JsonProperty("total_success_transaction")
    private int totalSuccessTransaction;
    /**
     * The JSON key says fail while the Java name says Failed, so keep the field and setter
     * annotations identical when renaming either one.
     */
    @JsonProperty("total_fail_transaction")
    private int totalFailedTransaction;
    @JsonProperty("total_revenue")
    private int totalRevenue;

    /**
     * Jackson needs this constructor to build an instance before it calls the setters. A key
     * missing from the input leaves its int at 0: for example, {"month_number": 3} gives
     * monthNumber 3 and every other field 0.
     */
    public GatewayChartData() {
    }

    public int getYearNumber() {
        return this.yearNumber;
    }

    public int getMonthNumber() {
        return this.monthNumber;
    }

    public int getTotalSuccessTransaction() {
        return this.totalSuccessTransaction;
    }

    public int getTotalFailedTransaction() {
        return this.totalFailedTransaction;
    }

    public int getTotalRevenue() {
        return this.totalRevenue;
    }

    @JsonProperty("year_number")
    public void setYearNumber(final int yearNumber) {
        this.yearNumber = yearNumber;
    }

    @JsonProperty("month_number")
    public void setMonthNumber(final int monthNumber) {
        this.monthNumber = monthNumber;
    }

    @JsonProperty("total_success_transaction")
    public void setTotalSuccessTransaction(final int totalSuccessTransaction) {
        this.totalSuccessTransaction = totalSuccessTransaction;
    }

    @JsonProperty("total_fail_transaction")
    public void setTotalFailedTransaction(final int totalFailedTransaction) {
        this.totalFailedTransaction = totalFailedTransaction;
    }

    @JsonProperty("total_revenue")
    public void setTotalRevenue(final int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }
}
