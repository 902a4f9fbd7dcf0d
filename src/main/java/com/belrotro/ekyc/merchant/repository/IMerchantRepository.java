/*
 * Spring Data JPA repository over User entities that adds one paged search limited to
 * merchant-channel users and their merchant info.
 */
package com.belrotro.ekyc.merchant.repository;

import com.belrotro.ekyc.core.model.entity.User;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IMerchantRepository extends JpaRepository<User, Long> {

    @Query("SELECT u FROM User u WHERE u.channelId = 1 " +
            "AND (:paymentType IS NULL OR :paymentType = -1 OR u.merchantInfo.paymentType = :paymentType) " +
            "AND (:status IS NULL OR :status = -1 OR u.merchantInfo.statusConnectAPI = :status) " +
            "AND ((:query IS NULL OR LOWER(u.username) LIKE LOWER(CONCAT('%', :query, '%'))) " +
            "OR    (:query IS NULL OR LOWER(u.merchantInfo.name) LIKE LOWER(CONCAT('%', :query, '%'))) " +
            "OR    (:query IS NULL OR LOWER(u.merchantInfo.email) LIKE LOWER(CONCAT('%', :query, '%'))) " +
            "OR    (:query IS NULL OR LOWER(u.merchantInfo.taxId) LIKE LOWER(CONCAT('%', :query, '%'))) " +
            "OR    (:query IS NULL OR LOWER(u.merchantInfo.phone) LIKE LOWER(CONCAT('%', :query, '%')))) " +
            "AND (u.isAdminRoot = false OR u.isAdminRoot is null)"
    )

    Page<User> findAllMerchant(@Param("query") String query,
                               @Param("status") Integer status,
                               @Param("paymentType") Integer paymentType,
                               Pageable pageable);
}
