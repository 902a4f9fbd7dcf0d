/*
 * A permission in SYS_PERMISSIONS. It may point to a parent permission through parent_id, building
 * a tree, and carries a sort position stored in the sort_order column.
 */
package com.belrotro.ekyc.core.model.entity;

import com.belrotro.ekyc.core.base.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * name is the authority that @PreAuthorize checks.
 */
@Getter
@Setter
@Entity
@Table(name = "SYS_PERMISSIONS")
public class Permission extends BaseEntity {

    private String name;

    @ManyToOne
    @JoinColumn(name = "parent_id")
    private Permission parent;

    @Column(name = "sort_order")
    private Integer order;
}
