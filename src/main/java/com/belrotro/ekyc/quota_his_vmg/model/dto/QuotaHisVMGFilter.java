package com.belrotro.ekyc.quota_his_vmg.model.dto;

import com.belrotro.ekyc.core.model.dto.filter.BaseFilter;

/**
 * page, limit, query and status from query parameters.
 */
public class QuotaHisVMGFilter extends BaseFilter {
}
