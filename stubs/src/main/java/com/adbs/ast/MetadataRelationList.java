// Stand-in for the query-builder component's list of relations, written from the project's calls.
package com.adbs.ast;

import java.util.ArrayList;

/**
 * The relations an object holds.
 */
public class MetadataRelationList extends ArrayList<MetadataRelation> {

    private static final long serialVersionUID = 1L;

    public MetadataRelation add() {
        MetadataRelation relation = new MetadataRelation();
        add(relation);
        return relation;
    }
}
