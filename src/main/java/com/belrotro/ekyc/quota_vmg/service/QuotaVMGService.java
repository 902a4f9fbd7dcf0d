/*
 * Runs the VMG quota change workflow through the gateway and reports quota figures. create refuses
 * while any EID-type history row has status 1, stamps the DTO with status 1, validates and builds
 * a change request, sends it and logs it. Approve and reject stamp status 2 or 3, confirm the
 * history row exists, send an approve request and log. A nonzero gateway result code becomes a
 * WebServiceException with the gateway message, so logging happens only on success. getQuotaVMG
 * combines the stored quota with monthly transaction counts.
 */
package com.belrotro.ekyc.quota_vmg.service;

import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.gateway.model.dto.quota_vmg.GatewayQuotaApproveVMGRequest;
import com.belrotro.ekyc.gateway.model.dto.quota_vmg.GatewayQuotaChangeVMGRequest;
import com.belrotro.ekyc.gateway.service.IGatewayService;
import com.belrotro.ekyc.quota_his_vmg.model.entity.QuotaHisVMG;
import com.belrotro.ekyc.quota_his_vmg.repository.IQuotaHisVMGRepository;
import com.belrotro.ekyc.quota_vmg.constant.QuotaVMGConstant;
import com.belrotro.ekyc.quota_vmg.model.dto.QuotaVMGDTO;
import com.belrotro.ekyc.quota_vmg.model.dto.QuotaVMGResponse;
import com.belrotro.ekyc.quota_vmg.model.entity.QuotaVMG;
import com.belrotro.ekyc.quota_vmg.repository.IQuotaVMGRepository;
import com.belrotro.ekyc.transaction_customer.repository.TransactionRepository;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class QuotaVMGService extends BaseService implements IQuotaVMGService {

    @Autowired
    private IGatewayService gatewayService;
    @Autowired
    private IQuotaVMGRepository quotaVMGRepository;
    @Autowired
    private TransactionRepository transactionRepository;
    @Autowired
    private IQuotaHisVMGRepository quotaHisVMGRepository;

    @Transactional
    @Override
    public GatewayQuotaResponse create(QuotaVMGDTO quotaVMGDTO) {
        // Checks history rows, not the QuotaVMG row, and runs before any user lookup or gateway
        // call, so a new request is refused while an EID-type row with status 1 exists.
        List<QuotaHisVMG> quotaHisVMGS = quotaHisVMGRepository.findAllByStatusAndType(1, QuotaVMGConstant.EID_TYPE.getValue());
        if (!quotaHisVMGS.isEmpty())
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaPending");

        // Must precede getGatewayQuotaRequest, which copies the DTO status into the gateway
        // request.
        quotaVMGDTO.setStatus(1);

        GatewayQuotaChangeVMGRequest gatewayQuotaRequest = getGatewayQuotaRequest(quotaVMGDTO);
        // Building the request may already have thrown quotaNotEnough, so a reduction reaches the
        // gateway only when the remaining quota covers it.
        GatewayQuotaResponse response = gatewayService.updateQuotaVMG(gatewayQuotaRequest);
        if (response.getResult().getCode() != 0) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), response.getResult().getMessage());
        }
        // Reached only when the gateway returned code 0; the logged DTO now carries status 1.
        writeLog("UPDATE_QUOTA_VMG",
                "Y\u00eau c\u1ea7u c\u1eadp nh\u1eadt h\u1ea1n m\u1ee9c VMG",
                quotaVMGDTO,
                5,
                null,
                null,
                null,
                getClass());
        return response;
    }

    @Override
    public QuotaVMGResponse getQuotaVMG() {
        // A missing row is not an error: the response then reports zero for both quota and remain.
        QuotaVMG quotaVMG = quotaVMGRepository.findByType(QuotaVMGConstant.EID_TYPE.getValue());
        QuotaVMGResponse quotaVMGResponse = new QuotaVMGResponse();
        if (quotaVMG == null) {
            quotaVMGResponse.setRemain(0L);
            quotaVMGResponse.setQuota(0L);
        } else {
            quotaVMGResponse.setQuota(quotaVMG.getTotalQuota());
            quotaVMGResponse.setRemain(quotaVMG.getRemainQuota());
        }
        // Counts are taken whether or not a quota row exists; the null-argument result becomes
        // totalTransaction and the 1-argument result becomes totalSuccessTransaction.
        Long totalTransInMonth = transactionRepository.countTransactionInMonth(null);
        Long totalSuccessTransInMonth = transactionRepository.countTransactionInMonth(1);
        quotaVMGResponse.setTotalTransaction(totalTransInMonth);
        quotaVMGResponse.setTotalSuccessTransaction(totalSuccessTransInMonth);
        return quotaVMGResponse;
    }

    @Transactional
    @Override
    public GatewayQuotaResponse approveQuotaVMG(QuotaVMGDTO quotaVMGDTO) {
        // Set before handleApproveOrReject because it copies the status into the gateway request;
        // rejectQuotaVMG follows the same path with status 3.
        quotaVMGDTO.setStatus(2);
        GatewayQuotaResponse response = handleApproveOrReject(quotaVMGDTO);
        writeLog("APPROVE_QUOTA_VMG",
                "Ph\u00ea duy\u1ec7t c\u1eadp nh\u1eadt h\u1ea1n m\u1ee9c VMG",
                quotaVMGDTO,
                5,
                null,
                null,
                null,
                getClass());
        return response;
    }

    @Transactional
    @Override
    public GatewayQuotaResponse rejectQuotaVMG(QuotaVMGDTO quotaVMGDTO) {
        quotaVMGDTO.setStatus(3);
        GatewayQuotaResponse response = handleApproveOrReject(quotaVMGDTO);
        writeLog("REJECT_QUOTA_VMG",
                "T\u1eeb ch\u1ed1i c\u1eadp nh\u1eadt h\u1ea1n m\u1ee9c VMG",
                quotaVMGDTO,
                5,
                null,
                null,
                null,
                getClass());
        return response;
    }

    private GatewayQuotaResponse handleApproveOrReject(QuotaVMGDTO quotaVMGDTO) {
        // Only the row's existence is checked; its own status and type are not compared, and the
        // DTO id, not the row, is what goes to the gateway.
        QuotaHisVMG quotaHisVMG = quotaHisVMGRepository.findById(quotaVMGDTO.getId()).orElse(null);
        if (quotaHisVMG == null)
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quotaNotFound");
        GatewayQuotaApproveVMGRequest gatewayQuotaRequest = getGatewayQuotaApproveRequest(quotaVMGDTO);
        GatewayQuotaResponse response = gatewayService.approveQuotaVMG(gatewayQuotaRequest);
        // A nonzero code aborts with the gateway's message, so approve and reject never log a
        // failed call.
        if (response.getResult().getCode() != 0) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), response.getResult().getMessage());
        }
        return response;
    }

    private GatewayQuotaChangeVMGRequest getGatewayQuotaRequest(QuotaVMGDTO quotaVMGDTO) {
        GatewayQuotaChangeVMGRequest gatewayQuotaRequest = new GatewayQuotaChangeVMGRequest();
        // The current user from BaseService supplies the acting user id and name carried in the
        // request.
        User user = this.getCurrentUser();
        gatewayQuotaRequest.setUserActionId(user.getId());
        gatewayQuotaRequest.setUserActionName(user.getUsername());
        gatewayQuotaRequest.setStatus(quotaVMGDTO.getStatus());
        // Type 2 reduces the quota, so the remaining quota must cover the amount
        if (quotaVMGDTO.getType() == 2) {
            // Example: quota 300 with remainQuota 500 sends quotaChange -300; with remainQuota
            // 200, remainQuota 0 or no row, the check below throws quotaNotEnough and the request
            // is discarded.
            gatewayQuotaRequest.setQuotaChange(-quotaVMGDTO.getQuota());
            QuotaVMG quotaVMG = quotaVMGRepository.findByType(QuotaVMGConstant.EID_TYPE.getValue());
            if (quotaVMG == null || quotaVMG.getRemainQuota() == 0 || (quotaVMG.getRemainQuota() < quotaVMGDTO.getQuota()))
                throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaNotEnough");

        } else
            gatewayQuotaRequest.setQuotaChange(quotaVMGDTO.getQuota());

        gatewayQuotaRequest.setDocumentId(quotaVMGDTO.getDocumentId());
        return gatewayQuotaRequest;
    }

    private GatewayQuotaApproveVMGRequest getGatewayQuotaApproveRequest(QuotaVMGDTO quotaVMGDTO) {
        GatewayQuotaApproveVMGRequest gatewayQuotaApproveVMGRequest = new GatewayQuotaApproveVMGRequest();
        User user = this.getCurrentUser();

        // Keyed by the DTO id, the same id looked up in the history repository; the reason is
        // passed through as given for both approve and reject.
        gatewayQuotaApproveVMGRequest.setId(quotaVMGDTO.getId());
        gatewayQuotaApproveVMGRequest.setUserActionId(user.getId());
        gatewayQuotaApproveVMGRequest.setUserActionName(user.getUsername());
        gatewayQuotaApproveVMGRequest.setStatus(quotaVMGDTO.getStatus());
        gatewayQuotaApproveVMGRequest.setReason(quotaVMGDTO.getReason());
        return gatewayQuotaApproveVMGRequest;
    }
}
