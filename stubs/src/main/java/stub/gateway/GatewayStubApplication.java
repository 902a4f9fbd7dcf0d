// Stand-in for the outside gateway (development only); see the class comment below.
package stub.gateway;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the outside gateway, for development only: it answers the calls GatewayService
 * makes, working on the service's own PostgreSQL tables. Quota changes are recorded and settled
 * here; the read calls answer from trans_his, reports, quota_vmg and the merchants.
 */
@SpringBootApplication
@RestController
public class GatewayStubApplication {

    private static final int PENDING = 1;
    private static final int APPROVED = 2;
    private static final int REJECTED = 3;

    private final NamedParameterJdbcTemplate jdbc;

    public GatewayStubApplication(NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public static void main(String[] args) {
        SpringApplication.run(GatewayStubApplication.class, args);
    }

    /** A refusal: answered with a non-zero result code and its message. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    @ExceptionHandler(Refusal.class)
    public Map<String, Object> refuse(Refusal refusal) {
        return Map.of("result", Map.of("code", 1, "message", refusal.getMessage()));
    }

    private static Map<String, Object> success(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", Map.of("code", 0, "message", "success"));
        body.put("data", data);
        return body;
    }

    private static long number(Map<String, Object> body, String key) {
        Object value = body.get(key);
        if (!(value instanceof Number)) {
            throw new Refusal(key + " is required");
        }
        return ((Number) value).longValue();
    }

    /** A number column of a row, 0 when the row or its value is missing. */
    private static long amount(Map<String, Object> row, String column) {
        return row == null || row.get(column) == null ? 0 : ((Number) row.get(column)).longValue();
    }

    private static MapSqlParameterSource actor(Map<String, Object> body) {
        return new MapSqlParameterSource("actionName", body.get("userActionName"))
                .addValue("actionId", body.get("userActionId"));
    }

    private Map<String, Object> findOne(String sql, MapSqlParameterSource params) {
        try {
            return jdbc.queryForMap(sql, params);
        } catch (EmptyResultDataAccessException e) {
            return null;
        }
    }

    // ---- merchant quota ----

    private Map<String, Object> accountQuota(MapSqlParameterSource params) {
        return findOne("SELECT id, quota FROM account_quota WHERE user_id = :userId AND type_id = 1", params);
    }

    @Transactional
    @PostMapping("/quota/change")
    public Map<String, Object> changeQuota(@RequestBody Map<String, Object> body) {
        long userId = number(body, "userId");
        long change = number(body, "quotaChange");
        MapSqlParameterSource params = actor(body).addValue("userId", userId).addValue("change", change)
                .addValue("documentId", body.get("documentId"));
        if (findOne("SELECT id FROM sys_users WHERE id = :userId", params) == null) {
            throw new Refusal("user not found");
        }
        if (!jdbc.queryForList("SELECT id FROM quota_his WHERE user_id = :userId AND type = 1 AND status = 1", params).isEmpty()) {
            throw new Refusal("a quota change of this user is pending");
        }
        Map<String, Object> account = accountQuota(params);
        long before = amount(account, "quota");
        if (before + change < 0) {
            throw new Refusal("quota not enough");
        }
        params.addValue("accountId", account == null ? null : account.get("id"))
                .addValue("before", before).addValue("after", before + change);
        Long id = jdbc.queryForObject("INSERT INTO quota_his (user_id, account_quota_id, quota_before, quota_change, quota_after, "
                + "type, document_id, status, created_at, created_by, created_by_user_id) VALUES (:userId, :accountId, :before, "
                + ":change, :after, 1, :documentId, 1, now(), :actionName, :actionId) RETURNING id", params, Long.class);
        return success(Map.of("id", id));
    }

    @Transactional
    @PostMapping("/quota/approve")
    public Map<String, Object> approveQuota(@RequestBody Map<String, Object> body) {
        Map<String, Object> row = settle("quota_his", body);
        if (((Number) row.get("status")).intValue() == APPROVED) {
            long change = amount(row, "quota_change");
            MapSqlParameterSource params = new MapSqlParameterSource("userId", row.get("user_id")).addValue("change", change)
                    .addValue("hisId", row.get("id"));
            Map<String, Object> account = accountQuota(params);
            long held = amount(account, "quota");
            if (held + change < 0) {
                throw new Refusal("quota not enough");
            }
            if (account == null) {
                jdbc.update("INSERT INTO account_quota (user_id, type_id, quota, total_quota, created_at) "
                        + "VALUES (:userId, 1, :change, :change, now())", params);
            } else {
                jdbc.update("UPDATE account_quota SET quota = quota + :change, total_quota = COALESCE(total_quota, 0) + :change, "
                        + "updated_at = now() WHERE user_id = :userId AND type_id = 1", params);
            }
            jdbc.update("UPDATE quota_his SET account_quota_id = (SELECT id FROM account_quota WHERE user_id = :userId "
                    + "AND type_id = 1) WHERE id = :hisId", params);
        }
        return success(Map.of("id", row.get("id")));
    }

    /**
     * Sets a pending row's status (2 or 3), reason and approver, and returns it as it now stands.
     */
    private Map<String, Object> settle(String table, Map<String, Object> body) {
        long status = number(body, "status");
        if (status != APPROVED && status != REJECTED) {
            throw new Refusal("status must be 2 or 3");
        }
        MapSqlParameterSource params = actor(body).addValue("id", number(body, "id")).addValue("status", status)
                .addValue("reason", body.get("reason"));
        Map<String, Object> row = findOne("SELECT status FROM " + table + " WHERE id = :id AND type = 1", params);
        if (row == null) {
            throw new Refusal("quota change not found");
        }
        if (((Number) row.get("status")).intValue() != PENDING) {
            throw new Refusal("quota change already settled");
        }
        jdbc.update("UPDATE " + table + " SET status = :status, reason = :reason, approved_at = now(), approved_by = :actionName, "
                + "approved_by_user_id = :actionId, updated_at = now() WHERE id = :id", params);
        return jdbc.queryForMap("SELECT * FROM " + table + " WHERE id = :id", params);
    }

    // ---- VMG pool ----

    @Transactional
    @PostMapping("/quota/change-vmg")
    public Map<String, Object> changeQuotaVMG(@RequestBody Map<String, Object> body) {
        long change = number(body, "quotaChange");
        long status = number(body, "status");
        if (status != PENDING && status != APPROVED) {
            throw new Refusal("status must be 1 or 2");
        }
        MapSqlParameterSource params = actor(body).addValue("change", change).addValue("status", status)
                .addValue("documentId", body.get("documentId"));
        if (status == PENDING && !jdbc.queryForList("SELECT id FROM quota_his_vmg WHERE type = 1 AND status = 1", params).isEmpty()) {
            throw new Refusal("a VMG quota change is pending");
        }
        Map<String, Object> pool = findOne("SELECT total_quota FROM quota_vmg WHERE type = 1", params);
        long before = amount(pool, "total_quota");
        params.addValue("before", before).addValue("after", before + change);
        Long id = jdbc.queryForObject("INSERT INTO quota_his_vmg (quota_before, quota_change, quota_after, type, document_id, status, "
                + "created_at, created_by, created_by_user_id, approved_at, approved_by, approved_by_user_id) VALUES (:before, :change, "
                + ":after, 1, :documentId, :status, now(), :actionName, :actionId, CASE WHEN :status = 2 THEN now() END, "
                + "CASE WHEN :status = 2 THEN :actionName END, CASE WHEN :status = 2 THEN CAST(:actionId AS bigint) END) RETURNING id",
                params, Long.class);
        if (status == APPROVED) {
            movePool(change);
        }
        return success(Map.of("id", id));
    }

    @Transactional
    @PostMapping("/quota/approve-vmg")
    public Map<String, Object> approveQuotaVMG(@RequestBody Map<String, Object> body) {
        Map<String, Object> row = settle("quota_his_vmg", body);
        if (((Number) row.get("status")).intValue() == APPROVED) {
            movePool(amount(row, "quota_change"));
        }
        return success(Map.of("id", row.get("id")));
    }

    /** Moves the type 1 pool's total and remaining by change, creating the pool when there is none. */
    private void movePool(long change) {
        MapSqlParameterSource params = new MapSqlParameterSource("change", change);
        Map<String, Object> pool = findOne("SELECT remain_quota FROM quota_vmg WHERE type = 1", params);
        long remain = amount(pool, "remain_quota");
        if (remain + change < 0) {
            throw new Refusal("VMG quota not enough");
        }
        if (pool == null) {
            jdbc.update("INSERT INTO quota_vmg (type, total_quota, remain_quota, created_at) VALUES (1, :change, :change, now())", params);
        } else {
            jdbc.update("UPDATE quota_vmg SET total_quota = COALESCE(total_quota, 0) + :change, "
                    + "remain_quota = COALESCE(remain_quota, 0) + :change, updated_at = now() WHERE type = 1", params);
        }
    }

    // ---- reads ----

    private static MapSqlParameterSource paging(Integer pageNumber, Integer pageSize) {
        int size = pageSize == null || pageSize < 1 ? 10 : pageSize;
        int page = pageNumber == null || pageNumber < 1 ? 1 : pageNumber;
        return new MapSqlParameterSource("limit", size).addValue("offset", (page - 1) * size).addValue("page", page);
    }

    private Map<String, Object> page(String select, String from, MapSqlParameterSource params) {
        List<Map<String, Object>> items = jdbc.queryForList(select + from + " ORDER BY 1 DESC LIMIT :limit OFFSET :offset", params);
        Long total = jdbc.queryForObject("SELECT COUNT(*)" + from, params, Long.class);
        int size = (Integer) params.getValue("limit");
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", items);
        page.put("totalElements", total);
        page.put("totalPages", (int) ((total + size - 1) / size));
        page.put("pageNumber", params.getValue("page"));
        return page;
    }

    @GetMapping("/gateway/sub_partner_mgmt")
    public Map<String, Object> subPartners(@RequestParam(name = "page_number", required = false) Integer pageNumber,
                                           @RequestParam(name = "page_size", required = false) Integer pageSize) {
        return success(page("SELECT u.id, u.username, m.name, m.tax_id, m.phone, m.email, m.payment_type, m.status_connect_api, m.tps",
                " FROM sys_users u JOIN merchant_info m ON m.user_id = u.id WHERE u.channel_id = 1", paging(pageNumber, pageSize)));
    }

    @GetMapping("/gateway/partner_transaction")
    public Map<String, Object> partnerTransactions(@RequestParam(name = "page_number", required = false) Integer pageNumber,
                                                   @RequestParam(name = "page_size", required = false) Integer pageSize,
                                                   @RequestParam(name = "from_time", defaultValue = "0") long fromTime,
                                                   @RequestParam(name = "to_time", defaultValue = "0") long toTime,
                                                   @RequestParam(required = false) Integer status) {
        // Times are epoch milliseconds; 0 leaves that bound open.
        MapSqlParameterSource params = paging(pageNumber, pageSize).addValue("from", fromTime).addValue("to", toTime)
                .addValue("status", status, java.sql.Types.INTEGER);
        return success(page("SELECT id, trans_id_system, trans_id_merchant, trans_id_third_party, status, verification_results, "
                        + "account, merchant_name, user_id, requested_at, third_party_error_code, third_party_error_message",
                " FROM trans_his WHERE (:from = 0 OR requested_at >= to_timestamp(:from / 1000.0)) "
                        + "AND (:to = 0 OR requested_at <= to_timestamp(:to / 1000.0)) AND (CAST(:status AS integer) IS NULL OR status = :status)",
                params));
    }

    @GetMapping("/gateway/partner_report")
    public Map<String, Object> partnerReport(@RequestParam(name = "page_number", required = false) Integer pageNumber,
                                             @RequestParam(name = "page_size", required = false) Integer pageSize,
                                             @RequestParam(required = false) String scope,
                                             @RequestParam(name = "day_number", required = false) Integer day,
                                             @RequestParam(name = "month_number", required = false) Integer month,
                                             @RequestParam(name = "year_number", required = false) Integer year) {
        // scope "month" ignores the day and "year" the day and month; otherwise each given part filters.
        MapSqlParameterSource params = paging(pageNumber, pageSize)
                .addValue("day", "month".equals(scope) || "year".equals(scope) ? null : day, java.sql.Types.INTEGER)
                .addValue("month", "year".equals(scope) ? null : month, java.sql.Types.INTEGER)
                .addValue("year", year, java.sql.Types.INTEGER);
        return success(page("SELECT r.id, to_char(r.created_at, 'YYYY-MM-DD') AS \"daily\", to_char(r.created_at, 'YYYY-MM-DD') AS \"reportDate\", "
                        + "r.total_transaction AS \"totalTransactions\", r.total_success_transaction AS \"totalSuccessTransactions\", "
                        + "r.total_transaction - r.total_success_transaction AS \"totalFailureTransactions\", "
                        + "EXTRACT(DAY FROM r.created_at) AS \"dayNumber\", EXTRACT(MONTH FROM r.created_at) AS \"monthNumber\", "
                        + "EXTRACT(YEAR FROM r.created_at) AS \"yearNumber\", 'MERCHANT' AS \"partnerType\", u.id AS \"partnerId\", "
                        + "m.name AS \"partnerName\", m.tax_id AS \"taxNumber\", m.phone AS \"phoneNumber\", u.username AS \"subPartnerCode\"",
                " FROM reports r JOIN sys_users u ON u.id = r.user_id LEFT JOIN merchant_info m ON m.user_id = u.id "
                        + "WHERE (CAST(:day AS integer) IS NULL OR EXTRACT(DAY FROM r.created_at) = :day) "
                        + "AND (CAST(:month AS integer) IS NULL OR EXTRACT(MONTH FROM r.created_at) = :month) "
                        + "AND (CAST(:year AS integer) IS NULL OR EXTRACT(YEAR FROM r.created_at) = :year)",
                params));
    }

    @GetMapping("/gateway/partner_dashboard")
    public Map<String, Object> partnerDashboard() {
        // A transaction succeeded when its status is 1; revenue counts successful transactions.
        MapSqlParameterSource none = new MapSqlParameterSource();
        String month = "SELECT COUNT(*) AS total, COUNT(*) FILTER (WHERE status = 1) AS success FROM trans_his "
                + "WHERE date_trunc('month', created_at) = date_trunc('month', now()) - CAST(:back AS interval)";
        Map<String, Object> now = jdbc.queryForMap(month, new MapSqlParameterSource("back", "0 month"));
        Map<String, Object> last = jdbc.queryForMap(month, new MapSqlParameterSource("back", "1 month"));
        Map<String, Object> data = new LinkedHashMap<>();
        long total = amount(now, "total"), success = amount(now, "success");
        long lastTotal = amount(last, "total"), lastSuccess = amount(last, "success");
        data.put("total_transaction", total);
        data.put("total_last_transaction", lastTotal);
        data.put("total_success_transaction", success);
        data.put("total_last_success_transaction", lastSuccess);
        data.put("total_fail_transaction", total - success);
        data.put("total_last_fail_transaction", lastTotal - lastSuccess);
        data.put("total_revenue", success);
        data.put("total_last_revenue", lastSuccess);
        data.put("monthly_charts", jdbc.queryForList("SELECT EXTRACT(YEAR FROM m) AS year_number, EXTRACT(MONTH FROM m) AS month_number, "
                + "COUNT(t.id) FILTER (WHERE t.status = 1) AS total_success_transaction, "
                + "COUNT(t.id) FILTER (WHERE t.status <> 1) AS total_fail_transaction, "
                + "COUNT(t.id) FILTER (WHERE t.status = 1) AS total_revenue "
                + "FROM generate_series(date_trunc('month', now()) - interval '11 month', date_trunc('month', now()), interval '1 month') AS m "
                + "LEFT JOIN trans_his t ON date_trunc('month', t.created_at) = m GROUP BY m ORDER BY m DESC", none));
        Map<String, Object> pool = findOne("SELECT COALESCE(total_quota, 0) AS quota, COALESCE(remain_quota, 0) AS remain "
                + "FROM quota_vmg WHERE type = 1", none);
        long quota = amount(pool, "quota");
        long remain = amount(pool, "remain");
        data.put("quota", quota);
        data.put("remain", remain);
        data.put("used", quota - remain);
        return success(Map.of("data", data));
    }
}
