/*
 * Groups the figures a gateway dashboard shows: the quota and remaining count, the total and
 * successful transaction counts, each with a percent-change value, and two chart objects for
 * revenue and visits. Nothing here computes these values; the class only stores what a caller
 * sets. Unlike the other two dashboard classes, it carries no JSON name annotations. Lombok's
 * generated equals and hashCode include both chart references, so equality also depends on the
 * equality GatewayChartDTO defines.
 */
package com.belrotro.ekyc.gateway.model.dto.dashboard;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class GatewayDashboardDTO {
    private int quota;
    private int remain;
    private int totalTransaction;
    /**
     * Defaults to 0.0 when never set, which cannot be told apart from a real zero change.
     */
    private double totalTransactionPercentChange;
    private int totalSuccessTransaction;
    private double totalSuccessTransactionPercentChange;
    /**
     * Both chart fields stay null until their setters run, so code reading them must handle null.
     */
    private GatewayChartDTO chartRevenueData;
    private GatewayChartDTO chartVisitData;

    public GatewayDashboardDTO() {
    }

    public int getQuota() {
        return this.quota;
    }

    public int getRemain() {
        return this.remain;
    }

    public int getTotalTransaction() {
        return this.totalTransaction;
    }

    public double getTotalTransactionPercentChange() {
        return this.totalTransactionPercentChange;
    }

    public int getTotalSuccessTransaction() {
        return this.totalSuccessTransaction;
    }

    public double getTotalSuccessTransactionPercentChange() {
        return this.totalSuccessTransactionPercentChange;
    }

    public GatewayChartDTO getChartRevenueData() {
        return this.chartRevenueData;
    }

    public GatewayChartDTO getChartVisitData() {
        return this.chartVisitData;
    }

    public void setQuota(final int quota) {
        this.quota = quota;
    }

    public void setRemain(final int remain) {
        this.remain = remain;
    }

    public void setTotalTransaction(final int totalTransaction) {
        this.totalTransaction = totalTransaction;
    }

    public void setTotalTransactionPercentChange(final double totalTransactionPercentChange) {
        this.totalTransactionPercentChange = totalTransactionPercentChange;
    }

    public void setTotalSuccessTransaction(final int totalSuccessTransaction) {
        this.totalSuccessTransaction = totalSuccessTransaction;
    }

    public void setTotalSuccessTransactionPercentChange(final double totalSuccessTransactionPercentChange) {
        this.totalSuccessTransactionPercentChange = totalSuccessTransactionPercentChange;
    }

    public void setChartRevenueData(final GatewayChartDTO chartRevenueData) {
        this.chartRevenueData = chartRevenueData;
    }

    public void setChartVisitData(final GatewayChartDTO chartVisitData) {
        this.chartVisitData = chartVisitData;
    }
}
