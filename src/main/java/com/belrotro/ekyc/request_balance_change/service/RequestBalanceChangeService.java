/*
 * Runs the request-balance-change workflow: create builds a pending request with quota snapshots,
 * the two list methods page through the repository search, and approve or reject closes a pending
 * request. Approval checks the change against the EID pool in QuotaVMG and against the merchants'
 * combined remaining quota, sends it to the gateway, and records the approver and saves only after
 * a result code of zero. Rejection skips the gateway and only sets status, reason and reviewer.
 * The acting user comes from getCurrentUser, and the client IP comes from the injected
 * HttpServletRequest.
 */
package com.belrotro.ekyc.request_balance_change.service;

import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.account_quota.repository.IAccountQuotaRepository;
import com.belrotro.ekyc.account_quota.service.IAccountQuotaService;
import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.base.ResponseWithPageable;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.repository.IUserRepository;
import com.belrotro.ekyc.core.utils.RequestUtils;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaChangeRequest;
import com.belrotro.ekyc.gateway.model.dto.quota.GatewayQuotaResponse;
import com.belrotro.ekyc.gateway.service.IGatewayService;
import com.belrotro.ekyc.quota_vmg.constant.QuotaVMGConstant;
import com.belrotro.ekyc.quota_vmg.model.entity.QuotaVMG;
import com.belrotro.ekyc.quota_vmg.repository.IQuotaVMGRepository;
import com.belrotro.ekyc.request_balance_change.constant.RequestBalanceChangeConstant;
import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeDTO;
import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeFilter;
import com.belrotro.ekyc.request_balance_change.model.dto.RequestBalanceChangeResponse;
import com.belrotro.ekyc.request_balance_change.model.entity.RequestBalanceChange;
import com.belrotro.ekyc.request_balance_change.repository.IRequestBalanceChangeRepository;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class RequestBalanceChangeService extends BaseService implements IRequestBalanceChangeService{

    private final IRequestBalanceChangeRepository requestBalanceChangeRepository;
    private final IUserRepository userRepository;
    private final IQuotaVMGRepository quotaVMGRepository;
    private final IAccountQuotaService accountQuotaService;
    private final IAccountQuotaRepository accountQuotaRepository;
    private final IGatewayService gatewayService;
    /**
     * Read only in mapToEntity, to record the client IP of the creating call.
     */
    @Autowired
    private HttpServletRequest request;

    public RequestBalanceChangeService(IRequestBalanceChangeRepository requestBalanceChangeRepository,
                                       IQuotaVMGRepository quotaVMGRepository,
                                       IAccountQuotaService accountQuotaService, IAccountQuotaRepository accountQuotaRepository,
                                       IGatewayService gatewayService, IUserRepository userRepository) {
        this.requestBalanceChangeRepository = requestBalanceChangeRepository;
        this.userRepository = userRepository;
        this.quotaVMGRepository = quotaVMGRepository;
        this.accountQuotaService = accountQuotaService;
        this.accountQuotaRepository = accountQuotaRepository;
        this.gatewayService = gatewayService;
    }

    @Override
    public RequestBalanceChange create(RequestBalanceChangeDTO requestBalanceChangeDTO) {
        // Allows one pending request per target user, and an existing pending request rejects the
        // call before the user is even looked up.
        List<RequestBalanceChange> requestBalanceChanges = requestBalanceChangeRepository.findAllByUserAndStatus(requestBalanceChangeDTO.getUserId(), RequestBalanceChangeConstant.PENDING.getValue());
        if(!requestBalanceChanges.isEmpty()){
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaPending");
        }

        // mapToEntity loads the target user, failing with 404 if it is missing, and computes the
        // snapshots; the creator fields below come from the logged-in user, not from the target
        // user.
        RequestBalanceChange requestBalanceChange = mapToEntity(requestBalanceChangeDTO);
        User user = this.getCurrentUser();
        requestBalanceChange.setCreatedBy(user.getUsername());
        requestBalanceChange.setCreatedAt(new Date());
        requestBalanceChange.setCreatedByUserId(user.getId());
        return this.requestBalanceChangeRepository.save(requestBalanceChange);
    }

    @Override
    public ResponseWithPageable<RequestBalanceChangeResponse> findAllRequestBalanceChange(RequestBalanceChangeFilter dto) {
        // Callers without review rights see the newest requests first.
        Sort sort = Sort.by(Sort.Direction.DESC, "id");
        // Client pages start at 1, so page 1 becomes index 0; PageRequest.of rejects a negative
        // index or a limit below 1.
        int page = dto.getPage() - 1;
        int limit = dto.getLimit();
        PageRequest pageable = PageRequest.of(page, limit, sort);
        // Holders of the approve or reject permission, as hasPermission reports, get ascending
        // status first, so pending (1) comes before approved (2) and rejected (3), with the newest
        // first inside each group.
        if (this.hasPermission("request-balance-change-approve") || this.hasPermission("request-balance-change-reject")) {
            sort = Sort.by(Sort.Order.asc("status"), Sort.Order.desc("id"));
            pageable = PageRequest.of(page, limit, sort);
            // A null userId makes the query cover all users.
            return ResponseWithPageable.fromPageable(this.requestBalanceChangeRepository.findAllBy(null, dto.getQuery(), dto.getStatus(), pageable));
        }
        return ResponseWithPageable.fromPageable(this.requestBalanceChangeRepository.findAllBy(null, dto.getQuery(), dto.getStatus(), pageable));
    }

    @Override
    public ResponseWithPageable<RequestBalanceChangeResponse> findAllRequestBalanceChangeByUserId(Long userId, RequestBalanceChangeFilter dto) {
        // Same as findAllRequestBalanceChange, except that userId narrows the search to one user.
        Sort sort = Sort.by(Sort.Direction.DESC, "id");
        int page = dto.getPage() - 1;
        int limit = dto.getLimit();
        PageRequest pageable = PageRequest.of(page, limit, sort);
        if (this.hasPermission("request-balance-change-approve") || this.hasPermission("request-balance-change-reject")) {
            sort = Sort.by(Sort.Order.asc("status"), Sort.Order.desc("id"));
            pageable = PageRequest.of(page, limit, sort);
            return ResponseWithPageable.fromPageable(this.requestBalanceChangeRepository.findAllBy(userId, dto.getQuery(), dto.getStatus(), pageable));
        }
        return ResponseWithPageable.fromPageable(this.requestBalanceChangeRepository.findAllBy(userId, dto.getQuery(), dto.getStatus(), pageable));
    }

    @Override
    public GatewayQuotaResponse approveRequest(RequestBalanceChangeDTO requestBalanceChangeDTO) {
        // A missing request and one already approved or rejected get the same quotaNotFound error,
        // so this path can close a request only once.
        RequestBalanceChange requestBalanceChange = requestBalanceChangeRepository.findById(requestBalanceChangeDTO.getId()).orElse(null);
        if(requestBalanceChange == null || !RequestBalanceChangeConstant.PENDING.getValue().equals(requestBalanceChange.getStatus())){
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaNotFound");
        }

        // The EID row of QuotaVMG is the pool that caps all merchant quota, and approval is
        // refused as not enough quota if that row is missing.
        QuotaVMG quotaVMG = quotaVMGRepository.findByType(QuotaVMGConstant.EID_TYPE.getValue());
        if (quotaVMG == null) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quota-not-enough");
        }
        // The merchants' combined remaining quota after the change must fit in the EID pool.
        // Example: remaining pool 1000, merchants 900, change 150, giving 1050 > 1000, which is
        // refused. A decrease (type 2) counts as a negative change and lowers the sum.
        Long quotaChange = requestBalanceChange.getType() == 2 ? -requestBalanceChange.getQuotaChange() : requestBalanceChange.getQuotaChange();
        Long totalMerchantQuota = accountQuotaService.totalMerchantQuotaRemain();
        long totalQuotaMerchantAfter = totalMerchantQuota + quotaChange;
        // The second test refuses a single increase larger than the whole remaining pool; a
        // decrease makes quotaChange negative, so it always passes that test.
        if (totalQuotaMerchantAfter > quotaVMG.getRemainQuota() || quotaChange > quotaVMG.getRemainQuota()) {
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "vmg-quota.error.quota-not-enough");
        }

        // Status is set before the gateway call, but nothing is saved until the gateway answers
        // with code 0; any other code throws with the gateway's own message.
        requestBalanceChange.setStatus(RequestBalanceChangeConstant.APPROVED.getValue());
        // For a decrease, building this request also checks the merchant's own quota and can throw
        // quotaNotEnough.
        GatewayQuotaChangeRequest gatewayQuotaChangeRequest = this.getGatewayQuotaRequest(requestBalanceChange);
        GatewayQuotaResponse response = gatewayService.updateQuota(gatewayQuotaChangeRequest);
        if(response.getResult().getCode() != 0){
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), response.getResult().getMessage());
        }

        // The approver is whoever is logged in at approval time, which may differ from the
        // creator.
        requestBalanceChange.setApprovedAt(new Date());
        requestBalanceChange.setApprovedBy(getCurrentUser().getUsername());
        requestBalanceChange.setApprovedByUserId(getCurrentUser().getId());

        // writeLog records the action with the incoming DTO only after the save.
        requestBalanceChangeRepository.save(requestBalanceChange);
        this.writeLog("APPROVE_REQUEST",  "Ph\u00ea duy\u1ec7t c\u1eadp nh\u1eadt h\u1ea1n m\u1ee9c",  requestBalanceChangeDTO, 5, null, null, null, this.getClass());
        return response;
    }

    @Override
    public RequestBalanceChange rejectRequest(RequestBalanceChangeDTO requestBalanceChangeDTO) {
        RequestBalanceChange requestBalanceChange = requestBalanceChangeRepository.findById(requestBalanceChangeDTO.getId()).orElse(null);
        if(requestBalanceChange == null || !RequestBalanceChangeConstant.PENDING.getValue().equals(requestBalanceChange.getStatus())){
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaNotFound");
        }

        // Rejection leaves quotas and the gateway alone, and the DTO's reason replaces the one
        // given at creation, even when it is null.
        requestBalanceChange.setStatus(RequestBalanceChangeConstant.REJECTED.getValue());
        requestBalanceChange.setReason(requestBalanceChangeDTO.getReason());

        // The approved* fields record the reviewer for rejections as well.
        requestBalanceChange.setApprovedAt(new Date());
        requestBalanceChange.setApprovedBy(getCurrentUser().getUsername());
        requestBalanceChange.setApprovedByUserId(getCurrentUser().getId());

        requestBalanceChangeRepository.save(requestBalanceChange);
        this.writeLog("REJECT_REQUEST","T\u1eeb ch\u1ed1i c\u1eadp nh\u1eadt h\u1ea1n m\u1ee9c",  requestBalanceChangeDTO, 5, null, null, null, this.getClass());
        return requestBalanceChange;
    }

    /**
     * Builds the gateway payload, with the logged-in user as the actor and the request's user as
     * the account whose quota changes.
     */
    private GatewayQuotaChangeRequest getGatewayQuotaRequest(RequestBalanceChange requestBalanceChange) {
        GatewayQuotaChangeRequest gatewayQuotaChangeRequest = new GatewayQuotaChangeRequest();
        User user = getCurrentUser();
        gatewayQuotaChangeRequest.setUserActionId(user.getId());
        gatewayQuotaChangeRequest.setUserActionName(user.getUsername());
        Long userId = requestBalanceChange.getUser().getId();
        // type 2 is a decrease: the merchant must hold enough quota to give back
        if(requestBalanceChange.getType() == 2) {
            gatewayQuotaChangeRequest.setQuotaChange(-requestBalanceChange.getQuotaChange());
            User userChange = requestBalanceChange.getUser();
            // Reads the user's account quota with type id 1, the same row that mapToEntity reads.
            // Example: a quota of 100 with a decrease of 150 is refused, and so is any decrease
            // when the quota is 0 or no row exists.
            AccountQuota accountQuota = accountQuotaRepository.findByUserAndTypeId(userChange, 1);
            if (accountQuota == null || accountQuota.getQuota() == 0 || accountQuota.getQuota() < requestBalanceChange.getQuotaChange()) {
                throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "account-quota.error.quotaNotEnough");
            }
        }else{
            // Any other type sends the amount unchanged, as an increase.
            gatewayQuotaChangeRequest.setQuotaChange(requestBalanceChange.getQuotaChange());
        }

        gatewayQuotaChangeRequest.setDocumentId(requestBalanceChange.getDocumentId());
        gatewayQuotaChangeRequest.setUserId(userId);

        return gatewayQuotaChangeRequest;
    }

    /**
     * Turns the DTO into a new pending entity, and a missing user fails with 404 before anything
     * else is read.
     */
    private RequestBalanceChange mapToEntity(RequestBalanceChangeDTO requestBalanceChangeDTO) {
        User user = userRepository.findById(requestBalanceChangeDTO.getUserId()).orElseThrow(
                () -> new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound"));

        AccountQuota accountQuota = accountQuotaRepository.findByUserAndTypeId(user, 1);
        // Without an account quota row, before is 0 and after equals the requested amount.
        // Example: a total of 500 with a request of 200 gives before 500 and after 700.
        long totalQuotaBefore = 0L;
        long totalQuotaAfter = requestBalanceChangeDTO.getQuota();
        if (accountQuota != null) {
            totalQuotaBefore = accountQuota.getTotalQuota();
            totalQuotaAfter = accountQuota.getTotalQuota() + requestBalanceChangeDTO.getQuota();
        }

        String documentId = requestBalanceChangeDTO.getDocumentId();
        // Prefixes the given id with a 12-digit ddMMyyHHmmss timestamp and an underscore, so the
        // same id entered in different seconds gives different values; a null id becomes the text
        // null after the prefix.
        documentId = this.getFormatDateTime() + "_" + documentId;

        RequestBalanceChange requestBalanceChange = new RequestBalanceChange();
        requestBalanceChange.setTotalQuotaAfter(totalQuotaAfter);
        requestBalanceChange.setTotalQuotaBefore(totalQuotaBefore);
        requestBalanceChange.setQuotaChange(requestBalanceChangeDTO.getQuota());
        requestBalanceChange.setDocumentId(documentId);
        requestBalanceChange.setType(requestBalanceChangeDTO.getType());
        requestBalanceChange.setReason(requestBalanceChangeDTO.getReason());
        requestBalanceChange.setStatus(RequestBalanceChangeConstant.PENDING.getValue());
        // RequestUtils.getClientIP reads the address of the current call through the injected
        // request field.
        requestBalanceChange.setIpAddress(RequestUtils.getClientIP(request));
        requestBalanceChange.setUser(user);

        return requestBalanceChange;
    }

    /**
     * LocalDateTime.now uses the server's default time zone, so the prefix follows server time.
     */
    private String getFormatDateTime() {
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMyyHHmmss");
        return now.format(formatter);
    }
}
