// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.querybuilder;

import com.adbs.ast.MetadataObject;
import com.adbs.ast.MetadataQualifiedName;
import com.adbs.ast.MetadataRelation;
import com.adbs.syntax.SyntaxProvider;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The datasources of a query and the joins between them, from which its SQL is built.
 */
public class UnionSubQuery {

    private final QueryBuilder queryBuilder;
    private final List<DataSource> dataSources = new ArrayList<>();

    UnionSubQuery(QueryBuilder queryBuilder) {
        this.queryBuilder = queryBuilder;
    }

    /**
     * Adds the object named database.schema.name, schema.name or name, joined to each datasource
     * that a relation links it to. An alias is made up for a second instance of an object when
     * the given one is empty.
     */
    public void addObjectWithFK(String name, String alias) {
        MetadataQualifiedName qualifiedName = new MetadataQualifiedName();
        qualifiedName.parse(name);
        MetadataObject object = queryBuilder.getMetadataContainer().find(qualifiedName);
        // An object the metadata does not hold is added all the same, with no joins.
        addObjectWithFK(object != null ? object : new MetadataObject(null, MetadataObject.Kind.TABLE, qualifiedName), alias);
    }

    void addObjectWithFK(MetadataObject object, String alias) {
        if (alias.isEmpty()) {
            for (DataSource dataSource : dataSources) {
                if (object.getName().matches(dataSource.object.getName())) {
                    alias = newAlias(object.getNameStr());
                    break;
                }
            }
        }
        DataSource added = new DataSource(object, alias);
        for (DataSource dataSource : dataSources) {
            link(added, dataSource, added);
            if (dataSource.object != object) {
                link(dataSource, added, added);
            }
        }
        dataSources.add(added);
        queryBuilder.queryChanged();
    }

    void clear() {
        dataSources.clear();
        queryBuilder.queryChanged();
    }

    private String newAlias(String name) {
        for (int n = 1;; n++) {
            String alias = name + "_" + n;
            boolean taken = false;
            for (DataSource dataSource : dataSources) {
                taken |= dataSource.alias.equalsIgnoreCase(alias);
            }
            if (!taken) {
                return alias;
            }
        }
    }

    // Each relation of key's object that leads to child's object joins the two in the added datasource.
    private static void link(DataSource key, DataSource child, DataSource added) {
        for (MetadataRelation relation : key.object.getRelations()) {
            if (relation.getChildTable().matches(child.object.getName())) {
                added.joins.add(new Join(key, child, relation));
            }
        }
    }

    String getSQL(SyntaxProvider syntax) {
        if (dataSources.isEmpty()) {
            return "";
        }
        StringBuilder sql = new StringBuilder("Select * From ");
        for (DataSource dataSource : dataSources) {
            if (dataSource != dataSources.get(0)) {
                sql.append(dataSource.joins.isEmpty() ? " Cross Join " : " Inner Join ");
            }
            sql.append(dataSource.toSQL(syntax));
            String on = " On ";
            for (Join join : dataSource.joins) {
                for (int f = 0; f < join.relation.getKeyFields().size(); f++) {
                    sql.append(on).append(join.key.reference(syntax)).append('.')
                            .append(syntax.quote(join.relation.getKeyFields().get(f).getNameStr()))
                            .append(" = ").append(join.child.reference(syntax)).append('.')
                            .append(syntax.quote(join.relation.getChildFields().get(f).getNameStr()));
                    on = " And ";
                }
            }
        }
        return sql.toString();
    }

    void addStructureNodes(DefaultMutableTreeNode root, SyntaxProvider syntax) {
        for (DataSource dataSource : dataSources) {
            root.add(new DefaultMutableTreeNode(dataSource.toSQL(syntax)));
        }
    }

    private static class DataSource {

        final MetadataObject object;
        final String alias;
        final List<Join> joins = new ArrayList<>();

        DataSource(MetadataObject object, String alias) {
            this.object = object;
            this.alias = alias;
        }

        String qualifiedName(SyntaxProvider syntax) {
            MetadataQualifiedName name = object.getName();
            StringBuilder sql = new StringBuilder();
            for (String part : new String[]{name.getDatabaseStr(), name.getSchemaStr()}) {
                if (!part.isEmpty()) {
                    sql.append(syntax.quote(part)).append('.');
                }
            }
            return sql.append(syntax.quote(name.getNameStr())).toString();
        }

        String reference(SyntaxProvider syntax) {
            return alias.isEmpty() ? qualifiedName(syntax) : syntax.quote(alias);
        }

        String toSQL(SyntaxProvider syntax) {
            return alias.isEmpty() ? qualifiedName(syntax) : qualifiedName(syntax) + " " + syntax.quote(alias);
        }
    }

    private static class Join {

        final DataSource key;
        final DataSource child;
        final MetadataRelation relation;

        Join(DataSource key, DataSource child, MetadataRelation relation) {
            this.key = key;
            this.child = child;
            this.relation = relation;
        }
    }
}
