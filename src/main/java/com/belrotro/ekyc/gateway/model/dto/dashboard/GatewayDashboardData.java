/*
 * Receives the dashboard figures from JSON. Jackson creates the object with the no-argument
 * constructor and fills each field through its setter, using the snake_case key named on both the
 * field and the setter. Counts come in current and total_last_ pairs for all, success and fail
 * transactions and for revenue. Beside them sit quota, remain, used and a list of per-month
 * GatewayChartData entries. No method checks or relates the values, so nothing here enforces that
 * success plus fail equals the total or that used plus remain equals quota.
 */
package com.belrotro.ekyc.gateway.model.dto.dashboard;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok's equals and hashCode cover all twelve fields, including the list through its element
 * equality. Changing any value after an instance is placed in a hash-based set, or used as a map
 * key, makes it unfindable there.
 */
@ToString
@EqualsAndHashCode
public class GatewayDashboardData {
    @JsonProperty("total_transaction")
    private int totalTransaction;
    @JsonProperty("total_last_transaction")
    private int totalLastTransaction;
    @JsonProperty("total_success_transaction")
    private int totalSuccessTransaction;
    @JsonProperty("total_last_success_transaction")
    private int totalLastSuccessTransaction;
    @JsonProperty("total_fail_transaction")
    private int totalFailTransaction;
    @JsonProperty("total_last_fail_transaction")
    private int totalLastFailTransaction;
    @JsonProperty("total_revenue")
    private int totalRevenue;
    @JsonProperty("total_last_revenue")
    private int totalLastRevenue;
    /**
     * This list is null when the key is absent from the input and empty when the JSON holds [], so
     * code iterating it must handle both.
     */
    @JsonProperty("monthly_charts")
    private List<GatewayChartData> monthlyCharts;
    /**
     * As with every int here, a missing key leaves 0, so an absent quota reads the same as a zero
     * quota.
     */
    @JsonProperty("quota")
    private int quota;
    @JsonProperty("remain")
    private int remain;
    @JsonProperty("used")
    private int used;

    public GatewayDashboardData() {
    }

    public int getTotalTransaction() {
        return this.totalTransaction;
    }

    public int getTotalLastTransaction() {
        return this.totalLastTransaction;
    }

    public int getTotalSuccessTransaction() {
        return this.totalSuccessTransaction;
    }

    public int getTotalLastSuccessTransaction() {
        return this.totalLastSuccessTransaction;
    }

    public int getTotalFailTransaction() {
        return this.totalFailTransaction;
    }

    public int getTotalLastFailTransaction() {
        return this.totalLastFailTransaction;
    }

    public int getTotalRevenue() {
        return this.totalRevenue;
    }

    public int getTotalLastRevenue() {
        return this.totalLastRevenue;
    }

    public List<GatewayChartData> getMonthlyCharts() {
        return this.monthlyCharts;
    }

    public int getQuota() {
        return this.quota;
    }

    public int getRemain() {
        return this.remain;
    }

    public int getUsed() {
        return this.used;
    }

    @JsonProperty("total_transaction")
    public void setTotalTransaction(final int totalTransaction) {
        this.totalTransaction = totalTransaction;
    }

    @JsonProperty("total_last_transaction")
    public void setTotalLastTransaction(final int totalLastTransaction) {
        this.totalLastTransaction = totalLastTransaction;
    }

    @JsonProperty("total_success_transaction")
    public void setTotalSuccessTransaction(final int totalSuccessTransaction) {
        this.totalSuccessTransaction = totalSuccessTransaction;
    }

    @JsonProperty("total_last_success_transaction")
    public void setTotalLastSuccessTransaction(final int totalLastSuccessTransaction) {
        this.totalLastSuccessTransaction = totalLastSuccessTransaction;
    }

    @JsonProperty("total_fail_transaction")
    public void setTotalFailTransaction(final int totalFailTransaction) {
        this.totalFailTransaction = totalFailTransaction;
    }

    @JsonProperty("total_last_fail_transaction")
    public void setTotalLastFailTransaction(final int totalLastFailTransaction) {
        this.totalLastFailTransaction = totalLastFailTransaction;
    }

    @JsonProperty("total_revenue")
    public void setTotalRevenue(final int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    @JsonProperty("total_last_revenue")
    public void setTotalLastRevenue(final int totalLastRevenue) {
        this.totalLastRevenue = totalLastRevenue;
    }

    /**
     * Stores the caller's list reference as is, with no copy, so later changes to that list show
     * through getMonthlyCharts and in equals and hashCode.
     */
    @JsonProperty("monthly_charts")
    public void setMonthlyCharts(final List<GatewayChartData> monthlyCharts) {
        this.monthlyCharts = monthlyCharts;
    }

    @JsonProperty("quota")
    public void setQuota(final int quota) {
        this.quota = quota;
    }

    @JsonProperty("remain")
    public void setRemain(final int remain) {
        this.remain = remain;
    }

    @JsonProperty("used")
    public void setUsed(final int used) {
        this.used = used;
    }
}
