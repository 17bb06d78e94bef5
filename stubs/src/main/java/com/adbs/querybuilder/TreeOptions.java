// Stand-in for the query-builder component's tree options, written from the project's calls.
package com.adbs.querybuilder;

import java.awt.Component;

/**
 * Options of one of the query builder's trees.
 */
public class TreeOptions {

    private final Component view;

    TreeOptions(Component view) {
        this.view = view;
    }

    public void setTreeVisible(boolean visible) {
        view.setVisible(visible);
    }
}
