// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks a listener for the qualified names (database.schema.name) of one kind of object.
 */
public class GetObjectNamesEvent {

    public final List<String> databaseObjects = new ArrayList<>();
}
