/*
 * Adds an option group to the paging filter; OptionService hands both group and query to
 * IOptionRepository.findAllBy.
 */
package com.belrotro.ekyc.core.model.dto.filter;

import lombok.Getter;
import lombok.Setter;

/**
 * query matches code or name; group, when given, must match exactly.
 */
@Getter
@Setter
public class OptionFilter extends BaseFilter {
    private String group;
}
