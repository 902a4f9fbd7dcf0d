/*
 * Adds account search, a date range and a view type to the paging filter; isValid checks the range
 * before the range is used.
 */
package com.belrotro.ekyc.report.model.dto;

import com.belrotro.ekyc.core.model.dto.filter.BaseFilter;
import com.belrotro.ekyc.core.utils.DateTimeUtils;

import java.time.format.DateTimeParseException;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * account searches username, merchant name or phone; start and end are yyyy-MM-dd; type "table"
 * asks for the paged table.
 */
@Getter
@Setter
public class ReportFilter extends BaseFilter {
    private String account;
    private String start;
    private String end;
    private String type;

    /**
     * Valid when each given date parses and start is not after end.
     */
    public boolean isValid() {
        try {
            Date from = DateTimeUtils.parseToDate(start);
            Date to = DateTimeUtils.parseToDate(end);
            // A missing bound leaves the range open and passes. Equal dates pass too, because only
            // a start after the end fails.
            return from == null || to == null || !from.after(to);
        } catch (DateTimeParseException e) {
            // Text not in yyyy-MM-dd form fails the check here instead of throwing to the caller.
            return false;
        }
    }
}
