// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.ast;

/**
 * A relation from the object that holds it (its key fields) to a child object (its child fields):
 * each key field equals the child field at the same place.
 */
public class MetadataRelation {

    private final MetadataFieldList keyFields = new MetadataFieldList(null);
    private final MetadataFieldList childFields = new MetadataFieldList(null);
    private final MetadataQualifiedName childTable = new MetadataQualifiedName();

    public MetadataFieldList getKeyFields() {
        return keyFields;
    }

    public MetadataFieldList getChildFields() {
        return childFields;
    }

    public MetadataQualifiedName getChildTable() {
        return childTable;
    }

    public void setChildSchemaStr(String schema) {
        childTable.schema = schema;
    }

    public void setChildNameStr(String name) {
        childTable.name = name;
    }
}
