// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.metadata;

/**
 * Receives EventMetadataProvider's questions; each method does nothing until overridden.
 */
public class GetObjectsNamesAdapter {

    public void getTables(GetObjectNamesEvent event) {
    }

    public void getViews(GetObjectNamesEvent event) {
    }

    public void getProcedures(GetObjectNamesEvent event) {
    }

    public void getSynonyms(GetObjectNamesEvent event) {
    }

    public void getFields(GetFieldsEvent event) {
    }

    public void getRelations(GetRelationsEvent event) {
    }
}
