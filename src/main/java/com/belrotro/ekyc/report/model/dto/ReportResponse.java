/*
 * Holds one per-account report row with merchant details and transaction totals, plus a comparator
 * for ordering rows by total.
 */
package com.belrotro.ekyc.report.model.dto;

import lombok.Data;

@Data
public class ReportResponse {

    private Long userId;
    private String account;
    private String merchantName;
    private String taxId;
    private String phone;
    private Integer paymentType;
    private Integer quota;
    private Long totalTransaction;
    private Long totalSuccessTransaction;


    /**
     * userId, taxId, phone, paymentType and quota stay null with this constructor.
     */
    public ReportResponse(String account, String merchantName, Long totalTransaction, Long totalSuccessTransaction) {
        this.account = account;
        this.merchantName = merchantName;

        this.totalTransaction = totalTransaction;
        this.totalSuccessTransaction = totalSuccessTransaction;
    }

    /**
     * The name argument is stored as merchantName, and userId and quota stay null.
     */
    public ReportResponse(String account, String name, String taxId, String phone,Integer paymentType , Long totalTransaction, Long totalSuccessTransaction) {
        this.account = account;
        this.merchantName = name;
        this.taxId = taxId;
        this.phone = phone;
        this.paymentType = paymentType;
        this.totalTransaction = totalTransaction;
        this.totalSuccessTransaction = totalSuccessTransaction;
    }
    /**
     * Only quota is left null here.
     */
    public ReportResponse(Long userId, String account, String name, String taxId, String phone,Integer paymentType , Long totalTransaction, Long totalSuccessTransaction) {
        this.userId = userId;
        this.account = account;
        this.merchantName = name;
        this.taxId = taxId;
        this.phone = phone;
        this.paymentType = paymentType;
        this.totalTransaction = totalTransaction;
        this.totalSuccessTransaction = totalSuccessTransaction;
    }

    /**
     * Compares the arguments in reverse order, so sorting with ReportResponse::compare puts larger
     * totals first: totals 5 and 9 give 9.compareTo(5), a positive result, so the 9 row comes
     * first. A null total on either row throws NullPointerException.
     */
    public static Integer compare(ReportResponse response, ReportResponse otherResponse){
        return otherResponse.getTotalTransaction().compareTo(response.getTotalTransaction());
    }
}
