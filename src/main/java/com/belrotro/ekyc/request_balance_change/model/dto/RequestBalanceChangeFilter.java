package com.belrotro.ekyc.request_balance_change.model.dto;

import com.belrotro.ekyc.core.model.dto.filter.BaseFilter;

/**
 * page, limit, query and status from query parameters.
 */
public class RequestBalanceChangeFilter extends BaseFilter {
}
