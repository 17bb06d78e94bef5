// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.ast;

import com.adbs.metadata.MetadataContainer;

/**
 * A table.
 */
public class MetadataTable extends MetadataObject {

    public MetadataTable(MetadataContainer container, MetadataQualifiedName name) {
        super(container, Kind.TABLE, name);
    }
}
