/*
 * Holds dashboard figures: quota, remaining amount, transaction and success totals, and the
 * percent change of each total.
 */
package com.belrotro.ekyc.report.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReportDashboardResponse {
    private Long quota;
    private Integer remain;
    private Long totalTransaction;
    private Long totalSuccessTransaction;
    private double totalTransactionPercentChange;
    private double totalSuccessTransactionPercentChange;



    /**
     * Percent-change fields are primitive doubles, so this constructor leaves them at 0.0 until
     * set separately.
     */
    public ReportDashboardResponse(Long quota, Integer remain, Long totalTransaction, Long totalSuccessTransaction) {
        this.quota = quota;
        this.remain = remain;
        this.totalTransaction = totalTransaction;
        this.totalSuccessTransaction = totalSuccessTransaction;
    }
}
