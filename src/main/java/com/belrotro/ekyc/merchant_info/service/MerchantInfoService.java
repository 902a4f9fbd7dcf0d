/*
 * Serves the logged-in user's merchant profile: the current user from BaseService is resolved, its
 * MerchantInfo is loaded through the repository, and entities and ProfileDTOs are converted with a
 * fresh ModelMapper. updateProfile creates the record on the first call and afterwards changes
 * only a few fields. getProfile returns an empty DTO when none exists. Class-level @Transactional
 * runs each public method in one transaction.
 */
package com.belrotro.ekyc.merchant_info.service;

import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.repository.IUserRepository;
import com.belrotro.ekyc.merchant_info.model.dto.ProfileDTO;
import com.belrotro.ekyc.merchant_info.model.entity.MerchantInfo;
import com.belrotro.ekyc.merchant_info.repository.IMerchantInfoRepository;

import java.util.Date;
import java.util.Objects;

import javax.transaction.Transactional;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class MerchantInfoService extends BaseService implements IMerchantInfoService {

    @Autowired
    private IMerchantInfoRepository merchantInfoRepository;

    @Autowired
    private IUserRepository userRepository;

    @Override
    public ProfileDTO updateProfile(final ProfileDTO profileDTO) {
        User currentUser = this.getCurrentUser();

        // The user is reloaded from the database so the managed entity, not the session copy, is
        // linked to the merchant; an id with no row gives a 404.
        User user = userRepository.findById(currentUser.getId()).orElse(null);

        if(user == null){
            throw new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound");
        }

        MerchantInfo merchantInfo = merchantInfoRepository.findByUser(user);

        if (Objects.isNull(merchantInfo)) {
            // On the first save every matching DTO field is copied, then the id is cleared so
            // @MapsId takes it from the user and not from the DTO.
            merchantInfo = mapToEntity(profileDTO);
            merchantInfo.setId(null);
            merchantInfo.setNameRepresent(profileDTO.getNamePresent());
            merchantInfo.setUser(user);
            merchantInfo.setCreatedBy(currentUser.getUsername());
            merchantInfo.setCreatedByUserId(currentUser.getId());
            merchantInfo.setCreatedAt(new Date());
        } else {
            // Later saves change only the representative name, phone and email; other DTO fields,
            // such as the tax id, are ignored.
            merchantInfo.setNameRepresent(profileDTO.getNamePresent());
            merchantInfo.setPhone(profileDTO.getPhone());
            merchantInfo.setEmail(profileDTO.getEmail());
            merchantInfo.setUpdatedBy(currentUser.getUsername());
            merchantInfo.setUpdatedByUserId(currentUser.getId());
            merchantInfo.setUpdatedAt(new Date());
        }
        // The instance returned by save is the persisted one, so the DTO reflects the stored
        // state.
        merchantInfo = merchantInfoRepository.save(merchantInfo);

        return mapToDTO(merchantInfo);
    }

    @Override
    public ProfileDTO getProfile() {
        // A user who has saved no profile yet gets an empty one.
        MerchantInfo merchantInfo = merchantInfoRepository.findByUser(this.getCurrentUser());
        return Objects.isNull(merchantInfo) ? new ProfileDTO() : mapToDTO(merchantInfo);
    }

    @Override
    public MerchantInfo save(MerchantInfo merchantInfo) {
        return merchantInfoRepository.save(merchantInfo);
    }

    @Override
    public MerchantInfo findById(Long id) {
        // A missing id yields a 404 WebServiceException with an empty message.
        return merchantInfoRepository.findById(id)
            .orElseThrow(() -> new WebServiceException(HttpStatus.NOT_FOUND.value(), ""));
    }

    private MerchantInfo mapToEntity(final ProfileDTO profileDTO){
        ModelMapper modelMapper = new ModelMapper();
        return modelMapper.map(profileDTO, MerchantInfo.class);
    }

    private ProfileDTO mapToDTO(final MerchantInfo merchantInfo){
        ModelMapper modelMapper = new ModelMapper();
        return modelMapper.map(merchantInfo, ProfileDTO.class);
    }


}
