// Stand-in for the query-builder component's enum of the same name, written from the project's calls.
package com.adbs.querybuilder;

/**
 * How the metadata tree sorts its objects; without one, they keep the container's order.
 */
public enum ObjectsSortingType {
    /** By schema, then kind (tables, views, procedures, synonyms), then name. */
    SchemaTypeName
}
