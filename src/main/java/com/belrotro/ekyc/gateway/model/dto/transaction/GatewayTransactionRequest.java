/*
 * Request filter adding a from/to time window and a status to the paginated base request, with
 * equals and hashCode also comparing the base fields.
 */
package com.belrotro.ekyc.gateway.model.dto.transaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belrotro.ekyc.gateway.model.dto.GatewayBaseRequestWithPagination;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GatewayTransactionRequest extends GatewayBaseRequestWithPagination {
    @JsonProperty("from_time")
    private long fromTime;

    @JsonProperty("to_time")
    private long toTime;

    private String status;
}
