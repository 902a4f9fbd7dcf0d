/*
 * Adds a paymentType condition to BaseFilter's page, limit, query and status.
 */
package com.belrotro.ekyc.merchant.model.dto;

import com.belrotro.ekyc.core.model.dto.filter.BaseFilter;

import lombok.Getter;
import lombok.Setter;

/**
 * status filters on the API connection status; -1 or none means any.
 */
@Getter
@Setter
public class MerchantFilter extends BaseFilter {
    private Integer paymentType;
}
