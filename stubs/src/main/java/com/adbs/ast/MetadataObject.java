// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.ast;

import com.adbs.metadata.MetadataContainer;

/**
 * A database object with its fields and the relations it holds.
 */
public class MetadataObject {

    /**
     * The kinds of object, in the order the metadata tree sorts them.
     */
    public enum Kind {
        TABLE, VIEW, PROCEDURE, SYNONYM
    }

    private final Kind kind;
    private final MetadataQualifiedName name;
    private final MetadataFieldList fields;
    private final MetadataRelationList relations = new MetadataRelationList();

    /**
     * Creates an object; changes to its fields show in the container's tree, where one is given.
     */
    public MetadataObject(MetadataContainer container, Kind kind, MetadataQualifiedName name) {
        this.kind = kind;
        this.name = name;
        this.fields = new MetadataFieldList(container);
    }

    public Kind getKind() {
        return kind;
    }

    public MetadataQualifiedName getName() {
        return name;
    }

    /**
     * The bare name, such as Table_1.
     */
    public String getNameStr() {
        return name.name;
    }

    public MetadataFieldList getFields() {
        return fields;
    }

    public MetadataRelationList getRelations() {
        return relations;
    }

    @Override
    public String toString() {
        return name.name;
    }
}
