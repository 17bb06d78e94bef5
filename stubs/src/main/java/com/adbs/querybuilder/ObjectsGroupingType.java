// Stand-in for the query-builder component's enum of the same name, written from the project's calls.
package com.adbs.querybuilder;

/**
 * How the metadata tree groups its objects; without one, they stand directly under its root.
 */
public enum ObjectsGroupingType {
    /** By database, then by schema. */
    DatabaseSchema
}
