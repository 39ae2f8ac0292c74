// Stand-in for Oracle ADF Business Components (not served by Maven Central): the members this project calls.
package oracle.jbo;

public interface RowSetIterator {
    void reset();

    void setRangeSize(int size);

    boolean hasNext();

    Row next();
}
