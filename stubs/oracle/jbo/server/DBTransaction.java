// Stand-in for Oracle ADF Business Components (not served by Maven Central): one JDBC connection, and the
// view objects made over it from their XML definitions on the classpath.
package oracle.jbo.server;

import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.JboException;
import oracle.jbo.ViewObject;

import org.w3c.dom.Element;

public class DBTransaction {
    private final Connection connection;

    public DBTransaction(Connection connection) {
        this.connection = connection;
    }

    /**
     * The stub ignores noRowsPrefetch, which ADF's DBTransaction uses as the row prefetch count.
     */
    public Statement createStatement(int noRowsPrefetch) {
        try {
            return connection.createStatement();
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    public PreparedStatement createPreparedStatement(String sql, int noRowsPrefetch) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    public CallableStatement createCallableStatement(String sql, int noRowsPrefetch) {
        try {
            return connection.prepareCall(sql);
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** Creates a view object from its definition, e.g. "ixrelio.modelglobals.globalsvo.SysUsersVO". */
    public ViewObject createViewObject(String definitionName) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(definitionName.replace('.', '/') + ".xml")) {
            Element definition = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            String componentClass = definition.getAttribute("ComponentClass");
            ViewObjectImpl viewObject = componentClass.isEmpty() ? new ViewObjectImpl()
                : (ViewObjectImpl) Class.forName(componentClass).getDeclaredConstructor().newInstance();
            viewObject.init(this, definition);
            return viewObject;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }
}
