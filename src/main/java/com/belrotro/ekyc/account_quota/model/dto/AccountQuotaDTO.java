/*
 * Carries a merchant quota change from a request. Only the Insert validation group checks
 * anything: ids must be non-blank, and quota and type must be present. The other fields, id
 * included, go unchecked there.
 */
package com.belrotro.ekyc.account_quota.model.dto;

import com.belrotro.ekyc.core.action.Insert;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * ids names the merchants as "12, 15"; type 1 is a top-up, 2 a withdrawal. id names the quota
 * history entry that approve and reject settle.
 */
@Data
public class AccountQuotaDTO {
    private Long id;
    @NotBlank(groups = Insert.class)
    private String ids;
    @NotNull(groups = Insert.class)
    private Long quota;
    @NotNull(groups = Insert.class)
    private Integer type;
    private Integer status;
    private String documentId;
    private String reason;
}
