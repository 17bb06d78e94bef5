// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.metadata;

import com.adbs.ast.MetadataObject;

/**
 * Asks a listener for the relations of one object.
 */
public class GetRelationsEvent {

    public final MetadataObject metadataObject;

    public GetRelationsEvent(MetadataObject metadataObject) {
        this.metadataObject = metadataObject;
    }
}
