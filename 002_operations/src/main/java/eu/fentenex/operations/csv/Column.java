/*
 * Describes one CSV column: the key looked up in each row map, how the cell's raw value becomes a
 * string, and whether that string is later run through the text conversion. Type values convert
 * single RDF nodes, lists of nodes or plain strings. When a ColumnTransformer is present,
 * CsvWriterUtils.getValue uses it instead of the Type. Multi-valued cells are joined with ';', and
 * the RDF list types skip null entries.
 */
package eu.fentenex.operations.csv;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.exception.TenforceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Column {

    /**
     * The Column Type maps the {@link RDFNode} (or a list of them) on its Literal/URI value.
     */
    public enum Type {
        DEFAULT {

            @Override
            public String getValue(Object object) {
                // A single node goes to LITERAL_VALUE if it is a Literal, otherwise to URI, which
                // rejects anything that is not a Resource with an IllegalArgumentException.
                if (!(object instanceof List)) {
                    return (object instanceof Literal) ? LITERAL_VALUE.getValue(object) : URI.getValue(object);
                }
                // Unlike LIST_URI and LIST_LITERAL, this list may mix literals and resources,
                // because each element is dispatched on its own. Example: literals "a" and "b"
                // with a null between them give "a;b".
                @SuppressWarnings("unchecked") Iterable<RDFNode> rdfNodes = (Iterable<RDFNode>) object;
                Collection<String> values = new ArrayList<String>();
                for (RDFNode rdfNode : rdfNodes) {
                    if (rdfNode == null) {
                        // Ignoring optional values
                        continue;
                    }
                    String value = (rdfNode instanceof Literal) ? LITERAL_VALUE.getValue(rdfNode) : URI.getValue(rdfNode);
                    values.add(value);
                }
                return Joiner.on(';').join(values);
            }

        },
        URI {

            @Override
            public String getValue(Object object) {
                // A List is delegated, so URI columns also accept multi-valued cells.
                if (object instanceof List)
                    return LIST_URI.getValue(object);
                Preconditions.checkArgument(object instanceof Resource, "Not a Resource: " + object);
                return ((RDFNode) object).asResource().getURI();
            }

        },
        LITERAL_VALUE {

            @Override
            public String getValue(Object object) {
                if (object instanceof List)
                    return LIST_LITERAL.getValue(object);
                Preconditions.checkArgument(object instanceof Literal, "Not a Literal: " + object);
                // The lexical form is the literal's text without datatype or language tag, so a
                // typed integer 42 yields "42".
                return ((RDFNode) object).asLiteral().getLexicalForm();
            }

        },
        LIST_URI {

            @Override
            @SuppressWarnings("unchecked")
            public String getValue(Object object) {
                Preconditions.checkArgument(object instanceof List, "Not a List: " + object);
                Iterable<RDFNode> rdfNodes = (Iterable<RDFNode>) object;
                Collection<String> uris = new ArrayList<String>();
                for (RDFNode rdfNode : rdfNodes) {
                    if (rdfNode == null) {
                        // Ignoring optional values
                        continue;
                    }
                    // Every non-null element must be a resource here; mixed lists belong to
                    // DEFAULT.
                    uris.add(rdfNode.asResource().getURI());
                }
                return Joiner.on(';').join(uris);
            }

        },
        LIST_LITERAL {

            @Override
            @SuppressWarnings("unchecked")
            public String getValue(Object object) {
                Preconditions.checkArgument(object instanceof List, "Not a List: " + object);
                Iterable<RDFNode> rdfNodes = (Iterable<RDFNode>) object;
                Collection<String> literals = new ArrayList<String>();
                for (RDFNode rdfNode : rdfNodes) {
                    if (rdfNode == null) {
                        // Ignoring optional values
                        continue;
                    }
                    // Every non-null element must be a literal here.
                    literals.add(rdfNode.asLiteral().getLexicalForm());
                }
                return Joiner.on(';').join(literals);
            }

        },
        STRING {

            @Override
            public String getValue(Object object) {
                // Any Iterable, not only a List, is delegated to LIST_STRING; object must be
                // non-null because getClass is called on it.
                if (Iterable.class.isAssignableFrom(object.getClass())) {
                    return LIST_STRING.getValue(object);
                }
                Preconditions.checkArgument(String.class.isAssignableFrom(object.getClass()), "Not a String: " + object);
                return (String) object;
            }

        },
        LIST_STRING {

            @Override
            @SuppressWarnings("unchecked")
            public String getValue(Object object) {
                Preconditions.checkArgument(Iterable.class.isAssignableFrom(object.getClass()), "Not a List: " + object);
                // Elements are joined with ';' as they are, without the null filtering done by the
                // RDF list types.
                Iterable<String> strings = (Iterable<String>) object;
                return Joiner.on(';').join(strings);
            }

        };

        public abstract String getValue(final Object object);
    }

    /**
     * Key used to read this column's cell from each row map; never null.
     */
    private final String name;

    private final Type type;

    private final ColumnTransformer columnTransformer;

    /**
     * When true, CsvWriterUtils.getPlainTextValue passes non-blank values through toText.
     */
    private final boolean transform;

    public Column(String name) {
        this(name, null, null, false);
    }

    public Column(String name, boolean transform) {
        this(name, null, null, transform);
    }

    public Column(String name, Type type) {
        this(name, type, null, false);
    }

    public Column(String name, Type type, boolean transform) {
        this(name, type, null, transform);
    }

    /**
     * Such a column keeps the DEFAULT type, but the transformer takes precedence when values are
     * computed.
     */
    public Column(String name, ColumnTransformer columnTransformer) {
        this(name, null, columnTransformer, false);
    }

    public Column(String name, Type type, ColumnTransformer columnTransformer, boolean transform) {
        // A null name is handed to TenforceException.when, so every column has a key to look up.
        TenforceException.when(name == null);
        this.name = name;
        // A null type falls back to DEFAULT, so getType never returns null.
        this.type = (type == null) ? Type.DEFAULT : type;
        this.columnTransformer = columnTransformer;
        this.transform = transform;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public ColumnTransformer getColumnTransformer() {
        return columnTransformer;
    }

    public boolean transform() {
        return transform;
    }
}
