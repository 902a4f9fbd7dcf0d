/*
 * Page 1 and limit 10 apply when a request leaves them out. query and status stay null unless
 * sent.
 */
package com.belrotro.ekyc.core.model.dto.filter;

import lombok.Getter;
import lombok.Setter;

/**
 * Paging and search fields bound from query parameters; pages are 1-based.
 */
@Getter
@Setter
public class BaseFilter {
    private Integer page = 1;
    private Integer limit = 10;
    private String query;
    private Integer status;
}
