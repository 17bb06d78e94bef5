// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.syntax;

/**
 * MySQL: names are quoted with backquotes.
 */
public class MySQLSyntaxProvider extends SyntaxProvider {

    public MySQLSyntaxProvider() {
        super("`");
    }
}
