/*
 * Contract for merchant administration used by MerchantController. The paged search and id lookup
 * return MerchantDTO views; create, update, API-info, TPS and status changes return the saved User
 * entity.
 */
package com.belrotro.ekyc.merchant.service;

import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.merchant.model.dto.MerchantApiInfoDTO;
import com.belrotro.ekyc.merchant.model.dto.MerchantDTO;
import com.belrotro.ekyc.merchant.model.dto.MerchantFilter;
import com.belrotro.ekyc.merchant.model.dto.MerchantTPSInfoRequest;
import com.belrotro.ekyc.merchant.model.dto.ResetPasswordRequest;
import com.belrotro.ekyc.merchant.model.dto.ResetPasswordResponse;

import org.springframework.data.domain.Page;

public interface IMerchantService {

    Page<MerchantDTO> findAllMerchants(MerchantFilter merchantFilter);

    MerchantDTO findById(Long id);

    User create(MerchantDTO merchantDTO);

    User update(Long id, MerchantDTO merchantDTO);

    User updateMerchantApiInfo(MerchantApiInfoDTO merchantDTO);

    User updateMerchantTPSInfo(MerchantTPSInfoRequest request);
    
    /**
     * Returns the newly generated plain password so it can be handed over; only its encoded form
     * is stored.
     */
    ResetPasswordResponse resetPassword(Long userId, ResetPasswordRequest request);

    /**
     * Toggles the merchant's API connection status instead of setting a given value.
     */
    User changeStatusForUser(Long id);
}
