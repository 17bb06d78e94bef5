// Stand-in for the query-builder component's list of fields, written from the project's calls.
package com.adbs.ast;

import com.adbs.metadata.MetadataContainer;

import java.util.ArrayList;

/**
 * The fields of an object, or the key or child fields of a relation.
 */
public class MetadataFieldList extends ArrayList<MetadataField> {

    private static final long serialVersionUID = 1L;
    private final transient MetadataContainer container;

    MetadataFieldList(MetadataContainer container) {
        this.container = container;
    }

    public MetadataField addField(String name) {
        MetadataField field = new MetadataField(container, name);
        add(field);
        if (container != null) {
            container.changed();
        }
        return field;
    }

    public MetadataField add(String name) {
        return addField(name);
    }
}
