/*
 * Enumerates the kinds of entity as constants spelled in lower camel case, so name() or toString()
 * yields text such as sysUser exactly as written.
 */
package com.belrotro.ekyc.core.config.exception.type;

public enum EntityType {
	sysAction,
	sysConfig,
	sysDepartment,
	sysLog,
	sysMenu,
	sysRole,
	sysTask,
	sysUser,
	sysMember,
	sysProvince,
	sysDistrict,
	sysWard,
	sysTaxonomy,
	sysDevice,
	sysVersion,
	sysRefCode,
	article,
	borrower,
	documentAttribute,
	document,
	financialGroup,
	financial,
	lendingAccount,
	lendingDocument,
	lendingTicketHi,
	lendingTicket,
	lendingTransaction,
	paymentAccBank,
	paymentAccPost,
	productDocument,
	productFinancial,
	product,
	bank,
	bankBranche,
	productGroup,
	campaign;

}
