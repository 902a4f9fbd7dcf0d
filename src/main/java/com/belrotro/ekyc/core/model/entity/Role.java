/*
 * A role in SYS_ROLES holds a set of permissions through the join table SYS_ROLES_PERMISSIONS.
 * SecurityConfiguration grants users the names of these permissions as authorities. The
 * merchantDefault flag is what IRoleRepository.findByMerchantDefault matches on.
 */
package com.belrotro.ekyc.core.model.entity;

import com.belrotro.ekyc.core.base.BaseEntity;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "SYS_ROLES")
public class Role extends BaseEntity {

    private String name;

    /**
     * True on the role given to every new merchant.
     */
    private Boolean merchantDefault;

    @ManyToMany
    @JoinTable(
            name = "SYS_ROLES_PERMISSIONS",
            joinColumns = @JoinColumn(name = "role_id"),
            inverseJoinColumns = @JoinColumn(name = "permission_id")
    )
    private Set<Permission> permissions;
}
