/*
 * Covers merchant balance-change requests and VMG pool requests: creating them as pending, listing
 * and filtering them, and approving or rejecting them. Requests are created over HTTP by the
 * request, create and createVMG helpers, which return the new id read from the response. Approvals
 * that reach the gateway are scripted with gatewayAnswers and confirmed with gateway.verify().
 * Throughout, status 1 is pending, 2 approved and 3 rejected; type 1 adds quota and type 2 takes
 * it away, as the quotaChange values sent to the gateway show.
 */
package com.belrotro.ekyc.request_balance_change;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.request_balance_change_vmg.repository.IRequestBalanceChangeVMGRepository;

import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

class RequestBalanceChangeControllerTest extends ApiTest {
    @Autowired
    private IRequestBalanceChangeVMGRepository requestBalanceChangeVMGRepository;
    @Autowired
    private TransactionTemplate transactionTemplate;

    /** Requests a change for the merchant from the address 10.1.2.3. */
    private ResultActions request(User merchant, long quota, int type) throws Exception {
        // The post-processor sets the remote address, so the test can check that the stored
        // ipAddress is the caller's.
        return send(post("/v1/request-balance-change").with(request -> {
            request.setRemoteAddr("10.1.2.3");
            return request;
        }), Map.of("userId", merchant.getId(), "quota", quota, "type", type, "documentId", "DOC"));
    }

    private long create(User merchant, long quota, int type) throws Exception {
        // Fails the test unless the request succeeded, then reads /data/id from the JSON answer.
        String body = request(merchant, quota, type).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return mapper.readTree(body).at("/data/id").asLong();
    }

    /**
     * Pool requests carry no userId, because they change the pool rather than one merchant.
     */
    private long createVMG(long quota, int type) throws Exception {
        String body = send(post("/v1/request-balance-change-vmg"), Map.of("quota", quota, "type", type, "documentId", "VDOC"))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return mapper.readTree(body).at("/data/id").asLong();
    }

    @Test
    void createsAPendingRequestWithTheCallersAddress() throws Exception {
        // alpha holds 40, so a top-up of 60 is recorded with before 40 and after 100. The stored
        // document id is twelve digits, an underscore, then the DOC that was sent.
        User shop = merchant("alpha", 40);
        request(shop, 60, 1)
                .andExpect(jsonPath("$.data.status").value(1))
                .andExpect(jsonPath("$.data.ipAddress").value("10.1.2.3"))
                .andExpect(jsonPath("$.data.totalQuotaBefore").value(40))
                .andExpect(jsonPath("$.data.totalQuotaAfter").value(100))
                .andExpect(jsonPath("$.data.documentId").value(Matchers.matchesPattern("\\d{12}_DOC")));
        // A second request for the same merchant while the first is still pending is refused with
        // quotaPending.
        send(post("/v1/request-balance-change"), Map.of("userId", shop.getId(), "quota", 5, "type", 1))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaPending"));
    }

    @Test
    void listsAllRequestsAndOneMerchants() throws Exception {
        // first is rejected before second and other are made, so the full list comes newest first:
        // other, second, first. query=BETA matches beta's request regardless of case. The per-user
        // listing keeps alpha's two requests in the same order and shows the username.
        User alpha = merchant("alpha", null);
        long first = create(alpha, 10, 1);
        // Rejecting first clears alpha's pending request, which would otherwise block the next one
        // with quotaPending.
        send(post("/v1/request-balance-change/reject"), Map.of("id", first));
        long second = create(alpha, 20, 1);
        long other = create(merchant("beta", null), 30, 1);
        get("/v1/request-balance-change").andExpect(jsonPath("$.data.data[*].id",
                Matchers.contains((int) other, (int) second, (int) first)));
        get("/v1/request-balance-change?query=BETA").andExpect(jsonPath("$.data.data[*].id", Matchers.contains((int) other)));
        get("/v1/request-balance-change/{userId}", alpha.getId())
                .andExpect(jsonPath("$.data.data[*].id", Matchers.contains((int) second, (int) first)))
                .andExpect(jsonPath("$.data.data[0].username").value("alpha"));
    }

    @Test
    void approvesARequestThroughTheGatewayWithinThePool() throws Exception {
        // The decrease lowers the merchants' 50, so it fits a pool of 60 that 50 + 30 would not.
        pool(60);
        User shop = merchant("alpha", 50);
        // Type 2 with 30 reaches the gateway as quotaChange -30 for this merchant's id.
        long id = create(shop, 30, 2);
        gatewayAnswers("/quota/change", 0).andExpect(sent("$.userId", shop.getId())).andExpect(sent("$.quotaChange", -30));
        send(post("/v1/request-balance-change/approve"), Map.of("id", id)).andExpect(status().isOk());
        gateway.verify();
        get("/v1/request-balance-change/{userId}", shop.getId())
                .andExpect(jsonPath("$.data.data[0].status").value(2))
                .andExpect(jsonPath("$.data.data[0].approvedBy").value("admin"));
        // Once approved, the request is no longer found for approval and gives
        // account-quota.error.quotaNotFound.
        send(post("/v1/request-balance-change/approve"), Map.of("id", id))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaNotFound"));
    }

