/*
 * Validates admin paging and filter requests for transaction listings, then queries the repository
 * for one page of results and maps each entity to a TransactionResponse. Both listing methods run
 * the same checks: page and limit must be positive, status and verification result must fall in
 * fixed ranges, and dates must use the yyyy-MM-dd layout. Missing dates default to today. Dates
 * then become yyyyMMdd integers for the repository queries. The per-user variant also restricts
 * results to the current user taken from BaseService, and a separate method looks up a stored
 * error code by third-party transaction id.
 */
package com.belrotro.ekyc.transaction_customer.service;

import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.transaction_customer.model.TransactionAdminReq;
import com.belrotro.ekyc.transaction_customer.model.dto.TransactionResponse;
import com.belrotro.ekyc.transaction_customer.repository.TransactionRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import static org.springframework.http.HttpStatus.CONFLICT;
import org.springframework.stereotype.Service;

@Service
public class TransactionService extends BaseService {
    /**
     * Injected by Spring. Every query and lookup in this service goes through this repository.
     */
    @Autowired
    private TransactionRepository transactionRepository;

    /*
        Get Transaction
     */
    public Page<TransactionResponse> getTransaction(TransactionAdminReq transactionAdminReq) {
        // The caller sends a 1-based page number. Rejecting zero or negatives here returns a
        // CONFLICT error before PageRequest ever sees a negative index.
        if (transactionAdminReq.getPage() <= 0) {
            throw new WebServiceException(CONFLICT.value(), "Page is invalid");
        }
        if (transactionAdminReq.getLimit() <= 0) {
            throw new WebServiceException(CONFLICT.value(), "Limit is invalid");
        }
        // A null status means no status filter. Otherwise only 0, 1 or 2 are accepted.
        if (transactionAdminReq.getStatus() != null && (transactionAdminReq.getStatus() < 0 || transactionAdminReq.getStatus() > 2)) {
            throw new WebServiceException(CONFLICT.value(), "Status is invalid");
        }
        // A null value skips this filter. Otherwise only 1 or 2 are accepted.
        if (transactionAdminReq.getVerificationResults() != null && (transactionAdminReq.getVerificationResults() < 1 || transactionAdminReq.getVerificationResults() > 2)) {
            throw new WebServiceException(CONFLICT.value(), "VerificationResults is invalid");
        }
        // Null or empty dates pass this check and are replaced with today's date further down.
        if (!isValidDateFormat(transactionAdminReq.getFromDate()) || !isValidDateFormat(transactionAdminReq.getToDate())) {
            throw new WebServiceException(CONFLICT.value(), "Date is invalid");
        }
        // Converts the page to a 0-based index, newest requestedAt first. For example, page 1 with
        // limit 20 becomes PageRequest.of(0, 20).
        Pageable pageable = PageRequest.of(transactionAdminReq.getPage() - 1, transactionAdminReq.getLimit(), Sort.by("requestedAt").descending());
        String fromDate = transactionAdminReq.getFromDate(), toDate = transactionAdminReq.getToDate();
        Date now = new Date();
        String formatNow = new SimpleDateFormat("yyyy-MM-dd").format(now);
        // Missing bounds take today's date from the server clock, so a request with no dates lists
        // only today's transactions.
        if (Objects.isNull(fromDate) || fromDate.isEmpty()) fromDate = formatNow;
        if (Objects.isNull(toDate) || toDate.isEmpty()) toDate = formatNow;
        // Removing the dashes turns yyyy-MM-dd into an 8-digit yyyyMMdd number, so numeric order
        // matches calendar order. isValidDateFormat guarantees the 4-2-2 digit layout.
        Integer from = Integer.parseInt(fromDate.replace("-", ""));
        Integer to = Integer.parseInt(toDate.replace("-", ""));
        // When both bounds are the same day, including when both were missing, the single-date
        // query is used. Otherwise the range query gets both bounds.
        if (from.equals(to)) {
            return transactionRepository.getTransactionByDate(to, transactionAdminReq.getStatus(), transactionAdminReq.getVerificationResults(), transactionAdminReq.getQuery(), pageable).map(TransactionResponse::of);
        } else {
            return transactionRepository.getTransaction(from, to, transactionAdminReq.getStatus(), transactionAdminReq.getVerificationResults(), transactionAdminReq.getQuery(), pageable).map(TransactionResponse::of);
        }
    }

    public Page<TransactionResponse> getTransactionByIdUser(TransactionAdminReq transactionAdminReq) {
        if (transactionAdminReq.getPage() <= 0) {
            throw new WebServiceException(CONFLICT.value(), "Page is invalid");
        }
        if (transactionAdminReq.getLimit() <= 0) {
            throw new WebServiceException(CONFLICT.value(), "Limit is invalid");
        }
        if (transactionAdminReq.getStatus() != null && (transactionAdminReq.getStatus() < 0 || transactionAdminReq.getStatus() > 2)) {
            throw new WebServiceException(CONFLICT.value(), "Status is invalid");
        }
        if (transactionAdminReq.getVerificationResults() != null && (transactionAdminReq.getVerificationResults() < 1 || transactionAdminReq.getVerificationResults() > 2)) {
            throw new WebServiceException(CONFLICT.value(), "VerificationResults is invalid");
        }
        if (!isValidDateFormat(transactionAdminReq.getFromDate()) || !isValidDateFormat(transactionAdminReq.getToDate())) {
            throw new WebServiceException(CONFLICT.value(), "Date is invalid");
        }
        Pageable pageable = PageRequest.of(transactionAdminReq.getPage() - 1, transactionAdminReq.getLimit(), Sort.by("requestedAt").descending());
        // Math.toIntExact throws ArithmeticException if the user id does not fit in an int.
        Integer idUser = Math.toIntExact(getCurrentUser().getId());
        String fromDate = transactionAdminReq.getFromDate(), toDate = transactionAdminReq.getToDate();
        Date now = new Date();
        String formatNow = new SimpleDateFormat("yyyy-MM-dd").format(now);
        if (Objects.isNull(fromDate) || fromDate.isEmpty()) fromDate = formatNow;
        if (Objects.isNull(toDate) || toDate.isEmpty()) toDate = formatNow;
        // Any NumberFormatException from parsing is reported as the same CONFLICT "Date is
        // invalid" error as the format check.
        try {
            Integer from = Integer.parseInt(fromDate.replace("-", ""));
            Integer to = Integer.parseInt(toDate.replace("-", ""));
            // A from bound later than the to bound is rejected before the repository is called.
            if (from > to) throw new WebServiceException(CONFLICT.value(), "Date is invalid");
            return transactionRepository.getTransactionByIdUser(from, to, transactionAdminReq.getStatus(), transactionAdminReq.getVerificationResults(), transactionAdminReq.getQuery(), idUser, pageable).map(TransactionResponse::of);
        } catch (NumberFormatException numberFormatException) {
            throw new WebServiceException(CONFLICT.value(), "Date is invalid");
        }
    }

    /**
     * Returns whatever the repository lookup by third-party transaction id gives, with no
     * validation of the id.
     */
    public String findErrorCodeByTransactionId(String id) {
        return transactionRepository.findByTranIdThirdParty(id);
    }

    /**
     * Treats null or empty as valid because the callers substitute today's date. Otherwise the
     * whole string must be four digits, dash, two digits, dash, two digits.
     */
    private boolean isValidDateFormat(String date) {
        if (Objects.isNull(date) || date.isEmpty()) return true;
        String regex = "^[0-9]{4}-[0-9]{2}-[0-9]{2}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(date);
        return matcher.matches();
    }
}
