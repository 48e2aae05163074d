/*
 * Builds a Csv from a collection of source objects. Subclasses supply the headers, the columns,
 * the objects and a conversion of one object into a row map, and build wraps these in a CsvImpl.
 * Rows are made on demand: each pass over the Csv's rows takes a fresh iterator over the source
 * collection and calls buildRow once per element. The row handler then looks up each column's
 * value in the row map by the column's name and formats it through getValue.
 */
package eu.fentenex.operations.portal.csv;

import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.Csv;
import eu.fentenex.operations.csv.CsvWriterUtils;
import eu.fentenex.operations.csv.RowHandler;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/***
 * An easy way to build a Csv object by just specifying the row data on an object by object basis
 */
public abstract class AbstractCsvBuilder<T> {

    /**
     * The source collection is fetched once here, but buildRow runs again on every pass over the
     * rows.
     */
    public Csv build() {
        return new CsvImpl(getRowIterator(), getRowHandler(), getHeaders());
    }

    protected abstract String[] getHeaders();

    protected abstract Column[] getColumns();

    protected abstract Collection<T> getRowResources();

    protected abstract Map<String, Object> buildRow(T concept);

    /**
     * Overridable; the default wraps getRowResources, and a null collection is rejected when the
     * wrapper is created.
     */
    protected Iterable<Map<String, Object>> getRowIterator() {
        return new EmbeddedRowResourceRowIterable(getRowResources());
    }

    protected RowHandler getRowHandler() {
        return new RowHandler() {
            @Override
            public Column[] getColumns() {
                return AbstractCsvBuilder.this.getColumns();
            }

            @Override
            public String handleRow(Column column, Map<String, Object> row) {
                // Keys in the map built by buildRow must match the column names; a missing key
                // hands null to getValue.
                return getValue(column, row.get(column.getName()));
            }
        };
    }

    /**
     * Hook for subclasses to change how one cell is formatted; by default it defers to the shared
     * CSV utility.
     */
    protected String getValue(Column column, Object value) {
        return CsvWriterUtils.getValue(column, value);
    }

    /**
     * Returns a new iterator on each call, so the rows of one Csv can be walked more than once.
     */
    private class EmbeddedRowResourceRowIterable implements Iterable<Map<String, Object>> {

        private final Iterable<T> rowResourceIterable;

        private EmbeddedRowResourceRowIterable(Iterable<T> rowResourceIterable) {
            TenforceException.when(rowResourceIterable == null);
            this.rowResourceIterable = rowResourceIterable;
        }

        @Override
        public Iterator<Map<String, Object>> iterator() {
            return new EmbeddedRowResourceRowIterator(rowResourceIterable);
        }
    }

    private class EmbeddedRowResourceRowIterator implements Iterator<Map<String, Object>> {

        Iterator<T> resourceIterator;

        private EmbeddedRowResourceRowIterator(Iterable<T> rowResourceIterable) {
            TenforceException.when(rowResourceIterable == null);
            this.resourceIterator = rowResourceIterable.iterator();
        }

        @Override
        public boolean hasNext() {
            return resourceIterator.hasNext();
        }

        @Override
        public Map<String, Object> next() {
            // Converts the next source object only when it is asked for, so no row maps are kept
            // between passes.
            return buildRow(resourceIterator.next());
        }

        @Override
        public void remove() {
            // Rows cannot be removed, so the source collection is never changed through this
            // iterator.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The constructor is private, so instances come only from build; rows, handler and headers
     * must all be non-null.
     */
    public static class CsvImpl implements Csv {

        private final Iterable<Map<String, Object>> rows;
        private final RowHandler resourceRowHandler;
        private final String[] headers;

        private CsvImpl(Iterable<Map<String, Object>> rows, RowHandler resourceRowHandler, String[] headers) {
            TenforceException.when(resourceRowHandler == null || rows == null || headers == null);
            this.rows = rows;
            this.resourceRowHandler = resourceRowHandler;
            this.headers = headers;
        }

        @Override
        public String[] getHeaders() {
            return headers;
        }

        @Override
        public Iterable<Map<String, Object>> getRows() {
            return rows;
        }

        @Override
        public RowHandler getRowHandler() {
            return resourceRowHandler;
        }
    }
}
