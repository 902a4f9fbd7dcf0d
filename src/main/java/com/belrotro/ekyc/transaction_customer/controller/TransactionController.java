/*
 * Exposes three read-only GET endpoints under /transaction-customer that pass request data to
 * TransactionService and wrap its result in Result.success. Spring binds query parameters onto a
 * TransactionAdminReq, and @PreAuthorize checks the caller's authority before any method body
 * runs: the list endpoint needs transaction-customer, the per-user endpoint needs transaction-his,
 * and the detail endpoint accepts either.
 */
package com.belrotro.ekyc.transaction_customer.controller;

import com.belrotro.ekyc.core.base.BasePage;
import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.transaction_customer.model.TransactionAdminReq;
import com.belrotro.ekyc.transaction_customer.model.dto.TransactionResponse;
import com.belrotro.ekyc.transaction_customer.service.TransactionService;

import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins = "*", maxAge = 3600)
@RequestMapping("/transaction-customer")
public class TransactionController {
	@Autowired
	private TransactionService transactionService;

	/**
	 * Returns the service's Page as is, unlike the /user endpoint, which wraps its page in a
	 * BasePage.
	 */
	@GetMapping
	@PreAuthorize(value = "hasAuthority('transaction-customer')")
	public Result<?> getTransaction(TransactionAdminReq transactionAdminReq) throws ParseException {
		Page<TransactionResponse> transactionPage = transactionService.getTransaction(transactionAdminReq);
		return Result.success(transactionPage);
	}
	@GetMapping(value = "/user")
	@PreAuthorize(value = "hasAuthority('transaction-his')")
	public Result<?> getTransactionByIdUser(TransactionAdminReq transactionAdminReq, HttpServletRequest request) throws ParseException {
		// Reads the raw, still-encoded query string, because the values bound onto
		// transactionAdminReq are already decoded and no longer show whether a '%' escape was
		// sent.
		String query = request.getQueryString();
		// reject parameters carrying percent-encoded characters
		if (query != null) {
			String[] listQuery = query.split("&");
			for (String s : listQuery) {
				// The first parameter carrying a '%' ends the request with 409; for
				// page=0&name=a%20b, splitting on '=' gives [name, a%20b] and the message reads
				// "name is invalid".
				if(s.contains("%")){
					String[] list = s.split("=");
					if(list.length > 0){
						throw new WebServiceException(HttpStatus.CONFLICT.value(), String.format("%s is invalid", list[0]));
					}
				}
			}
		}
		// Reached only when no parameter contained a '%'.
		Page<TransactionResponse> transactionPage = transactionService.getTransactionByIdUser(transactionAdminReq);
		return Result.success(new BasePage<TransactionResponse>(transactionPage));
	}
	@GetMapping("/detail/{id}")
	@PreAuthorize(value = "hasAnyAuthority('transaction-customer', 'transaction-his')")
	public Result<?> findErrorCodeByTranId(@PathVariable String id){
		System.out.println("ID: " + id);
		return Result.success(transactionService.findErrorCodeByTransactionId(id));
	}
}
