/*
 * Contract OptionService implements for listing, reading, creating, updating and bulk-deleting
 * options, all exchanged as OptionDTO.
 */
package com.belrotro.ekyc.core.service.option;

import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.core.model.dto.OptionDTO;
import com.belrotro.ekyc.core.model.dto.filter.OptionFilter;

import java.util.List;

public interface IOptionService {
    /**
     * Returns one 1-based page of options, filtered by the filter's group and query.
     */
    ResponseWithPageable<OptionDTO> findAllOptions(OptionFilter optionFilter);

    List<OptionDTO> findAllByGroup(String group);

    OptionDTO findById(Long id);

    OptionDTO create(OptionDTO optionDTO);

    OptionDTO update(Long id, OptionDTO optionDTO);

    /**
     * Returns the ids that existed and were deleted.
     */
    List<Long> deleteByIds(OptionDTO optionDTO);
}
