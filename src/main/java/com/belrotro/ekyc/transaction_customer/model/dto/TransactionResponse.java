/*
 * Builds the API view of a Transaction entity: of() copies each entity field into a fresh
 * instance, and Jackson writes the result with snake_case property names.
 */
package com.belrotro.ekyc.transaction_customer.model.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.belrotro.ekyc.transaction_customer.model.Transaction;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import java.text.SimpleDateFormat;
import java.util.Date;

@Setter
@Getter
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy.class)
@Data
public class TransactionResponse {
    private String transIdSystem;
    private String transIdMerchant;
    private String transIdThirdParty;
    /**
     * Primitive int, so an unset value reads as 0, whereas verificationResults below is an Integer
     * and can stay null.
     */
    private int status;
    private String account;
    private String merchantName;
    private int paymentType;
    private Date requestedAt;
    private Integer verificationResults;
    private String sysErrorMessage;
    private String idCard;
    private String docSigningCert;
    private String thirdPartyErrorCode;
    private String thirdPartyErrorMessage;
    private String createdAt;

    /**
     * Copies the entity field by field. createdAt must be non-null, or format() throws
     * NullPointerException. createdAt is sent as formatted text, while requestedAt stays a Date.
     */
    public static TransactionResponse of(Transaction transaction){
        TransactionResponse transactionResponse = new TransactionResponse();
        transactionResponse.setAccount(transaction.getAccount());
        transactionResponse.setStatus(transaction.getStatus());
        transactionResponse.setIdCard(transaction.getIdCard());
        transactionResponse.setMerchantName(transaction.getMerchantName());
        transactionResponse.setPaymentType(transaction.getPaymentType());
        transactionResponse.setDocSigningCert(transaction.getDocSigningCert());
        transactionResponse.setRequestedAt(transaction.getRequestedAt());
        transactionResponse.setSysErrorMessage(transaction.getSysErrorMessage());
        transactionResponse.setThirdPartyErrorCode(transaction.getThirdPartyErrorCode());
        transactionResponse.setTransIdMerchant(transaction.getTransIdMerchant());
        transactionResponse.setTransIdThirdParty(transaction.getTransIdThirdParty());
        transactionResponse.setTransIdSystem(transaction.getTransIdSystem());
        transactionResponse.setVerificationResults(transaction.getVerificationResults());
        transactionResponse.setThirdPartyErrorMessage(transaction.getThirdPartyErrorMessage());
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // pattern gives two-digit day and month, four-digit year and 24-hour time, in the JVM
        // default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        transactionResponse.setCreatedAt(formatter.format(transaction.getCreatedAt()));
        return transactionResponse;
    }
}
