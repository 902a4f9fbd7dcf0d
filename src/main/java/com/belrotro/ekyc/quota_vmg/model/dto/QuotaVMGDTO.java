/*
 * Request body for a change of the VMG pool. Unlike AccountQuotaDTO it names no merchants, and
 * only Insert validation requires quota and type.
 */
package com.belrotro.ekyc.quota_vmg.model.dto;

import com.belrotro.ekyc.core.action.Insert;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * type 1 raises the pool, 2 lowers it; id names the history entry approve and reject settle.
 */
@Data
public class QuotaVMGDTO {
    private Long id;
    @NotNull(groups = Insert.class)
    private Long quota;
    @NotNull(groups = Insert.class)
    private Integer type;
    private Integer status;
    private String documentId;
    private String reason;
}
