/*
 * A merchant's profile as shown to clients: represented name, phone and email.
 */
package com.belrotro.ekyc.merchant_info.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;

@Data
public class ProfileDTO {
    private String namePresent;
    private String phone;
    private String email;

    /**
     * MerchantInfo calls this value nameRepresent; this lets ModelMapper fill namePresent from it.
     */
    @JsonIgnore
    public void setNameRepresent(String nameRepresent) {
        // With @JsonIgnore, Jackson ignores a JSON key nameRepresent, so request bodies set the
        // name only through namePresent.
        this.namePresent = nameRepresent;
    }
}
