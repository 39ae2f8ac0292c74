// Stand-in for Oracle ADF Business Components (not served by Maven Central): runs its definition's query,
// with :NAME bind variables bound as parameters, and iterates over the rows it made.
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ViewObjectImpl implements ViewObject {
    private static final Pattern BIND_VARIABLE = Pattern.compile(":(\\w+)");
    final List<String> attributeNames = new ArrayList<>();
    final List<String> accessorDefinitions = new ArrayList<>();
    private final Map<String, Object> whereClauseParams = new HashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private DBTransaction transaction;
    private String query;
    private String rowClass;
    private int next;

    void init(DBTransaction transaction, Element definition) {
        this.transaction = transaction;
        query = definition.getElementsByTagName("SQLQuery").item(0).getTextContent();
        rowClass = definition.getAttribute("RowClass");
        NodeList attributes = definition.getElementsByTagName("ViewAttribute");
        for (int i = 0; i < attributes.getLength(); i++) {
            attributeNames.add(((Element) attributes.item(i)).getAttribute("Name"));
        }
        NodeList accessors = definition.getElementsByTagName("ViewAccessor");
        for (int i = 0; i < accessors.getLength(); i++) {
            accessorDefinitions.add(((Element) accessors.item(i)).getAttribute("ViewObjectName"));
        }
    }

    public DBTransaction getDBTransaction() {
        return transaction;
    }

    public Object getNamedWhereClauseParam(String name) {
        return whereClauseParams.get(name);
    }

    public void setNamedWhereClauseParam(String name, Object value) {
        whereClauseParams.put(name, value);
    }

    public void executeQuery() {
        List<Object> binds = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        Matcher bind = BIND_VARIABLE.matcher(query);
        while (bind.find()) {
            binds.add(whereClauseParams.get(bind.group(1)));
            bind.appendReplacement(sql, "?");
        }
        bind.appendTail(sql);
        rows.clear();
        next = 0;
        try (PreparedStatement ps = transaction.createPreparedStatement(sql.toString(), 0)) {
            for (int i = 0; i < binds.size(); i++) {
                ps.setObject(i + 1, binds.get(i));
            }
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData columns = rs.getMetaData();
            while (rs.next()) {
                ViewRowImpl row = rowClass.isEmpty() ? new ViewRowImpl()
                    : (ViewRowImpl) Class.forName(rowClass).getDeclaredConstructor().newInstance();
                row.viewObject = this;
                row.values = new Object[attributeNames.size() + accessorDefinitions.size()];
                for (int c = 1; c <= columns.getColumnCount(); c++) {
                    row.values[attributeNames.indexOf(columns.getColumnLabel(c))] = rs.getObject(c);
                }
                rows.add(row);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new JboException(e);
        }
    }

    public void reset() {
        next = 0;
    }

    /**
     * ADF's setRangeSize sets how many rows the range holds; this stub ignores the size.
     */
    public void setRangeSize(int size) {
        // every row is fetched at once
    }

    public boolean hasNext() {
        return next < rows.size();
    }

    /**
     * Past the last row, this stub throws IndexOutOfBoundsException, where ADF's next() returns
     * null.
     */
    public Row next() {
        return rows.get(next++);
    }
}
