// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.ast;

/**
 * The name of a database object in up to three parts: database, schema and name. A part that is
 * not given is empty.
 */
public class MetadataQualifiedName {

    String database = "";
    String schema = "";
    String name = "";

    public MetadataQualifiedName() {
    }

    public MetadataQualifiedName(String database, String schema, String name) {
        this.database = database;
        this.schema = schema;
        this.name = name;
    }

    /**
     * Sets the parts from "database.schema.name", "schema.name" or "name".
     */
    public void parse(String qualifiedName) {
        String[] parts = qualifiedName.split("\\.");
        int n = parts.length;
        name = parts[n - 1];
        schema = n > 1 ? parts[n - 2] : "";
        database = n > 2 ? parts[n - 3] : "";
    }

    /**
     * True when the object has this name, and the schema and database where this name gives them.
     */
    public boolean matches(MetadataQualifiedName object) {
        return name.equalsIgnoreCase(object.name)
                && (schema.isEmpty() || schema.equalsIgnoreCase(object.schema))
                && (database.isEmpty() || database.equalsIgnoreCase(object.database));
    }

    public String getDatabaseStr() {
        return database;
    }

    public String getSchemaStr() {
        return schema;
    }

    public String getNameStr() {
        return name;
    }
}
