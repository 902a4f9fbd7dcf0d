/*
 * Exercises the account quota endpoints end to end: top-ups and withdrawals forwarded to the
 * gateway's /quota/change, approvals and rejections forwarded to /quota/approve, the merchants'
 * total, and the quota history listing. Each test seeds merchants, pool rows and QuotaHis rows
 * directly, scripts the gateway's answer, and checks both the HTTP result and the JSON the service
 * sent. Refusals decided before the gateway, such as too little quota, a pending request or an
 * unknown id, are asserted before any gateway expectation is set, because an unexpected call to
 * the mock would fail the test.
 */
package com.belrotro.ekyc.account_quota;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.quota_his.model.entity.QuotaHis;
import com.belrotro.ekyc.quota_his.repository.IQuotaHisRepository;

import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AccountQuotaControllerTest extends ApiTest {
    @Autowired
    private IQuotaHisRepository quotaHisRepository;

    /** A type 1 quota change of the merchant, as the gateway records it. */
    private long change(User merchant, int before, int change, int status) {
        // Writes the history row straight to the repository, bypassing the endpoints; status 1
        // counts as pending, since it blocks a new request, and the approve call sends 2.
        QuotaHis quotaHis = new QuotaHis();
        // getReferenceById gives a proxy for the detached merchant, so the row links to the
        // existing user without building a new one.
        quotaHis.setUser(userRepository.getReferenceById(merchant.getId()));
        quotaHis.setType(1);
        quotaHis.setQuotaBefore(before);
        quotaHis.setQuotaChange(change);
        // quotaAfter is before plus change, e.g. 200 and 300 give 500.
        quotaHis.setQuotaAfter(before + change);
        quotaHis.setStatus(status);
        quotaHis.setDocumentId("DOC-" + merchant.getUsername());
        quotaHis.setCreatedBy("admin");
        // The generated id is what the approve and reject requests send as their id.
        return quotaHisRepository.save(quotaHis).getId();
    }

    @Test
    void requestsATopUpThroughTheGateway() throws Exception {
        User shop = merchant("alpha", null);
        // The gateway answers code 0, and the service's response passes it on at
        // $.data.result.code.
        gatewayAnswers("/quota/change", 0)
                .andExpect(sent("$.userId", shop.getId()))
                .andExpect(sent("$.quotaChange", 300))
                .andExpect(sent("$.documentId", "D1"))
                .andExpect(sent("$.userActionName", "admin"));
        // ids is a comma-separated string naming the merchant and 99, which matches no seeded
        // user; with only one expected gateway call, a second call would fail the test, so only
        // the known merchant is forwarded.
        send(post("/v1/account-quota"), Map.of("ids", shop.getId() + ", 99", "quota", 300, "type", 1, "documentId", "D1"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.result.code").value(0));
        gateway.verify();
    }

    @Test
    void sendsAWithdrawalAsANegativeChangeWithinTheHeldQuota() throws Exception {
        User shop = merchant("alpha", 70);
        // Type 2 is a withdrawal; 71 is more than the 70 held, so it is refused before any gateway
        // call.
        send(post("/v1/account-quota"), Map.of("ids", "" + shop.getId(), "quota", 71, "type", 2))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaNotEnough"));
        // Withdrawing all 70 is allowed and goes out as a change of -70.
        gatewayAnswers("/quota/change", 0).andExpect(sent("$.quotaChange", -70));
        send(post("/v1/account-quota"), Map.of("ids", "" + shop.getId(), "quota", 70, "type", 2)).andExpect(status().isOk());
        gateway.verify();
    }

    @Test
    void refusesARequestWhileOneIsPendingOrWhenTheGatewaySaysNo() throws Exception {
        User pending = merchant("alpha", null);
        // A status 1 row marks alpha as pending, so its next request is refused with quotaPending.
        change(pending, 0, 10, 1);
        User other = merchant("beta", null);
        send(post("/v1/account-quota"), Map.of("ids", "" + pending.getId(), "quota", 5, "type", 1))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaPending"));
        // A non-zero result code makes the service answer 400 with the gateway's message.
        gatewayAnswers("/quota/change", 7);
        send(post("/v1/account-quota"), Map.of("ids", "" + other.getId(), "quota", 5, "type", 1))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("gateway says no"));
        // Without quota the body fails validation; the code 7 expectation is already used, so
        // reaching the gateway would also fail.
        send(post("/v1/account-quota"), Map.of("ids", "" + other.getId(), "type", 1)).andExpect(status().isBadRequest());
    }

    @Test
    void approvesAPendingChangeWithinThePool() throws Exception {
        pool(1000);
        // Alpha holds 200 and asks for 300 more, 500 in all, within the pool of 1000, so the
        // approval goes ahead.
        long id = change(merchant("alpha", 200), 200, 300, 1);
        gatewayAnswers("/quota/approve", 0)
                .andExpect(sent("$.id", id))
                .andExpect(sent("$.status", 2))
                .andExpect(sent("$.userActionName", "admin"));
        send(post("/v1/account-quota/approve"), Map.of("id", id)).andExpect(status().isOk());
        gateway.verify();
    }

    @Test
    void refusesAnApprovalBeyondThePoolOrOfAnUnknownChange() throws Exception {
        pool(1000);
        // Here 800 held plus 300 asked is 1100, past the pool of 1000, so the approval is refused
        // before the gateway.
        long id = change(merchant("alpha", 800), 800, 300, 1);
        send(post("/v1/account-quota/approve"), Map.of("id", id))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("vmg-quota.error.quota-not-enough"));
        // An id 1000 past the real one matches no history row.
        send(post("/v1/account-quota/approve"), Map.of("id", id + 1000))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaNotFound"));
        gatewayAnswers("/quota/approve", 3);
        // Beta holds nothing and asks for 1, which the pool covers, so the request reaches the
        // gateway, whose code 3 is passed back as a refusal.
        send(post("/v1/account-quota/approve"), Map.of("id", change(merchant("beta", null), 0, 1, 1)))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("gateway says no"));
    }

    @Test
    void rejectsAChangeWithoutThePoolCheck() throws Exception {
        pool(100);
        // A pool of 100 could not cover 800 plus 300, yet the rejection succeeds, so rejecting
        // does no pool check.
        long id = change(merchant("alpha", 800), 800, 300, 1);
        gatewayAnswers("/quota/approve", 0)
                .andExpect(sent("$.status", 3))
                .andExpect(sent("$.reason", "no document"));
        send(post("/v1/account-quota/reject"), Map.of("id", id, "reason", "no document")).andExpect(status().isOk());
        gateway.verify();
    }

    @Test
    void totalsTheMerchantsQuota() throws Exception {
        get("/v1/account-quota/total").andExpect(jsonPath("$.data").value(0));
        // With 70 and 30 seeded the total becomes 100; with no merchants it is 0.
        merchant("alpha", 70);
        merchant("beta", 30);
        get("/v1/account-quota/total").andExpect(jsonPath("$.data").value(100));
    }

    @Test
    void listsTheQuotaHistoryOfAllMerchantsAndOfOne() throws Exception {
        User alpha = merchant("alpha", null);
        long settled = change(alpha, 0, 40, 2);
        long pending = change(alpha, 40, 15, 1);
        // Three rows: alpha settled at 40, alpha pending 15 on top of that, and beta pending 25.
        // The checks below expect all 3 within limit 5 with a pending row first, BETA to match
        // beta whatever the case, status=2 to keep only the settled row, and alpha's own list to
        // show the later row first with the shop name from MerchantInfo.
        change(merchant("beta", null), 0, 25, 1);
        get("/v1/quota_his/?limit=5").andExpect(jsonPath("$.data.totalElements").value(3))
                .andExpect(jsonPath("$.data.data[0].status").value(1));
        get("/v1/quota_his/?query=BETA").andExpect(jsonPath("$.data.data[*].quotaChange", Matchers.contains(25)));
        get("/v1/quota_his/?status=2").andExpect(jsonPath("$.data.data[*].id", Matchers.contains((int) settled)));
        get("/v1/quota_his/users/{id}", alpha.getId())
                .andExpect(jsonPath("$.data.data[*].id", Matchers.contains((int) pending, (int) settled)))
                .andExpect(jsonPath("$.data.data[0].name").value("alpha shop"));
    }
}
