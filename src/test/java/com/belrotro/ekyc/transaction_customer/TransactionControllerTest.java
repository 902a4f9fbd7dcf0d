/*
 * Checks the transaction endpoints: the full listing for staff, the listing for a signed-in
 * merchant, their parameter checks, and the lookup of a transaction's third-party error message.
 * Setup saves four transactions, every field derived from a short id by the transaction helper.
 * Two belong to alpha and two to the user id one above alpha's.
 */
package com.belrotro.ekyc.transaction_customer;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.transaction_customer.model.Transaction;
import com.belrotro.ekyc.transaction_customer.repository.TransactionRepository;

import java.util.Date;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class TransactionControllerTest extends ApiTest {
    @Autowired
    private TransactionRepository transactionRepository;

    private Long alphaId;

    /**
     * Derives every field from id and day. A1 on day 1 gets createdDateInt 20250301, account
     * 0900A1 and third-party id TP-A1. requestedAt is day seconds plus the id's first character in
     * milliseconds, so on day 2 B1 (2000 + 66) is later than A2 (2000 + 65). The verification
     * result is 1 for status 1 and 2 otherwise.
     */
    private void transaction(String id, int day, int status, Long userId) {
        Transaction transaction = new Transaction();
        transaction.setTransIdSystem(id);
        transaction.setTransIdThirdParty("TP-" + id);
        transaction.setThirdPartyErrorMessage("error of " + id);
        transaction.setAccount("0900" + id);
        transaction.setMerchantName("shop " + id);
        transaction.setCreatedDateInt(20250300 + day);
        transaction.setRequestedAt(new Date(day * 1000L + id.charAt(0)));
        transaction.setStatus(status);
        transaction.setVerificationResults(status == 1 ? 1 : 2);
        // A null userId stays null; otherwise the Long is narrowed to an int.
        transaction.setUserId(userId == null ? null : userId.intValue());
        transactionRepository.save(transaction);
    }

    @BeforeEach
    void transactions() {
        alphaId = merchant("alpha", null).getId();
        transaction("A1", 1, 1, alphaId);
        transaction("A2", 2, 0, alphaId);
        // B1 and B2 belong to user id alphaId + 1, not alpha, so the merchant listing leaves them
        // out.
        transaction("B1", 2, 1, alphaId + 1);
        transaction("B2", 5, 1, alphaId + 1);
    }

    /**
     * Results come latest first, so on 2 March B1 precedes A2. The second query keeps status 1,
     * verification 1 and accounts containing 0900 from 1 to 4 March: A1 and B1, but not B2 on day
     * 5. created_at is written as two digits, two digits and four digits, then the time.
     */
    @Test
    void listsAllTransactionsOfADayOrARange() throws Exception {
        get("/transaction-customer?fromDate=2025-03-02&toDate=2025-03-02")
                .andExpect(jsonPath("$.data.content[*].trans_id_system", Matchers.contains("B1", "A2")));
        get("/transaction-customer?fromDate=2025-03-01&toDate=2025-03-04&status=1&verificationResults=1&query=0900")
                .andExpect(jsonPath("$.data.content[*].trans_id_system", Matchers.contains("B1", "A1")))
                .andExpect(jsonPath("$.data.content[0].created_at").value(Matchers.matchesPattern("\\d{2}-\\d{2}-\\d{4} .*")));
    }

    @Test
    void listsOnlyTheSignedInMerchantsTransactions() throws Exception {
        // Signed in as alpha, only A1 and A2 appear, latest first; a query of TP-A1 finds A1 by
        // its third-party id.
        mvc.perform(MockMvcRequestBuilders.get("/transaction-customer/user?fromDate=2025-03-01&toDate=2025-03-31").with(as("alpha")))
                .andExpect(jsonPath("$.data.data[*].trans_id_system", Matchers.contains("A2", "A1")))
                .andExpect(jsonPath("$.data.totalElements").value(2));
        mvc.perform(MockMvcRequestBuilders.get("/transaction-customer/user?fromDate=2025-03-01&query=TP-A1").with(as("alpha")))
                .andExpect(jsonPath("$.data.data[*].trans_id_system", Matchers.contains("A1")));
    }

    @Test
    void refusesPercentEncodedParameters() throws Exception {
        // A percent-encoded query is refused with 409 and the message query is invalid.
        mvc.perform(MockMvcRequestBuilders.get("/transaction-customer/user?page=1&query=%41").with(as("alpha")))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("query is invalid"));
    }

    @Test
    void checksTheRequest() throws Exception {
        // Each case is sent to both endpoints and expects 409 with its message: a zero page or
        // limit, status 3, verification result 0, and a date without two-digit month and day.
        String[][] cases = {
                {"page=0", "Page is invalid"}, {"limit=0", "Limit is invalid"}, {"status=3", "Status is invalid"},
                {"verificationResults=0", "VerificationResults is invalid"}, {"fromDate=2025-3-1", "Date is invalid"}};
        for (String[] invalid : cases) {
            get("/transaction-customer?" + invalid[0]).andExpect(status().isConflict()).andExpect(jsonPath("$.message").value(invalid[1]));
            mvc.perform(MockMvcRequestBuilders.get("/transaction-customer/user?" + invalid[0]).with(as("alpha")))
                    .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value(invalid[1]));
        }
        // A reversed date range is refused on the merchant endpoint, but the staff endpoint
        // answers it with an empty result of 0 elements.
        mvc.perform(MockMvcRequestBuilders.get("/transaction-customer/user?fromDate=2025-03-05&toDate=2025-03-01").with(as("alpha")))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("Date is invalid"));
        get("/transaction-customer?fromDate=2025-03-05&toDate=2025-03-01").andExpect(jsonPath("$.data.totalElements").value(0));
    }

    /**
     * The detail is looked up by third-party id, so TP-B2 gives B2's error message.
     */
    @Test
    void givesTheThirdPartyErrorOfATransaction() throws Exception {
        get("/transaction-customer/detail/{id}", "TP-B2").andExpect(jsonPath("$.data").value("error of B2"));
        // staff is saved as a bare user with nothing else set up, and the same lookup is expected
        // to give 403 for that user.
        User staff = new User();
        staff.setUsername("staff");
        staff.setPassword("-");
        userRepository.save(staff);
        mvc.perform(MockMvcRequestBuilders.get("/transaction-customer/detail/{id}", "TP-B2").with(as("staff")))
                .andExpect(status().isForbidden());
    }
}
