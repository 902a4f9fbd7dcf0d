/*
 * Spring Data repository for MerchantInfo: derived finders look merchants up by owning user, tax
 * id, name or email, and two JPQL queries check whether another user's merchant already holds an
 * email or tax id.
 */
package com.belrotro.ekyc.merchant_info.repository;

import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.merchant_info.model.entity.MerchantInfo;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface IMerchantInfoRepository extends JpaRepository<MerchantInfo, Long> {

    MerchantInfo findByUser(final User user);

    Optional<MerchantInfo> findMerchantInfoByTaxId(final String taxId);

    Optional<MerchantInfo> findMerchantInfoByName(final String name);

    Optional<MerchantInfo> findMerchantInfoByEmail(final String email);

    /**
     * Rows of the given user are excluded, so keeping a merchant's own email finds nothing.
     */
    @Query("SELECT m FROM MerchantInfo m where m.user.id != :id AND m.email = :email")
    Optional<MerchantInfo> isEmailExist(final Long id, final String email);

    @Query("SELECT m FROM MerchantInfo m where m.user.id != :id AND m.taxId = :taxId")
    Optional<MerchantInfo> isTaxIdExist(final Long id, final String taxId);
}
