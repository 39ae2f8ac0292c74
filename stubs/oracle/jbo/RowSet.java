// Stand-in for Oracle ADF Business Components (not served by Maven Central): the members this project calls.
package oracle.jbo;

public interface RowSet extends RowSetIterator {
    void executeQuery();

    void setNamedWhereClauseParam(String name, Object value);
}
