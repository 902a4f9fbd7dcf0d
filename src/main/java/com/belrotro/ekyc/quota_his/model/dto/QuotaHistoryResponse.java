/*
 * One row of the merchant quota history, built by the repository's constructor expression. It
 * pairs the change amounts with who created the change and who settled it. Reordering or retyping
 * a field breaks that query's constructor call.
 */
package com.belrotro.ekyc.quota_his.model.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Constructor arguments follow field order, the order of IQuotaHisRepository's select.
 */
@Data
@AllArgsConstructor
public class QuotaHistoryResponse {
    private Long id;
    private String name;
    private String username;
    private Integer quotaBefore;
    private Integer quotaAfter;
    private Integer quotaChange;
    private Date createdAt;
    private String documentId;
    private String createdBy;
    private Integer status;
    private String approvedBy;
    private Date approvedAt;
    private String reason;
}
