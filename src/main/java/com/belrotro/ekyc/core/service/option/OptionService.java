/*
 * Manages options with one transaction per public call. Every method maps between Option entities
 * and OptionDTO through the two private mappers, and a lookup of an unknown id fails as a 404
 * WebServiceException. Writes stamp the signed-in user's name and id from BaseService onto the
 * creation or update audit columns.
 */
package com.belrotro.ekyc.core.service.option;

import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.core.model.dto.OptionDTO;
import com.belrotro.ekyc.core.model.dto.filter.OptionFilter;
import com.belrotro.ekyc.core.model.entity.Option;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.repository.IOptionRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class OptionService extends BaseService implements IOptionService {

    @Autowired
    private IOptionRepository optionRepository;

    @Override
    public ResponseWithPageable<OptionDTO> findAllOptions(OptionFilter optionFilter) {
        // Results are ordered by ascending id. Each entity is mapped inside the Page, so the page
        // totals carry over to the DTO page.
        return ResponseWithPageable.fromPageable(optionRepository.findAllBy(optionFilter.getGroup(), optionFilter.getQuery(),
                handlePaging(optionFilter, Sort.by(Sort.Direction.ASC, "id"))).map(this::mapToDTO));
    }

    @Override
    public List<OptionDTO> findAllByGroup(String group) {
        return optionRepository.findAllByGroupOrderByIdAsc(group).stream().map(this::mapToDTO).collect(Collectors.toList());
    }

    @Override
    public OptionDTO findById(Long id) {
        return mapToDTO(findByIdOrElseThrow(id));
    }

    @Override
    public OptionDTO create(OptionDTO optionDTO) {
        // Values are trimmed before saving, e.g. code " 01 " is stored as "01".
        Option option = mapToEntity(new Option(), optionDTO);
        User currentUser = getCurrentUser();
        option.setCreatedBy(currentUser.getUsername());
        option.setCreatedByUserId(currentUser.getId());
        return mapToDTO(optionRepository.save(option));
    }

    @Override
    public OptionDTO update(Long id, OptionDTO optionDTO) {
        // Loading first means an unknown id answers 404 instead of save inserting a new row.
        Option option = mapToEntity(findByIdOrElseThrow(id), optionDTO);
        User currentUser = getCurrentUser();
        option.setUpdatedBy(currentUser.getUsername());
        option.setUpdatedByUserId(currentUser.getId());
        return mapToDTO(optionRepository.save(option));
    }

    @Override
    public List<Long> deleteByIds(OptionDTO optionDTO) {
        // Ids with no row are skipped instead of failing. For ids [3, 99] with only 3 stored, only
        // 3 is deleted and returned, and an empty list deletes nothing.
        List<Option> options = optionRepository.findAllById(optionDTO.getIds());
        optionRepository.deleteAll(options);
        return options.stream().map(Option::getId).collect(Collectors.toList());
    }

    private Option findByIdOrElseThrow(Long id) {
        return optionRepository.findById(id)
                .orElseThrow(() -> new WebServiceException(HttpStatus.NOT_FOUND.value(), "option.error.notFound"));
    }

    private Option mapToEntity(Option option, OptionDTO optionDTO) {
        // Assumes group, code and name are non-null, as Insert and Update validation require; a
        // null reaching here throws NullPointerException.
        option.setGroup(optionDTO.getGroup().trim());
        option.setCode(optionDTO.getCode().trim());
        option.setName(optionDTO.getName().trim());
        return option;
    }

    private OptionDTO mapToDTO(Option option) {
        // The id is copied so clients can address the option in later update and delete calls.
        OptionDTO optionDTO = new OptionDTO();
        optionDTO.setId(option.getId());
        optionDTO.setGroup(option.getGroup());
        optionDTO.setCode(option.getCode());
        optionDTO.setName(option.getName());
        return optionDTO;
    }
}
