/*
 * Manages requests to change the VMG quota through a create, then approve or reject, lifecycle.
 * create stores a new pending request only when no other request is pending, and computes before
 * and after totals from the stored QuotaVMG row. approveRequest and rejectRequest accept only a
 * pending request. Approval builds and sends a quota change to the gateway and records the
 * approver only if the gateway reports code 0, while rejection just records the reason and who
 * rejected it. Listing pages through the repository search, ordering by status first for users
 * holding approve or reject permission.
 */
package com.belrotro.ekyc.request_balance_change_vmg.service;

import com.belrotro.ekyc.account_quota.service.IAccountQuotaService;
import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.gateway.model.dto.quota_vmg.GatewayQuotaChangeVMGRequest;
import com.belrotro.ekyc.gateway.service.IGatewayService;
import com.belrotro.ekyc.quota_vmg.constant.QuotaVMGConstant;
import com.belrotro.ekyc.quota_vmg.model.entity.QuotaVMG;
import com.belrotro.ekyc.quota_vmg.repository.IQuotaVMGRepository;
import com.belrotro.ekyc.request_balance_change_vmg.constant.RequestBalanceChangeConstant;
import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGDTO;
import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGFilter;
import com.belrotro.ekyc.request_balance_change_vmg.model.dto.RequestBalanceChangeVMGResponse;
import com.belrotro.ekyc.request_balance_change_vmg.model.entity.RequestBalanceChangeVMG;
import com.belrotro.ekyc.request_balance_change_vmg.repository.IRequestBalanceChangeVMGRepository;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.transaction.Transactional;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class RequestBalanceChangeVMGService extends BaseService implements IRequestBalanceChangeVMGService {

    private final IRequestBalanceChangeVMGRepository requestBalanceChangeVMGRepository;
    private final IGatewayService gatewayService;
    /**
     * Read for the totals when creating a request and for the remaining quota when approving a
     * decrease.
     */
    private final IQuotaVMGRepository quotaVMGRepository;

    /**
     * Supplies the total remaining quota across merchants, which limits how much a decrease may
     * remove.
     */
    private final IAccountQuotaService accountQuotaService;

    public RequestBalanceChangeVMGService(IRequestBalanceChangeVMGRepository requestBalanceChangeVMGRepository, IQuotaVMGRepository quotaVMGRepository, IAccountQuotaService accountQuotaService, IGatewayService gatewayService) {
        this.requestBalanceChangeVMGRepository = requestBalanceChangeVMGRepository;
        this.gatewayService = gatewayService;
        this.quotaVMGRepository = quotaVMGRepository;
        this.accountQuotaService = accountQuotaService;
    }

    @Override
    public RequestBalanceChangeVMG create(RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO) {
        // Any pending request, of any type, blocks creation, so a new request cannot be created
        // while another awaits review.
        List<RequestBalanceChangeVMG> requestBalanceChangeVMGS = requestBalanceChangeVMGRepository.findAllByStatus(RequestBalanceChangeConstant.PENDING.getValue());
        if (!requestBalanceChangeVMGS.isEmpty()) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaPending");
        }
        // mapToEntity sets the pending status and the before and after totals, and the creator
        // fields are then stamped from the logged-in user.
        RequestBalanceChangeVMG requestBalanceChangeVMG = mapToEntity(requestBalanceChangeVMGDTO);
        User user = getCurrentUser();
        requestBalanceChangeVMG.setCreatedBy(user.getUsername());
        requestBalanceChangeVMG.setCreatedAt(new Date());
        requestBalanceChangeVMG.setCreatedByUserId(user.getId());
        return requestBalanceChangeVMGRepository.save(requestBalanceChangeVMG);
    }

    @Override
    public ResponseWithPageable<RequestBalanceChangeVMGResponse> findAllRequestBalanceChange(RequestBalanceChangeVMGFilter filter) {
        Sort sort = Sort.by(Sort.Direction.DESC, "id");
        // Filter pages are 1-based while PageRequest is 0-based, so page 1 becomes 0.
        // PageRequest.of rejects a negative page or a limit below 1, so a filter page of 0 fails
        // here.
        int page = filter.getPage() - 1;
        int limit = filter.getLimit();
        PageRequest pageable = PageRequest.of(page, limit, sort);
        // Reviewers get rows grouped by ascending status value, newest first within each status,
        // while other users get newest first overall.
        if (hasPermission("request-balance-change-vmg-approve") || hasPermission("request-balance-change-vmg-reject")) {
            sort = Sort.by(
                    Sort.Order.asc("status"),
                    Sort.Order.desc("id")
            );
            pageable = PageRequest.of(page, limit, sort);
        }
          // Query and status pass straight to the repository, where a null query and a null or -1
          // status disable those filters.
          return ResponseWithPageable.fromPageable(requestBalanceChangeVMGRepository.findAllBy(filter.getQuery(), filter.getStatus(), pageable));

    }

    @Override
    public GatewayQuotaResponse   approveRequest(RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO) {
        // A missing id and a request that is no longer pending give the same error, so a second
        // approval of the same request is refused.
        RequestBalanceChangeVMG requestBalanceChangeVMG = requestBalanceChangeVMGRepository.findById(requestBalanceChangeVMGDTO.getId()).orElse(null);
        if (requestBalanceChangeVMG == null
                || !Objects.equals(requestBalanceChangeVMG.getStatus(), RequestBalanceChangeConstant.PENDING.getValue())) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quotaNotFound");
        }
        // Status must change before the gateway request is built, because getGatewayQuotaRequest
        // copies the request's current status into it.
        requestBalanceChangeVMG.setStatus(RequestBalanceChangeConstant.APPROVED.getValue());
        GatewayQuotaChangeVMGRequest gatewayQuotaRequest = getGatewayQuotaRequest(requestBalanceChangeVMG);
        GatewayQuotaResponse response = gatewayService.updateQuotaVMG(gatewayQuotaRequest);
        // Only result code 0 counts as success. Any other code is thrown with the gateway's
        // message, and the approver fields below are then not set.
        if (response.getResult().getCode() != 0) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), response.getResult().getMessage());
        }
        requestBalanceChangeVMG.setApprovedAt(new Date());
        requestBalanceChangeVMG.setApprovedBy(getCurrentUser().getUsername());
        requestBalanceChangeVMG.setApprovedByUserId(getCurrentUser().getId());
        requestBalanceChangeVMGRepository.save(requestBalanceChangeVMG);
        writeLog("APPROVE_REQUEST_VMG", "Phê duyệt cập nhật hạn mức VMG",
                requestBalanceChangeVMGDTO, 5,
                null, null, null, this.getClass());
        return response;
    }

    @Override
    public RequestBalanceChangeVMG rejectRequest(RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO) {
        RequestBalanceChangeVMG requestBalanceChangeVMG = requestBalanceChangeVMGRepository.findById(requestBalanceChangeVMGDTO.getId()).orElse(null);
        if (requestBalanceChangeVMG == null
                || !Objects.equals(requestBalanceChangeVMG.getStatus(), RequestBalanceChangeConstant.PENDING.getValue())) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quotaNotFound");
        }
        // Rejection reuses the approved-at and approved-by fields to record who rejected the
        // request and when, and the reason comes from the DTO.
        requestBalanceChangeVMG.setStatus(RequestBalanceChangeConstant.REJECTED.getValue());
        requestBalanceChangeVMG.setReason(requestBalanceChangeVMGDTO.getReason());
        requestBalanceChangeVMG.setApprovedAt(new Date());
        requestBalanceChangeVMG.setApprovedBy(getCurrentUser().getUsername());
        requestBalanceChangeVMG.setApprovedByUserId(getCurrentUser().getId());
        requestBalanceChangeVMGRepository.save(requestBalanceChangeVMG);
        writeLog("REJECT_REQUEST_VMG", "Từ chối cập nhật hạn mức VMG",
                requestBalanceChangeVMGDTO, 5,
                null, null, null, this.getClass());
        return requestBalanceChangeVMG;
    }

    /**
     * Builds the gateway payload for an approval and records the current user as the actor. Type 2
     * is sent as a decrease with the change negated and is checked against the EID-type QuotaVMG
     * row. Any other type is sent with the change as stored and no checks.
     */
    private GatewayQuotaChangeVMGRequest getGatewayQuotaRequest(RequestBalanceChangeVMG requestBalanceChangeVMG) {
        GatewayQuotaChangeVMGRequest gatewayQuotaRequest = new GatewayQuotaChangeVMGRequest();
        User user = getCurrentUser();
        gatewayQuotaRequest.setUserActionId(user.getId());
        gatewayQuotaRequest.setUserActionName(user.getUsername());
        gatewayQuotaRequest.setStatus(requestBalanceChangeVMG.getStatus());
        if (requestBalanceChangeVMG.getType()== 2){
            QuotaVMG quotaVMG = quotaVMGRepository.findByType(QuotaVMGConstant.EID_TYPE.getValue());
            gatewayQuotaRequest.setQuotaChange(-requestBalanceChangeVMG.getQuotaChange());
            if (quotaVMG==null){
                throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaNotEnough");
            }
            Long vmgQuotaRemain = quotaVMG.getRemainQuota();
            Long totalMerchantQuotaRemain = accountQuotaService.totalMerchantQuotaRemain();
            // The EID-type row must have nonzero remaining quota that is at least the requested
            // change.
            if(vmgQuotaRemain==0 ||vmgQuotaRemain< requestBalanceChangeVMG.getQuotaChange()) {
                throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quota-not-enough");
            }
            // Quota still held by merchants cannot be removed. Example: remaining 1000 with
            // merchants holding 700 leaves 300, so a change of 200 passes and a change of 400
            // fails.
            long quotaCanChange = vmgQuotaRemain - totalMerchantQuotaRemain ;
            if(quotaCanChange< requestBalanceChangeVMG.getQuotaChange()) {
                throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quota-not-enough");
            }
        }else {
            gatewayQuotaRequest.setQuotaChange(requestBalanceChangeVMG.getQuotaChange());
        }
        gatewayQuotaRequest.setDocumentId(requestBalanceChangeVMG.getDocumentId());
        return gatewayQuotaRequest;
    }

    /**
     * Builds a pending entity from the DTO. With a QuotaVMG row of the DTO's type, before is its
     * total and after is that total plus the DTO quota, so 5000 and 300 give 5000 and 5300. With
     * no row, before is 0 and after is just the DTO quota.
     */
    private RequestBalanceChangeVMG mapToEntity(RequestBalanceChangeVMGDTO requestBalanceChangeVMGDTO) {
        QuotaVMG quotaVMG = quotaVMGRepository.findByType(requestBalanceChangeVMGDTO.getType());
        long totalQuotaBefore = 0;
        long totalQuotaAfter = requestBalanceChangeVMGDTO.getQuota();
        if (quotaVMG != null) {
            totalQuotaBefore = quotaVMG.getTotalQuota();
            totalQuotaAfter = quotaVMG.getTotalQuota() + requestBalanceChangeVMGDTO.getQuota();
        }
        String documentId = requestBalanceChangeVMGDTO.getDocumentId();
        // Prefixes the client's document id with the current time as twelve digits in ddMMyyHHmmss
        // form and an underscore, so DOC1 becomes those twelve digits followed by _DOC1.
        documentId = this.getFormatDateTime()+"_"+ documentId;
        RequestBalanceChangeVMG requestBalanceChangeVMG = new RequestBalanceChangeVMG();
        requestBalanceChangeVMG.setQuotaChange(requestBalanceChangeVMGDTO.getQuota());
        requestBalanceChangeVMG.setTotalQuotaBefore(totalQuotaBefore);
        requestBalanceChangeVMG.setTotalQuotaAfter(totalQuotaAfter);
        requestBalanceChangeVMG.setDocumentId(documentId);
        requestBalanceChangeVMG.setReason(requestBalanceChangeVMGDTO.getReason());
        requestBalanceChangeVMG.setType(requestBalanceChangeVMGDTO.getType());
        requestBalanceChangeVMG.setStatus(RequestBalanceChangeConstant.PENDING.getValue());
        return requestBalanceChangeVMG;
    }

    private String getFormatDateTime() {
        // Uses the server's default time zone and second precision, so two requests made in the
        // same second with the same document id get the same prefix.
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMyyHHmmss");
        return now.format(formatter);
    }
}
