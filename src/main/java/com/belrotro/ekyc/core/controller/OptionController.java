/*
 * Exposes option records over REST under /v1/options, each endpoint guarded by its own authority.
 * Every endpoint hands the work to the option service and wraps what it returns in a success
 * Result. Create, edit and delete bodies are validated against the Insert, Update and Delete
 * groups, so constraints tagged for one action are not checked on the others.
 */
package com.belrotro.ekyc.core.controller;

import com.belrotro.ekyc.core.action.Delete;
import com.belrotro.ekyc.core.action.Insert;
import com.belrotro.ekyc.core.action.Update;
import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.core.model.dto.OptionDTO;
import com.belrotro.ekyc.core.model.dto.filter.OptionFilter;
import com.belrotro.ekyc.core.service.option.IOptionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/options")
public class OptionController {
    @Autowired
    private IOptionService optionService;

    /**
     * API get all Option
     */
    @GetMapping
    @PreAuthorize("hasAuthority('option-list')")
    public Result<?> getAllOption(OptionFilter optionFilter) {
        // Without @RequestBody the filter is bound from query parameters, and any parameter not
        // sent leaves its field at the default value.
        return Result.success(optionService.findAllOptions(optionFilter));
    }

    /**
     * API get Option by Group name
     */
    @PostMapping("/group")
    @PreAuthorize("hasAuthority('option-list')")
    public Result<?> getOptionByGroup(@RequestBody OptionDTO optionDTO) {
        // Only the group value of the posted body reaches the service, and any other fields sent
        // are ignored.
        return Result.success(optionService.findAllByGroup(optionDTO.getGroup()));
    }

    /**
     * API get Option by id
     */
    @GetMapping("/{id}")
    @PreAuthorize("hasAuthority('option-get')")
    public Result<?> getOptionById(@PathVariable Long id) {
        // The id is taken from the path and passed to the service unchanged.
        return Result.success(optionService.findById(id));
    }

    /**
     * API create Option
     */
    @PostMapping
    @PreAuthorize("hasAuthority('option-add')")
    public Result<?> createOption(@Validated(Insert.class) @RequestBody OptionDTO optionDTO) {
        return Result.success(optionService.create(optionDTO));
    }

    /**
     * API edit Option
     */
    @PutMapping("/{id}")
    @PreAuthorize("hasAuthority('option-edit')")
    public Result<?> editOption(@PathVariable Long id, @Validated(Update.class) @RequestBody OptionDTO optionDTO) {
        // The target is the id in the path, not any id the body may carry, and the body supplies
        // the new values.
        return Result.success(optionService.update(id, optionDTO));
    }

    /**
     * API delete Options
     */
    @DeleteMapping
    @PreAuthorize("hasAuthority('option-delete')")
    public Result<?> deleteOption(@Validated(Delete.class) @RequestBody OptionDTO optionDTO) {
        // Takes no path id; the whole body goes to the service, so the body alone must say which
        // options to remove.
        return Result.success(optionService.deleteByIds(optionDTO));
    }
}
