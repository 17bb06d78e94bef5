// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.syntax;

/**
 * Standard SQL: names are quoted with double quotes.
 */
public class UniversalSyntaxProvider extends SyntaxProvider {

    public UniversalSyntaxProvider() {
        super("\"");
    }
}
