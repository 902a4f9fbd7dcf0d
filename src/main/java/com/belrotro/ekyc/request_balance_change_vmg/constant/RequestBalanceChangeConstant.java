/*
 * Request statuses, each carrying a fixed Integer code: pending 1, approved 2, rejected 3.
 */
package com.belrotro.ekyc.request_balance_change_vmg.constant;

public enum RequestBalanceChangeConstant {

  PENDING(1), APPROVED(2), REJECTED(3);

  private final Integer value;

  RequestBalanceChangeConstant(Integer value) {
    this.value = value;
  }

  public Integer getValue() {
    return value;
  }
}
