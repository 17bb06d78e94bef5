// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.querybuilder;

/**
 * A query; the stand-in's has one union part.
 */
public class SubQuery {

    private final UnionSubQuery activeUnionSubquery;

    SubQuery(QueryBuilder queryBuilder) {
        activeUnionSubquery = new UnionSubQuery(queryBuilder);
    }

    public UnionSubQuery getActiveUnionSubquery() {
        return activeUnionSubquery;
    }
}
