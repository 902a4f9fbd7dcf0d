/*
 * Finds the role with the given merchantDefault flag. No match returns null, and more than one
 * makes Spring Data throw.
 */
package com.belrotro.ekyc.core.repository;

import com.belrotro.ekyc.core.model.entity.Role;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface IRoleRepository extends JpaRepository<Role, Long> {
    Role findByMerchantDefault(Boolean merchantDefault);
}
