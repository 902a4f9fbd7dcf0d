/*
 * Maps one merchant_info row that shares its key with a User and holds the merchant's contact
 * details, tax id, key material and API connection status. Small helpers toggle and label that
 * status and compare incoming email and tax id values.
 */
package com.belrotro.ekyc.merchant_info.model.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.belrotro.ekyc.core.base.BaseEntity;
import com.belrotro.ekyc.core.model.entity.User;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.Hibernate;

@Entity
@Data
@Table(name = "merchant_info")
public class MerchantInfo extends BaseEntity {

    private String name;

    private String nameRepresent;

    private String email;

    private String phone;

    private String taxId;

    private Integer paymentType = 1;

    private String ipAddress;

    private String merchantPublicKey;

    @Column(name = "status_connect_api")
    private Integer statusConnectAPI;

    @OneToOne
    @MapsId
    @JsonBackReference
    @JoinColumn(name = "user_id")
    private User user;

    private String sysPublicKey;

    private String sysPrivateKey;

    private String apiKey;

    private String secretKey;

    private Integer tps;

    public MerchantInfo() {
    }

    /**
     * Hibernate.getClass unwraps proxies, so a lazy proxy equals its loaded entity; two unsaved
     * instances with null ids are equal only when they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Hibernate.getClass(this) != Hibernate.getClass(o)) return false;
        MerchantInfo merchantInfo = (MerchantInfo) o;
        return getId() != null && Objects.equals(getId(), merchantInfo.getId());
    }

    /**
     * The hash is constant per class, so it does not change when save assigns an id and the entity
     * stays findable in hash sets.
     */
    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    /**
     * 1 becomes 0 and any other value becomes 1, so 0 gives 1 and 2 also gives 1.
     */
    public void reverseStatusConnectAPI(){
        if(this.statusConnectAPI == 1){
            this.statusConnectAPI = 0;
        }
        else{
            this.statusConnectAPI = 1;
        }
    }

    /**
     * Only the argument is trimmed, and the comparison is case-sensitive, unlike isDifferentTaxId.
     */
    public boolean isDifferentEmail(final String inputEmail) {
        return !this.email.equals(inputEmail.trim());
    }

    public boolean isDifferentTaxId(final String taxId) {
        return !this.taxId.equalsIgnoreCase(taxId.trim());
    }

    /**
     * Status 1 gets one label and every other value gets the other, the same two-way split as the
     * toggle.
     */
    public String getLabelStatusConnectAPI(){
        if(this.statusConnectAPI == 1){
            return "Mở khóa";
        }
        else{
            return "Khóa";
        }
    }
}
