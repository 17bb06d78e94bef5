// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.ast;

import com.adbs.metadata.MetadataContainer;

/**
 * A field of a database object.
 */
public class MetadataField {

    private final MetadataContainer container;
    private final String name;
    private boolean primaryKey;

    MetadataField(MetadataContainer container, String name) {
        this.container = container;
        this.name = name;
    }

    public String getNameStr() {
        return name;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
        if (container != null) {
            container.changed();
        }
    }
}
