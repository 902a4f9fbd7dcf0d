/*
 * Serves both as an option's data and as the bulk delete request. Insert and Update validation
 * require group, code and name, while Delete validation requires only a non-empty ids list.
 */
package com.belrotro.ekyc.core.model.dto;

import com.belrotro.ekyc.core.action.Delete;
import com.belrotro.ekyc.core.action.Insert;
import com.belrotro.ekyc.core.action.Update;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class OptionDTO {
    private Long id;

    @NotEmpty(groups = Delete.class)
    private List<Long> ids;

    @NotBlank(groups = {Insert.class, Update.class})
    private String group;

    @NotBlank(groups = {Insert.class, Update.class})
    private String code;

    @NotBlank(groups = {Insert.class, Update.class})
    private String name;
}
