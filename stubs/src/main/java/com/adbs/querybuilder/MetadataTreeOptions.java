// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.querybuilder;

import java.awt.Component;

/**
 * Options of the metadata tree; the tree is built anew when one changes.
 */
public class MetadataTreeOptions extends TreeOptions {

    private final Runnable onChange;
    private ObjectsGroupingType groupingType;
    private ObjectsSortingType sortingType;

    MetadataTreeOptions(Component view, Runnable onChange) {
        super(view);
        this.onChange = onChange;
    }

    ObjectsGroupingType getGroupingType() {
        return groupingType;
    }

    public void setGroupingType(ObjectsGroupingType groupingType) {
        this.groupingType = groupingType;
        onChange.run();
    }

    ObjectsSortingType getSortingType() {
        return sortingType;
    }

    public void setSortingType(ObjectsSortingType sortingType) {
        this.sortingType = sortingType;
        onChange.run();
    }
}
