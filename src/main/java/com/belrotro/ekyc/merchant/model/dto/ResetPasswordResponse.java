/*
 * Carries a generated password back to the caller as plain text.
 */
package com.belrotro.ekyc.merchant.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ResetPasswordResponse {
    private String password;
}
