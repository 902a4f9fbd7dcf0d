/*
 * Declares the gateway operations the service layer offers: paged reads of sub-partners, reports
 * and transactions, a dashboard summary, and change and approval calls for two quota flows, one of
 * them VMG.
 */
package com.belrotro.ekyc.gateway.service;

import com.belrotro.ekyc.gateway.model.dto.GatewayBaseRequestWithPagination;
import com.belrotro.ekyc.gateway.model.dto.dashboard.GatewayDashboardDTO;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaApproveRequest;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaChangeRequest;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.gateway.model.dto.quota_vmg.GatewayQuotaApproveVMGRequest;
import com.belrotro.ekyc.gateway.model.dto.quota_vmg.GatewayQuotaChangeVMGRequest;
import com.belrotro.ekyc.gateway.model.dto.report.GatewayPartner;
import com.belrotro.ekyc.gateway.model.dto.report.GatewayReportRequest;
import com.belrotro.ekyc.gateway.model.dto.sub_partner.GatewaySubPartnerResponse;
import com.belrotro.ekyc.gateway.model.dto.transaction.GatewayTransactionRequest;
import com.belrotro.ekyc.gateway.model.dto.transaction.GatewayTransactionResponse;

public interface IGatewayService {
    GatewaySubPartnerResponse getSubPartner(GatewayBaseRequestWithPagination request);
    /**
     * Takes no parameters; GatewayService returns the dashboard already enriched with percentage
     * changes and chart series.
     */
    GatewayDashboardDTO getPartnerDashboard();
    GatewayPartner getPartnerReport(GatewayReportRequest request);
    /**
     * The request's status may be null, in which case GatewayService sends no status filter.
     */
    GatewayTransactionResponse getPartnerTransaction(GatewayTransactionRequest request);
    GatewayQuotaResponse updateQuota(GatewayQuotaChangeRequest request);
    GatewayQuotaResponse updateQuotaVMG(GatewayQuotaChangeVMGRequest request);
    GatewayQuotaResponse approveQuotaVMG(GatewayQuotaApproveVMGRequest request);
    GatewayQuotaResponse approveQuota(GatewayQuotaApproveRequest request);
}
