/*
 * Gives each entity a database-generated key and audit columns. With auditing enabled, the
 * listener fills createdAt and updatedAt on save. The createdBy and updatedBy names and user ids
 * are left for services to set, as OptionService does.
 */
package com.belrotro.ekyc.core.base;

import java.util.Date;

import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Id and audit columns shared by every entity. The id is protected so that an entity overriding
 * getId/setId reads and writes this same mapped field.
 */
@Getter
@Setter
@MappedSuperclass
@EntityListeners(AuditingEntityListener.class)
public abstract class BaseEntity {

    /**
     * IDENTITY leaves the id null until the row is inserted, so it is known only once save has
     * run.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    protected Long id;

    @CreatedDate
    private Date createdAt;

    private String createdBy;

    private Long createdByUserId;

    @LastModifiedDate
    private Date updatedAt;

    private String updatedBy;

    private Long updatedByUserId;
}
