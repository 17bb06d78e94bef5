// Stand-in for the query-builder component's class of the same name, written from the project's calls.
package com.adbs.metadata;

import com.adbs.ast.MetadataObject;
import com.adbs.ast.MetadataQualifiedName;
import com.adbs.ast.MetadataRelation;
import com.adbs.ast.MetadataTable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The database objects the query builder knows. Each change is reported to its owner at once, or
 * once at endUpdate when it comes between beginUpdate and endUpdate.
 */
public class MetadataContainer {

    private final List<MetadataObject> objects = new ArrayList<>();
    private final Runnable onChange;
    private int updating;
    private boolean changedInUpdate;

    public MetadataContainer(Runnable onChange) {
        this.onChange = onChange;
    }

    public List<MetadataObject> getObjects() {
        return objects;
    }

    public void changed() {
        if (updating > 0) {
            changedInUpdate = true;
        } else {
            onChange.run();
        }
    }

    public void beginUpdate() {
        updating++;
    }

    public void endUpdate() {
        updating--;
        if (updating == 0 && changedInUpdate) {
            changedInUpdate = false;
            onChange.run();
        }
    }

    public void clear() {
        objects.clear();
        changed();
    }

    public MetadataObject addObject(MetadataObject.Kind kind, MetadataQualifiedName name) {
        MetadataObject object = kind == MetadataObject.Kind.TABLE
                ? new MetadataTable(this, name) : new MetadataObject(this, kind, name);
        objects.add(object);
        changed();
        return object;
    }

    /**
     * Adds a table. The stand-in keeps neither the system flag nor the tag.
     */
    public MetadataTable addTable(String schema, String name, boolean system, Object tag) {
        return (MetadataTable) addObject(MetadataObject.Kind.TABLE, new MetadataQualifiedName("", schema, name));
    }

    /**
     * The first object that has the given name, or null.
     */
    public MetadataObject find(MetadataQualifiedName name) {
        for (MetadataObject object : objects) {
            if (name.matches(object.getName())) {
                return object;
            }
        }
        return null;
    }

    /**
     * Adds the objects of an XML text such as:
     * <pre>
     * &lt;metadata&gt;
     *   &lt;object kind="table" database="" schema="sakila" name="film"&gt;
     *     &lt;field name="film_id" primaryKey="true"/&gt;
     *     &lt;relation keyFields="film_id" child="sakila.film_actor" childFields="film_id"/&gt;
     *   &lt;/object&gt;
     * &lt;/metadata&gt;
     * </pre>
     * Kinds are table, view, procedure and synonym; field lists are separated by commas.
     */
    public void loadFromXML(String xml) throws ParserConfigurationException, SAXException, IOException {
        NodeList objectElements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("object");
        beginUpdate();
        try {
            for (int i = 0; i < objectElements.getLength(); i++) {
                Element o = (Element) objectElements.item(i);
                MetadataObject object = addObject(MetadataObject.Kind.valueOf(o.getAttribute("kind").toUpperCase(Locale.ROOT)),
                        new MetadataQualifiedName(o.getAttribute("database"), o.getAttribute("schema"), o.getAttribute("name")));
                NodeList fields = o.getElementsByTagName("field");
                for (int f = 0; f < fields.getLength(); f++) {
                    Element field = (Element) fields.item(f);
                    object.getFields().addField(field.getAttribute("name"))
                            .setPrimaryKey(Boolean.parseBoolean(field.getAttribute("primaryKey")));
                }
                NodeList relations = o.getElementsByTagName("relation");
                for (int r = 0; r < relations.getLength(); r++) {
                    Element relation = (Element) relations.item(r);
                    MetadataRelation added = object.getRelations().add();
                    added.getChildTable().parse(relation.getAttribute("child"));
                    for (String key : relation.getAttribute("keyFields").split(",")) {
                        added.getKeyFields().add(key.trim());
                    }
                    for (String child : relation.getAttribute("childFields").split(",")) {
                        added.getChildFields().add(child.trim());
                    }
                }
            }
        } finally {
            endUpdate();
        }
    }
}
