// Stand-in for the query-builder component's base of its SQL dialects, written from the project's calls.
package com.adbs.syntax;

/**
 * An SQL dialect: how it quotes a name that is not a plain identifier.
 */
public abstract class SyntaxProvider {

    private final String quote;

    protected SyntaxProvider(String quote) {
        this.quote = quote;
    }

    public String quote(String identifier) {
        if (identifier.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            return identifier;
        }
        return quote + identifier.replace(quote, quote + quote) + quote;
    }
}
