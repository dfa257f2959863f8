/*
 * Describes a page of quotes: limit is the page size and offset is how many to skip, so with 20
 * per page the third page has offset 40.
 */
package com.evvatra.katacinta.model.domain.katacinta;

import com.evvatra.katacinta.model.domain.ICriteria;

/**
 * A page of quotes: how many, starting after how many
 */
public class QuoteCriteria implements ICriteria {
    private Integer limit;
    private Integer offset;

    public QuoteCriteria(Integer limit, Integer offset) {
        this.limit = limit;
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getOffset() {
        return offset;
    }
}
