/*
 * Stored in SYS_OPTIONS. The group field maps to the column option_group, while JPQL in
 * IOptionRepository still refers to it as o.group.
 */
package com.belrotro.ekyc.core.model.entity;

import com.belrotro.ekyc.core.base.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * One choice of a named group, e.g. group "payment-type", code "1", name "Prepaid".
 */
@Getter
@Setter
@Entity
@Table(name = "SYS_OPTIONS")
public class Option extends BaseEntity {

    @Column(name = "option_group")
    private String group;

    private String code;

    private String name;
}