    @Test
    void refusesAnApprovalBeyondThePoolOrTheHeldQuota() throws Exception {
        pool(100);
        // alpha's 50 held plus the 51 requested makes 101, one more than the pool of 100, so
        // approval fails with vmg-quota.error.quota-not-enough.
        long topUp = create(merchant("alpha", 50), 51, 1);
        send(post("/v1/request-balance-change/approve"), Map.of("id", topUp))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("vmg-quota.error.quota-not-enough"));
        // beta holds nothing, so withdrawing 10 would go below zero. The request itself is
        // accepted; the refusal, quotaNotEnough, comes at approval.
        long withdrawal = create(merchant("beta", null), 10, 2);
        send(post("/v1/request-balance-change/approve"), Map.of("id", withdrawal))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaNotEnough"));
    }

    @Test
    void rejectsAPendingRequestOnce() throws Exception {
        long id = create(merchant("alpha", null), 10, 1);
        // The reason is stored and the status becomes 3; a second reject then finds nothing to
        // reject.
        send(post("/v1/request-balance-change/reject"), Map.of("id", id, "reason", "no"))
                .andExpect(jsonPath("$.data.status").value(3)).andExpect(jsonPath("$.data.reason").value("no"));
        send(post("/v1/request-balance-change/reject"), Map.of("id", id))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaNotFound"));
    }

    @Test
    void createsAndListsPoolRequestsOneAtATime() throws Exception {
        // With a pool of 400, a top-up of 100 is recorded as pending with before 400 and after
        // 500. While it is pending, another pool request is refused with quotaPending.
        pool(400);
        long id = createVMG(100, 1);
        send(post("/v1/request-balance-change-vmg"), Map.of("quota", 5, "type", 1))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaPending"));
        get("/v1/request-balance-change-vmg?query=VDOC")
                .andExpect(jsonPath("$.data.data[0].id").value(id))
                .andExpect(jsonPath("$.data.data[0].quotaBefore").value(400))
                .andExpect(jsonPath("$.data.data[0].quotaAfter").value(500))
                .andExpect(jsonPath("$.data.data[0].status").value(1));
    }

    @Test
    void approvesAPoolRequestThroughTheGateway() throws Exception {
        long id = createVMG(100, 1);
        // Approving a pool request sends it to the gateway as an already approved change (status
        // 2) of +100.
        gatewayAnswers("/quota/change-vmg", 0).andExpect(sent("$.status", 2)).andExpect(sent("$.quotaChange", 100));
        send(post("/v1/request-balance-change-vmg/approve"), Map.of("id", id)).andExpect(status().isOk());
        gateway.verify();
        get("/v1/request-balance-change-vmg?status=2").andExpect(jsonPath("$.data.data[0].approvedBy").value("admin"));
    }

    /** Each call is its own transaction, as a client's requests are, so its rows are removed afterwards. */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void refusesAPoolDecreaseBeyondWhatMerchantsDoNotHold() throws Exception {
        // The template commits the pool and alpha before any request, so the HTTP calls, each in
        // its own transaction, can see them.
        User alpha = transactionTemplate.execute(status -> {
            pool(100);
            return merchant("alpha", 70);
        });
        try {
            // A pool of 100 with alpha holding 70 leaves 30 that merchants do not hold. A decrease
            // of 31 is refused at approval and stays pending, as the status=1 listing shows. It is
            // then rejected, so the next request is not blocked by quotaPending.
            long id = createVMG(31, 2);
            send(post("/v1/request-balance-change-vmg/approve"), Map.of("id", id))
                    .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("vmg-quota.error.quota-not-enough"));
            get("/v1/request-balance-change-vmg?status=1").andExpect(jsonPath("$.data.data[*].id", Matchers.contains((int) id)));
            send(post("/v1/request-balance-change-vmg/reject"), Map.of("id", id, "reason", "no"))
                    .andExpect(status().isOk()).andExpect(jsonPath("$.data.status").value(3));
            // A decrease of exactly 30 fits and goes to the gateway as -30.
            gatewayAnswers("/quota/change-vmg", 0).andExpect(sent("$.quotaChange", -30));
            send(post("/v1/request-balance-change-vmg/approve"), Map.of("id", createVMG(30, 2))).andExpect(status().isOk());
            gateway.verify();
        } finally {
            // Nothing here is rolled back, so these deletes remove what the test committed; the
            // rows tied to alpha go before alpha itself.
            requestBalanceChangeVMGRepository.deleteAll();
            quotaVMGRepository.deleteAll();
            accountQuotaRepository.deleteAll();
            merchantInfoRepository.deleteAll();
            userRepository.delete(alpha);
        }
    }

    @Test
    void rejectsAPoolRequestOnce() throws Exception {
        // A rejected pool request also records the approver, admin. Approving it afterwards gives
        // vmg-quota.error.quotaNotFound.
        long id = createVMG(100, 1);
        send(post("/v1/request-balance-change-vmg/reject"), Map.of("id", id, "reason", "no"))
                .andExpect(jsonPath("$.data.status").value(3)).andExpect(jsonPath("$.data.approvedBy").value("admin"));
        send(post("/v1/request-balance-change-vmg/approve"), Map.of("id", id))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("vmg-quota.error.quotaNotFound"));
    }
}
