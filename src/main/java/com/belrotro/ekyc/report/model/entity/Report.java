/*
 * JPA entity for the reports table, where each row ties one User to a transaction count and a
 * success count that the repository queries sum per user, per month or per merchant.
 */
package com.belrotro.ekyc.report.model.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.belrotro.ekyc.core.base.BaseEntity;
import com.belrotro.ekyc.core.model.entity.User;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@Data
@Entity
@Table(name = "reports")
public class Report extends BaseEntity {

    @ManyToOne
    @JoinColumn(name = "user_id")
    @JsonBackReference
    @ToString.Exclude
    private User user;
    private Long totalTransaction;
    private Long totalSuccessTransaction;

}
