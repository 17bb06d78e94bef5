// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.metadata;

import com.adbs.ast.MetadataObject;
import com.adbs.ast.MetadataQualifiedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A metadata provider that asks its listeners for the objects, their fields and their relations.
 */
public class EventMetadataProvider {

    private final List<GetObjectsNamesAdapter> listeners = new ArrayList<>();

    public void addGetObjectsNamesEventListener(GetObjectsNamesAdapter listener) {
        listeners.add(listener);
    }

    /**
     * Adds to the container the tables, views, procedures and synonyms the listeners name, then
     * asks for the fields of each object, then for its relations.
     */
    public void loadMetadata(MetadataContainer container) {
        GetObjectNamesEvent tables = new GetObjectNamesEvent();
        GetObjectNamesEvent views = new GetObjectNamesEvent();
        GetObjectNamesEvent procedures = new GetObjectNamesEvent();
        GetObjectNamesEvent synonyms = new GetObjectNamesEvent();
        for (GetObjectsNamesAdapter listener : listeners) {
            listener.getTables(tables);
            listener.getViews(views);
            listener.getProcedures(procedures);
            listener.getSynonyms(synonyms);
        }
        addObjects(container, MetadataObject.Kind.TABLE, tables);
        addObjects(container, MetadataObject.Kind.VIEW, views);
        addObjects(container, MetadataObject.Kind.PROCEDURE, procedures);
        addObjects(container, MetadataObject.Kind.SYNONYM, synonyms);

        for (MetadataObject object : container.getObjects()) {
            GetFieldsEvent event = new GetFieldsEvent(object);
            for (GetObjectsNamesAdapter listener : listeners) {
                listener.getFields(event);
            }
        }
        for (MetadataObject object : container.getObjects()) {
            GetRelationsEvent event = new GetRelationsEvent(object);
            for (GetObjectsNamesAdapter listener : listeners) {
                listener.getRelations(event);
            }
        }
    }

    private static void addObjects(MetadataContainer container, MetadataObject.Kind kind, GetObjectNamesEvent event) {
        for (String qualifiedName : event.databaseObjects) {
            MetadataQualifiedName name = new MetadataQualifiedName();
            name.parse(qualifiedName);
            container.addObject(kind, name);
        }
    }
}
