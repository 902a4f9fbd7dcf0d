/*
 * Pairs a transaction total with a success total and gives a helper that turns missing values into
 * zeros.
 */
package com.belrotro.ekyc.report.model.dto;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TotalTransactionResponse {

    private Long totalTransaction;
    private Long totalSuccessTransaction;

    /**
     * A null argument yields a new (0, 0) instance. Otherwise the given object is changed in
     * place, with each null count set to 0, and that same object is returned.
     */
    public static TotalTransactionResponse orElseDefault(TotalTransactionResponse check) {
        if (Objects.isNull(check)) {
            return new TotalTransactionResponse(0L, 0L);
        }
        if (check.getTotalSuccessTransaction() == null) {
            check.setTotalSuccessTransaction(0L);
        }
        if (check.getTotalTransaction() == null) {
            check.setTotalTransaction(0L);
        }
        return check;
    }
}
