/*
 * Spring Data queries over account_quota rows: lookup by user and type, per-user quotas for a
 * batch of ids, and a platform-wide sum.
 */
package com.belrotro.ekyc.account_quota.repository;

import com.belrotro.ekyc.account_quota.model.dto.QuotaOfUser;
import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.core.model.entity.User;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface IAccountQuotaRepository extends JpaRepository<AccountQuota, Long> {
    AccountQuota findByUserAndTypeId(User user, Integer typeId);

    /**
     * Yields one QuotaOfUser per row, so a user with several rows appears several times.
     */
    @Query("SELECT new com.belrotro.ekyc.account_quota.model.dto.QuotaOfUser(a.user.id, a.quota) from AccountQuota a where a.user.id IN (:userIds)")
    List<QuotaOfUser> findQuotaOfUserIds(List<Long> userIds) ;

    /**
     * SUM returns null when the table has no rows, and the service maps that to 0.
     */
    @Query("SELECT SUM(a.quota) from AccountQuota a")
    Long totalMerchantQuotaRemain();

}
