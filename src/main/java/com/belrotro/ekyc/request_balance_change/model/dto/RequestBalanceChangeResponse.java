/*
 * Read-only row of a balance change request with its user's names and quota totals, built through
 * Lombok's all-arguments constructor. Reordering, adding or removing fields changes that
 * constructor's parameters, so the query that calls it must change with it.
 */
package com.belrotro.ekyc.request_balance_change.model.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Constructor arguments follow field order, the order of the repository's select.
 */
@Data
@AllArgsConstructor
public class RequestBalanceChangeResponse {
    private Long id;
    private String name;
    private String username;
    private Long totalQuotaBefore;
    private Long quotaChange;
    private Long totalQuotaAfter;
    private Date createdAt;
    private String documentId;
    private String createdBy;
    private Integer status;
    private String approvedBy;
    private Date approvedAt;
    private String reason;
}
