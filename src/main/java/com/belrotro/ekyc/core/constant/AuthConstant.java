package com.belrotro.ekyc.core.constant;

public enum AuthConstant {
    /**
     * Password given to a new merchant, who is asked to change it (isResetPass).
     */
    DEFAULT_PASSWORD("Ekyc@123");

    private final String value;

    AuthConstant(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
