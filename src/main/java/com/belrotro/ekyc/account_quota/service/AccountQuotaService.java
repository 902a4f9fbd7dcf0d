/*
 * Drives quota change requests through an external gateway, checking them against local data
 * first. create parses the target ids, refuses the request when the first user already has
 * matching history, and builds a change request naming the current user as actor before forwarding
 * it. approveQuota and rejectQuota stamp a status on the DTO and share handleApproveOrReject,
 * which loads the history entry, checks the platform pool for approvals and forwards the decision.
 * A non-zero gateway result code becomes a WebServiceException, and each successful operation
 * writes a log entry through BaseService's writeLog.
 */
package com.belrotro.ekyc.account_quota.service;

import com.belrotro.ekyc.account_quota.model.dto.AccountQuotaDTO;
import com.belrotro.ekyc.account_quota.model.dto.QuotaOfUser;
import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.account_quota.repository.IAccountQuotaRepository;
import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.repository.IUserRepository;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaApproveRequest;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaChangeRequest;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.gateway.service.IGatewayService;
import com.belrotro.ekyc.quota_his.model.entity.QuotaHis;
import com.belrotro.ekyc.quota_his.repository.IQuotaHisRepository;
import com.belrotro.ekyc.quota_vmg.constant.QuotaVMGConstant;
import com.belrotro.ekyc.quota_vmg.model.entity.QuotaVMG;
import com.belrotro.ekyc.quota_vmg.repository.IQuotaVMGRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AccountQuotaService extends BaseService implements IAccountQuotaService {

    @Autowired
    private IGatewayService gatewayService;

    @Autowired
    private IAccountQuotaRepository accountQuotaRepository;

    @Autowired
    private IUserRepository userRepository;

    @Autowired
    private IQuotaHisRepository quotaHisRepository;

    @Autowired
    private IQuotaVMGRepository quotaVMGRepository;

    @Override
    @Transactional
    public GatewayQuotaResponse create(AccountQuotaDTO accountQuotaDTO) {
        // Only ids.get(0) is used below, so further ids in the list are parsed but take no part in
        // the request.
        List<Long> ids = reformatIdsFromRequest(accountQuotaDTO);
        if (ids.isEmpty()) {
            throw new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound");
        }
        // Any history row returned for the first user with these arguments blocks the request with
        // quotaPending.
        List<QuotaHis> quotaHis = this.quotaHisRepository.findAllByUserAndStatus(ids.get(0), 1, 1);
        if (!quotaHis.isEmpty()) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaPending");
        }

        //set status pending khi tạo mới
        accountQuotaDTO.setStatus(1);

        // Built before the gateway call, so a decrease larger than the user's current balance
        // fails here without contacting the gateway.
        GatewayQuotaChangeRequest gatewayQuotaChangeRequest = getGatewayQuotaRequest(accountQuotaDTO, ids);
        GatewayQuotaResponse response = gatewayService.updateQuota(gatewayQuotaChangeRequest);
        // The gateway signals success with code 0, and any other code is turned into a 400
        // carrying the gateway's own message.
        if (response.getResult().getCode() != 0) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), response.getResult().getMessage());
        }
        //ghi log
        writeLog("UPDATE_QUOTA", "Yêu cầu cập nhật hạn mức khách hàng", accountQuotaDTO, 5, null, null, null, getClass());
        return response;
    }

    /**
     * Users with no account_quota row get no map entry, so callers must handle a missing key.
     */
    @Override
    public Map<Long, Integer> findQuotaOfUserIds(List<Long> userIds) {
        // A user with rows of several type ids gets their sum, as totalMerchantQuotaRemain counts them.
        return this.accountQuotaRepository.findQuotaOfUserIds(userIds).stream().collect(Collectors.toMap(QuotaOfUser::getUserId, QuotaOfUser::getQuota, Integer::sum));
    }

    @Override
    @Transactional
    public GatewayQuotaResponse approveQuota(AccountQuotaDTO accountQuotaDTO) {
        // Status 2 marks approval and must be set before handleApproveOrReject, which branches on
        // it and forwards it to the gateway.
        accountQuotaDTO.setStatus(2);
        GatewayQuotaResponse response = handleApproveOrReject(accountQuotaDTO);
        //ghi log
        writeLog("APPROVE_QUOTA", "Phê duyệt cập nhật hạn mức", accountQuotaDTO, 5, null, null, null, getClass());
        return response;
    }

    @Override
    @Transactional
    public GatewayQuotaResponse rejectQuota(AccountQuotaDTO accountQuotaDTO) {
        // Status 3 marks rejection, which skips the pool check in handleApproveOrReject and only
        // forwards the decision.
        accountQuotaDTO.setStatus(3);
        GatewayQuotaResponse response = handleApproveOrReject(accountQuotaDTO);
        //ghi log
        writeLog("REJECT_QUOTA", "Từ chối cập nhật hạn mức", accountQuotaDTO, 5, null, null, null, getClass());
        return response;
    }

    @Override
    public Long totalMerchantQuotaRemain() {
        Long total = this.accountQuotaRepository.totalMerchantQuotaRemain();
        // An empty table yields 0 rather than null, so callers can add to the result directly.
        if (Objects.isNull(total)) {
            return 0L;
        }
        return total;
    }

    @Override
    public AccountQuota findByUserAndTypeId(Long userId) {
        // A missing user is a 404, while an existing user without a type 1 row gets null back.
        User user = this.userRepository.findById(userId)
                .orElseThrow(() -> new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound"));
        return accountQuotaRepository.findByUserAndTypeId(user, 1);
    }

    private GatewayQuotaResponse handleApproveOrReject(AccountQuotaDTO accountQuotaDTO) {
        // The DTO id is a QuotaHis id, not an AccountQuota id, and that entry's quotaChange and
        // quotaAfter drive the checks below.
        QuotaHis quotaHis = this.quotaHisRepository.findById(accountQuotaDTO.getId()).orElse(null);
        if (quotaHis == null) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaNotFound");
        }

        // The pool for the EID type must exist even for a rejection, since this lookup runs before
        // the status check.
        QuotaVMG quotaVMG = this.quotaVMGRepository.findByType(QuotaVMGConstant.EID_TYPE.getValue());
        if (quotaVMG == null) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quota-not-enough");
        }

        Integer quotaChange = quotaHis.getQuotaChange();
        Long totalMerchantQuota = totalMerchantQuotaRemain();
        if (accountQuotaDTO.getStatus() == 2) {
            // All three values must fit within the pool's remainQuota. Example: with remainQuota
            // 1000, merchants already holding 800 and a change of 300, 300 + 800 = 1100 > 1000, so
            // the approval fails even though 300 alone would fit.
            if ((quotaChange + totalMerchantQuota) > quotaVMG.getRemainQuota() ||
                    quotaChange > quotaVMG.getRemainQuota() ||
                    quotaHis.getQuotaAfter() > quotaVMG.getRemainQuota()) {
                throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quota-not-enough");
            }

        }
        GatewayQuotaApproveRequest gatewayQuotaRequest = getGatewayQuotaApproveRequest(accountQuotaDTO);
        // Sent for both approval and rejection once the local checks pass.
        GatewayQuotaResponse response = gatewayService.approveQuota(gatewayQuotaRequest);
        if(response.getResult().getCode() != 0) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), response.getResult().getMessage());
        }
        return response;
    }

    private GatewayQuotaApproveRequest getGatewayQuotaApproveRequest(AccountQuotaDTO accountQuotaDTO) {
        GatewayQuotaApproveRequest gatewayQuotaApproveRequest = new GatewayQuotaApproveRequest();
        // getCurrentUser from BaseService supplies the acting user's id and username for the
        // gateway's record.
        User user = getCurrentUser();
        gatewayQuotaApproveRequest.setId(accountQuotaDTO.getId());
        gatewayQuotaApproveRequest.setUserActionId(user.getId());
        gatewayQuotaApproveRequest.setUserActionName(user.getUsername());
        gatewayQuotaApproveRequest.setStatus(accountQuotaDTO.getStatus());
        gatewayQuotaApproveRequest.setReason(accountQuotaDTO.getReason());
        return gatewayQuotaApproveRequest;
    }

    private GatewayQuotaChangeRequest getGatewayQuotaRequest(AccountQuotaDTO accountQuotaDTO, List<Long> ids) {
        GatewayQuotaChangeRequest gatewayQuotaChangeRequest = new GatewayQuotaChangeRequest();
        User user = getCurrentUser();
        gatewayQuotaChangeRequest.setUserActionId(user.getId());
        gatewayQuotaChangeRequest.setUserActionName(user.getUsername());
        // Type 2 is a decrease: the amount is negated and must not exceed the target user's type 1
        // balance. Example: with a balance of 50, a decrease of 80 fails with quotaNotEnough,
        // while a decrease of 30 sends quotaChange -30. A missing row or a zero balance also
        // fails.
        if(accountQuotaDTO.getType() == 2) {
            gatewayQuotaChangeRequest.setQuotaChange(-(accountQuotaDTO.getQuota()));
            User userChange = this.userRepository.findById(ids.get(0))
                    .orElseThrow(() -> new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound"));
            AccountQuota accountQuota = this.accountQuotaRepository.findByUserAndTypeId(userChange, 1);
            if(accountQuota == null || accountQuota.getQuota() == 0 || accountQuota.getQuota() < accountQuotaDTO.getQuota()) {
                throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaNotEnough");
            }
        } else {
            // Any other type sends the amount unchanged.
            gatewayQuotaChangeRequest.setQuotaChange(accountQuotaDTO.getQuota());
        }

        gatewayQuotaChangeRequest.setDocumentId(accountQuotaDTO.getDocumentId());
        // The target is the first parsed id.
        gatewayQuotaChangeRequest.setUserId(ids.get(0));
        return gatewayQuotaChangeRequest;
    }

    private List<Long> reformatIdsFromRequest(AccountQuotaDTO accountQuotaDTO) {
        // Splits on commas and trims each part, so "12, 34" becomes [12, 34], while a blank or
        // non-numeric part throws NumberFormatException.
        return Arrays.stream(accountQuotaDTO.getIds().split(",")).map(String::trim).map(Long::parseLong).collect(Collectors.toList());
    }
}
