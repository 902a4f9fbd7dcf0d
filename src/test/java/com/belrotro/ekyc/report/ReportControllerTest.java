/*
 * Checks the report endpoints against daily report rows created in setup. Alpha has 10
 * transactions with 8 successes on 10 March 2025 and 4 with 4 on 11 March. Beta has 20 with 5 on
 * 10 March and 1 with 1 on 20 November. The report helper saves each row and then rewrites its
 * created_at with native SQL, so every row falls on a known day, month and year.
 */
package com.belrotro.ekyc.report;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.report.model.entity.Report;
import com.belrotro.ekyc.report.repository.IReportRepository;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class ReportControllerTest extends ApiTest {
    @Autowired
    private IReportRepository reportRepository;

    private User alpha;
    private User beta;

    /** A daily report of the merchant, created at the given SQL timestamp expression. */
    private void report(User merchant, long total, long success, String createdAt) {
        // getReferenceById gives a managed reference even though earlier flushAndClear calls have
        // detached the User objects held in the fields.
        Report report = new Report();
        report.setUser(userRepository.getReferenceById(merchant.getId()));
        report.setTotalTransaction(total);
        report.setTotalSuccessTransaction(success);
        long id = reportRepository.save(report).getId();
        // Flushing puts the row in the table before the native UPDATE. Clearing makes later reads
        // load the rewritten created_at instead of the cached entity.
        flushAndClear();
        // createdAt is pasted into the SQL as it is, so callers pass either a quoted literal or an
        // expression such as now().
        entityManager.createNativeQuery("UPDATE reports SET created_at = " + createdAt + " WHERE id = " + id).executeUpdate();
    }

    @BeforeEach
    void reports() {
        // alpha holds quota 70; beta gets null and is expected to show quota 0 in the table.
        alpha = merchant("alpha", 70);
        beta = merchant("beta", null);
        report(alpha, 10, 8, "'2025-03-10 10:00'");
        report(alpha, 4, 4, "'2025-03-11 10:00'");
        report(beta, 20, 5, "'2025-03-10 12:00'");
        report(beta, 1, 1, "'2025-11-20 12:00'");
    }

    /**
     * March totals are 10 + 4 + 20 = 34 transactions and 8 + 4 + 5 = 17 successes; beta's November
     * row is outside the range. With limit 1, page 1 holds one of the two merchants, beta.
     * account=ALPHA still matches alpha and sums its rows to 10 + 4 = 14.
     */
    @Test
    void pagesPerMerchantTotalsWithTheirQuota() throws Exception {
        get("/v1/reports/?type=table&page=1&limit=1&start=2025-03-01&end=2025-03-31")
                .andExpect(jsonPath("$.data.totalTransaction").value(34))
                .andExpect(jsonPath("$.data.totalSuccessTransaction").value(17))
                .andExpect(jsonPath("$.data.data.totalElements").value(2))
                .andExpect(jsonPath("$.data.data.data[0].account").value("beta"))
                .andExpect(jsonPath("$.data.data.data[0].quota").value(0));
        get("/v1/reports/?type=table&account=ALPHA")
                .andExpect(jsonPath("$.data.data.data[0].totalTransaction").value(14))
                .andExpect(jsonPath("$.data.data.data[0].quota").value(70));
    }

    /**
     * The chart groups totals by representative name, so Rep alpha sums its two March rows to 14.
     */
    @Test
    void totalsPerRepresentativeForTheChart() throws Exception {
        get("/v1/reports/?start=2025-03-01&end=2025-03-31")
                .andExpect(jsonPath("$.data.totalTransaction").value(34))
                .andExpect(jsonPath("$.data.data[?(@.name == 'Rep alpha')].totalTransaction", Matchers.contains(14)));
    }

    @Test
    void exportsTheWholeList() throws Exception {
        // Adds a second quota of type 2, worth 5, for alpha. The export, with no date range,
        // expects alpha's quota to be 70 + 5 = 75, so quotas of every type are summed there.
        AccountQuota second = new AccountQuota();
        second.setUser(userRepository.getReferenceById(alpha.getId()));
        second.setTypeId(2);
        second.setQuota(5);
        accountQuotaRepository.save(second);
        get("/v1/reports/export-csv")
                .andExpect(jsonPath("$.data[*].account", Matchers.contains("beta", "alpha")))
                .andExpect(jsonPath("$.data[1].quota").value(75));
    }

    /**
     * An end date before the start gives report.error.invalid-time; a date written as 31/03/2025
     * is refused with 400.
     */
    @Test
    void refusesAnInvalidTime() throws Exception {
        get("/v1/reports/?type=table&start=2025-03-31&end=2025-03-01").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("report.error.invalid-time"));
        get("/v1/reports/export-csv?start=31/03/2025").andExpect(status().isBadRequest());
    }

    /**
     * Expects twelve entries indexed from 0: March (index 2) totals 34, November (10) has beta's 1
     * success, and January (0) is empty. Without admin=true and signed in as beta, March shows
     * only beta's 20.
     */
    @Test
    void givesTwelveMonthsOfAYear() throws Exception {
        get("/v1/reports/statistics?admin=true&year=2025")
                .andExpect(jsonPath("$.data.length()").value(12))
                .andExpect(jsonPath("$.data[2].totalTransaction").value(34))
                .andExpect(jsonPath("$.data[10].totalSuccessTransaction").value(1))
                .andExpect(jsonPath("$.data[0].totalTransaction").value(0));
        mvc.perform(MockMvcRequestBuilders.get("/v1/reports/statistics?year=2025").with(as("beta")))
                .andExpect(jsonPath("$.data[2].totalTransaction").value(20));
    }

    @Test
    void comparesTheMerchantsMonthWithTheLastOne() throws Exception {
        // Gives alpha 10 transactions with 6 successes this month and 5 with 3 last month. 10 is
        // 100% more than 5 and 6 is 100% more than 3, hence the two expected 100.0 values.
        report(alpha, 10, 6, "now()");
        report(alpha, 5, 3, "now() - interval '1 month'");
        mvc.perform(MockMvcRequestBuilders.get("/v1/reports/dashboard").with(as("alpha")))
                .andExpect(jsonPath("$.data.quota").value(70))
                .andExpect(jsonPath("$.data.remain").value(70))
                .andExpect(jsonPath("$.data.totalTransaction").value(10))
                .andExpect(jsonPath("$.data.totalTransactionPercentChange").value(100.0))
                .andExpect(jsonPath("$.data.totalSuccessTransactionPercentChange").value(100.0));
    }

    @Test
    void totalsTheMerchantsDay() throws Exception {
        // Only alpha's row of 10 March counts: 10 transactions and 8 successes, while beta's 20
        // that day is left out.
        mvc.perform(MockMvcRequestBuilders.get("/v1/reports/statistics-by-time?time=2025-03-10").with(as("alpha")))
                .andExpect(jsonPath("$.data.totalTransaction").value(10))
                .andExpect(jsonPath("$.data.totalSuccessTransaction").value(8));
    }

    /**
     * On 10 March beta's 20 outranks alpha's 10, so beta shop comes before alpha shop.
     */
    @Test
    void ranksTheTopCustomersOfADay() throws Exception {
        get("/v1/reports/statistics-top-customer?time=2025-03-10")
                .andExpect(jsonPath("$.data[*].merchantName", Matchers.contains("beta shop", "alpha shop")))
                .andExpect(jsonPath("$.data[0].totalTransaction").value(20));
    }
}
