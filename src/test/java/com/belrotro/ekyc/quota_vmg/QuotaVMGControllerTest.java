/*
 * Drives the VMG pool endpoints over HTTP: reading the pool with this month's transaction counts,
 * asking the gateway to change, approve or reject a pool change, and listing the pool history. The
 * change helper writes quota_his_vmg rows straight through the repository, so the approval and
 * history tests start from known rows. Outgoing gateway calls are scripted with gatewayAnswers,
 * their bodies are checked with sent, and gateway.verify() confirms the calls afterwards.
 */
package com.belrotro.ekyc.quota_vmg;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.quota_his_vmg.model.entity.QuotaHisVMG;
import com.belrotro.ekyc.quota_his_vmg.repository.IQuotaHisVMGRepository;
import com.belrotro.ekyc.transaction_customer.model.Transaction;
import com.belrotro.ekyc.transaction_customer.repository.TransactionRepository;

import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class QuotaVMGControllerTest extends ApiTest {
    @Autowired
    private IQuotaHisVMGRepository quotaHisVMGRepository;
    @Autowired
    private TransactionRepository transactionRepository;

    /**
     * Saves a type 1 history row whose after value is before + change and whose document id is
     * VDOC followed by the change, then returns the new id. For example, change(1000, 500, 1)
     * gives quotaAfter 1500 and document id VDOC500, which the listing test searches for.
     */
    private long change(long before, long change, int status) {
        QuotaHisVMG quotaHisVMG = new QuotaHisVMG();
        quotaHisVMG.setType(1);
        quotaHisVMG.setQuotaBefore(before);
        quotaHisVMG.setQuotaChange(change);
        quotaHisVMG.setQuotaAfter(before + change);
        quotaHisVMG.setStatus(status);
        quotaHisVMG.setDocumentId("VDOC" + change);
        quotaHisVMG.setCreatedBy("admin");
        return quotaHisVMGRepository.save(quotaHisVMG).getId();
    }

    @Test
    void showsThePoolAndThisMonthsTransactions() throws Exception {
        get("/v1/quota-vmg").andExpect(jsonPath("$.data.quota").value(0)).andExpect(jsonPath("$.data.totalTransaction").value(0));
        // The read just before this runs with no pool yet and expects both quota and transaction
        // count to be 0.
        pool(500);
        // Saves three transactions, one of them failed (status 0), which is moved to last month
        // below.
        for (int status : new int[] {1, 0, 1}) {
            Transaction transaction = new Transaction();
            transaction.setStatus(status);
            transactionRepository.save(transaction);
        }
        flushAndClear();
        // The flush above puts the rows in the table before this native UPDATE. Only the status 0
        // row is backdated, so this month holds the two status 1 rows: total and success both read
        // 2, and remain stays at the pool's 500.
        entityManager.createNativeQuery("UPDATE trans_his SET created_at = now() - interval '1 month' WHERE status = 0").executeUpdate();
        get("/v1/quota-vmg")
                .andExpect(jsonPath("$.data.quota").value(500))
                .andExpect(jsonPath("$.data.remain").value(500))
                .andExpect(jsonPath("$.data.totalTransaction").value(2))
                .andExpect(jsonPath("$.data.totalSuccessTransaction").value(2));
    }

    @Test
    void requestsAPoolChangeThroughTheGateway() throws Exception {
        // With a pool of 100, a decrease (type 2) of 101 is refused with quotaNotEnough before any
        // gateway call is scripted; a decrease of exactly 100 then goes through.
        pool(100);
        send(post("/v1/quota-vmg"), Map.of("quota", 101, "type", 2))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaNotEnough"));
        // The expected body shows the type 2 request of 100 sent as quotaChange -100 with status
        // 1, the given document id and the caller's name, admin.
        gatewayAnswers("/quota/change-vmg", 0)
                .andExpect(sent("$.quotaChange", -100))
                .andExpect(sent("$.status", 1))
                .andExpect(sent("$.documentId", "V1"))
                .andExpect(sent("$.userActionName", "admin"));
        send(post("/v1/quota-vmg"), Map.of("quota", 100, "type", 2, "documentId", "V1")).andExpect(status().isOk());
        gateway.verify();
    }

    @Test
    void refusesAChangeWhileOneIsPendingOrWhenTheGatewaySaysNo() throws Exception {
        // The gateway answers with a non-zero code, 5, and the request comes back as a 400
        // carrying the gateway's message.
        gatewayAnswers("/quota/change-vmg", 5);
        send(post("/v1/quota-vmg"), Map.of("quota", 10, "type", 1))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("gateway says no"));
        // Once a pending (status 1) row exists, the same request is refused with quotaPending; no
        // second gateway answer is scripted for it.
        change(0, 10, 1);
        send(post("/v1/quota-vmg"), Map.of("quota", 10, "type", 1))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("account-quota.error.quotaPending"));
    }

    @Test
    void approvesAPoolChange() throws Exception {
        // Approval sends the row's id with status 2 to approve-vmg. Afterwards, an id that matches
        // no row (id + 1000) gives vmg-quota.error.quotaNotFound.
        long id = change(0, 1000, 1);
        gatewayAnswers("/quota/approve-vmg", 0).andExpect(sent("$.id", id)).andExpect(sent("$.status", 2));
        send(post("/v1/quota-vmg/approve"), Map.of("id", id)).andExpect(status().isOk());
        gateway.verify();
        send(post("/v1/quota-vmg/approve"), Map.of("id", id + 1000))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("vmg-quota.error.quotaNotFound"));
    }

    @Test
    void rejectsAPoolChange() throws Exception {
        long id = change(0, 1000, 1);
        // Rejecting goes to the same approve-vmg gateway call, but with status 3 and the given
        // reason passed through.
        gatewayAnswers("/quota/approve-vmg", 0).andExpect(sent("$.status", 3)).andExpect(sent("$.reason", "late"));
        send(post("/v1/quota-vmg/reject"), Map.of("id", id, "reason", "late")).andExpect(status().isOk());
        gateway.verify();
    }

    @Test
    void listsThePoolHistoryPendingFirstForApprovers() throws Exception {
        // Creates one approved, one pending and one rejected row. The unfiltered listing puts the
        // pending row first (quotaAfter 1000 + 500 = 1500) and counts all three. status=2 keeps
        // only the approved row; query matches both the document id VDOC500 and a quota change of
        // -20.
        long approved = change(0, 1000, 2);
        long pending = change(1000, 500, 1);
        change(1000, -20, 3);
        get("/v1/quota-his-vmg").andExpect(jsonPath("$.data.data[0].id").value(pending))
                .andExpect(jsonPath("$.data.data[0].quotaAfter").value(1500))
                .andExpect(jsonPath("$.data.totalElements").value(3));
        get("/v1/quota-his-vmg?status=2").andExpect(jsonPath("$.data.data[*].id", Matchers.contains((int) approved)));
        get("/v1/quota-his-vmg?query=VDOC500").andExpect(jsonPath("$.data.data[*].id", Matchers.contains((int) pending)));
        get("/v1/quota-his-vmg?query=-20").andExpect(jsonPath("$.data.data[*].quotaChange", Matchers.contains(-20)));
    }
}
