/*
 * Adds no fields, so it serializes exactly like its parent page shape.
 */
package com.belrotro.ekyc.core.base;

import org.springframework.data.domain.Page;

/**
 * Same page shape as ResponseWithPageable, under the name TransactionController uses.
 */
public class BasePage<T> extends ResponseWithPageable<T> {
    public BasePage(Page<T> page) {
        super(page);
    }
}
