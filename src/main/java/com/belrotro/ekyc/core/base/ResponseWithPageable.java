/*
 * Copies what a client needs out of a Spring Data Page at construction and keeps it in final
 * fields.
 */
package com.belrotro.ekyc.core.base;

import java.util.List;

import lombok.Getter;

import org.springframework.data.domain.Page;

/**
 * One page of a listing with its 1-based page number.
 */
@Getter
public class ResponseWithPageable<T> {
    private final List<T> data;
    private final int page;
    private final int limit;
    private final long totalElements;
    private final int totalPages;

    public ResponseWithPageable(Page<T> page) {
        this.data = page.getContent();
        // Spring numbers pages from 0, so adding 1 answers in the 1-based numbering BaseFilter
        // takes; page index 2 is sent as 3.
        this.page = page.getNumber() + 1;
        this.limit = page.getSize();
        this.totalElements = page.getTotalElements();
        this.totalPages = page.getTotalPages();
    }

    public static <T> ResponseWithPageable<T> fromPageable(Page<T> page) {
        return new ResponseWithPageable<>(page);
    }
}
