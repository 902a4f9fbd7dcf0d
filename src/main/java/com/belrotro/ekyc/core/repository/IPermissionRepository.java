/*
 * Reads permissions through Spring Data: by user, following the chain from users to roles to
 * permissions, by partial name, and by parent.
 */
package com.belrotro.ekyc.core.repository;

import com.belrotro.ekyc.core.model.entity.Permission;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface IPermissionRepository extends JpaRepository<Permission, Long> {

    /**
     * A null userId drops the user filter and returns every permission reachable through any
     * user's roles; DISTINCT removes repeats when several roles share one, and results are sorted
     * by p.order.
     */
    @Query("SELECT DISTINCT p FROM User u JOIN u.roles r JOIN r.permissions p WHERE ( :#{#userId} is null or u.id = :userId) ORDER BY p.order")
    List<Permission> findPermissionsByUserId(@Param("userId") Long userId);

    /**
     * Tìm kiếm permission có tên chứa chuỗi name
     *
     * @param name
     * @param sort
     */
    List<Permission> findAllByNameContaining(String name, Sort sort);

    List<Permission> findByParentIn(List<Permission> parents);
}
