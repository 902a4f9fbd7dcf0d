/*
 * Filter for the admin transaction list, adding a verification result and a date range to
 * BaseFilter's paging, query and status.
 */
package com.belrotro.ekyc.transaction_customer.model;

import com.belrotro.ekyc.core.model.dto.filter.BaseFilter;

import lombok.Getter;
import lombok.Setter;

/**
 * Dates are yyyy-MM-dd; status and verificationResults of -1 or none mean any.
 */
@Getter
@Setter
public class TransactionAdminReq extends BaseFilter {
    private Integer verificationResults;
    private String fromDate;
    private String toDate;
}
