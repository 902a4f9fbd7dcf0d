/*
 * Request body for a VMG balance change, with no userId; quota and type must be present when
 * validated under the Insert group.
 */
package com.belrotro.ekyc.request_balance_change_vmg.model.dto;

import com.belrotro.ekyc.core.action.Insert;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class RequestBalanceChangeVMGDTO {
    private Long id;
    @NotNull(groups = Insert.class)
    private Long quota;
    @NotNull(groups = Insert.class)
    private Integer type;
    private String documentId;
    private String reason;
}
