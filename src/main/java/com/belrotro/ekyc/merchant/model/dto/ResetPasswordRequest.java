package com.belrotro.ekyc.merchant.model.dto;

/**
 * Body of a password reset; it carries nothing, the new password is generated.
 */
public class ResetPasswordRequest {
}
