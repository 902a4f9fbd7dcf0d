/*
 * Carries a transaction count and a success count alongside a payload whose type the caller
 * chooses.
 */
package com.belrotro.ekyc.report.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReportByTypeResponse<T> {
    private Long totalTransaction;
    private Long totalSuccessTransaction;
    private T data;
}
