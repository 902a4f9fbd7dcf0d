/*
 * Persistent record of one transaction, stored in the trans_his table. It holds identifiers from
 * the system, merchant and third party, the request body and signature, timing, account and user
 * links, and the final result with error details. It extends BaseEntity: because of callSuper =
 * true, equals and hashCode include the inherited state, while the generated toString lists only
 * this class's fields. The hand-written accessors below take the place of the ones @Data would
 * generate, since Lombok skips any method that already exists, so editing a getter or setter here
 * changes the entity's behaviour directly.
 */
package com.belrotro.ekyc.transaction_customer.model;

import com.belrotro.ekyc.core.base.BaseEntity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@Table(name = "trans_his")
@Entity
public class Transaction extends BaseEntity {

	/**
	 * With no column annotations, every field maps to a column named by the persistence provider's
	 * naming strategy, so renaming a field also changes the column it reads and writes.
	 */
	private String transIdSystem;
	private String transIdMerchant;
	private String transIdThirdParty;
	private String bodyRequest;
	private String thirdPartyResult;
	/**
	 * status, type and paymentType are primitive ints, so they cannot hold null, and a new entity
	 * that never sets them holds 0; the Integer fields can stay null.
	 */
	private int status;
	private int type; // loại giao dịch
	private String signature;  // chữ ký
	private Integer latency; // thời gian trả về (ms)
	private String account; // số điện thoại tài khoản chính
	private String merchantName;
	private int paymentType; //  loại thanh toán
	private Integer userId; //  user id
	private Date requestedAt; // thời gian gọi api
	/**
	 * Kept beside requestedAt as a nullable Integer; nothing in this class keeps the two values in
	 * step.
	 */
	private Integer createdDateInt;
	private Integer verificationResults;  // kết quả cuối cùng
	private String sysErrorMessage;
	private String idCard;
	private String docSigningCert;
	private String thirdPartyErrorCode;
	private String thirdPartyErrorMessage;


	public String getTransIdSystem() {
		return transIdSystem;
	}

	public String getTransIdMerchant() {
		return transIdMerchant;
	}

	public String getTransIdThirdParty() {
		return transIdThirdParty;
	}

	public String getBodyRequest() {
		return bodyRequest;
	}

	public String getThirdPartyResult() {
		return thirdPartyResult;
	}

	/**
	 * Returns 0, not null, when status was never set.
	 */
	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getSignature() {
		return signature;
	}

	public Integer getLatency() {
		return latency;
	}

	public String getAccount() {
		return account;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public int getPaymentType() {
		return paymentType;
	}

	/**
	 * May return null, since userId is a boxed Integer with no default value.
	 */
	public Integer getUserId() {
		return userId;
	}

	public Date getRequestedAt() {
		return requestedAt;
	}

	public Integer getCreatedDateInt() {
		return createdDateInt;
	}

	public Integer getVerificationResults() {
		return verificationResults;
	}

	public String getSysErrorMessage() {
		return sysErrorMessage;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getDocSigningCert() {
		return docSigningCert;
	}

	public String getThirdPartyErrorCode() {
		return thirdPartyErrorCode;
	}

	public String getThirdPartyErrorMessage() {
		return thirdPartyErrorMessage;
	}

	/**
	 * Setters store the argument as given, with no checks or trimming, and null is accepted for
	 * every reference-typed field.
	 */
	public void setTransIdSystem(String transIdSystem) {
		this.transIdSystem = transIdSystem;
	}

	public void setTransIdMerchant(String transIdMerchant) {
		this.transIdMerchant = transIdMerchant;
	}

	public void setTransIdThirdParty(String transIdThirdParty) {
		this.transIdThirdParty = transIdThirdParty;
	}

	public void setBodyRequest(String bodyRequest) {
		this.bodyRequest = bodyRequest;
	}

	public void setThirdPartyResult(String thirdPartyResult) {
		this.thirdPartyResult = thirdPartyResult;
	}

	/**
	 * Any int is accepted; no range of status values is enforced here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setLatency(Integer latency) {
		this.latency = latency;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setRequestedAt(Date requestedAt) {
		this.requestedAt = requestedAt;
	}

	public void setCreatedDateInt(Integer createdDateInt) {
		this.createdDateInt = createdDateInt;
	}

	public void setVerificationResults(Integer verificationResults) {
		this.verificationResults = verificationResults;
	}

	public void setSysErrorMessage(String sysErrorMessage) {
		this.sysErrorMessage = sysErrorMessage;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setDocSigningCert(String docSigningCert) {
		this.docSigningCert = docSigningCert;
	}

	public void setThirdPartyErrorCode(String thirdPartyErrorCode) {
		this.thirdPartyErrorCode = thirdPartyErrorCode;
	}

	public void setThirdPartyErrorMessage(String thirdPartyErrorMessage) {
		this.thirdPartyErrorMessage = thirdPartyErrorMessage;
	}
}
