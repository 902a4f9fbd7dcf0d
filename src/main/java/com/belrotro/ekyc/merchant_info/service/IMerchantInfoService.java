/*
 * Contract for reading and updating the current user's merchant profile and for saving or loading
 * MerchantInfo by id.
 */
package com.belrotro.ekyc.merchant_info.service;

import com.belrotro.ekyc.merchant_info.model.dto.ProfileDTO;
import com.belrotro.ekyc.merchant_info.model.entity.MerchantInfo;

public interface IMerchantInfoService {

    ProfileDTO updateProfile(final ProfileDTO profileDTO);

    ProfileDTO getProfile();

    MerchantInfo save(final MerchantInfo merchantInfo);

    MerchantInfo findById(final Long id);
}
