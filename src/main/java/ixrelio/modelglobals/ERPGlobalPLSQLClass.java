/*
 * Static helpers for the model layer. They name the temp department access table, tell the
 * database kind from the connection's metadata, run SQL or a PL/SQL block on a transaction's
 * connection, and return the user number, module action and global company that the host stored in
 * the session at login. The three getters return null until login has stored the values, and their
 * casts fail if a value of another type was stored.
 */
package ixrelio.modelglobals;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.adf.share.ADFContext;
import oracle.jbo.JboException;
import oracle.jbo.server.DBTransaction;

/*GLOBAL MODEL HELPERS: LOGGED-IN USER'S SESSION VALUES AND SQL RUN ON THE VO TRANSACTION*/
public class ERPGlobalPLSQLClass {
    public static String doGetERPModelTempDepartAccessTable() {
        return "temp_admin_department_access";
    }

    public static String doErpGetConnTypeModel(DBTransaction trans) {
        // The statement is needed only to reach its connection's metadata, and try-with-resources
        // closes it.
        try (Statement st = trans.createStatement(0)) {
            String database = st.getConnection().getMetaData().getDatabaseProductName();
            // The check ignores case, so "Oracle" gives ERPORACLE. "MariaDB", "MySQL" or any other
            // product name gives ERPMYSQL.
            return database.toUpperCase().contains("ORACLE") ? "ERPORACLE" : "ERPMYSQL";
        } catch (SQLException e) {
            // SQLException is rethrown unchecked as JboException, so callers need no throws
            // clause.
            throw new JboException(e);
        }
    }

    /* plsql "Y": a PL/SQL block run as a callable statement; "N": plain SQL */
    public static void doErpExecutePLSQLModel(DBTransaction trans, String sql, String plsql) {
        try {
            // Only the exact string "Y" selects the callable path, and a null plsql throws
            // NullPointerException. Any other value runs the text as plain SQL.
            if (plsql.equals("Y")) {
                try (CallableStatement cs = trans.createCallableStatement(sql, 0)) {
                    cs.execute();
                }
            } else {
                try (Statement st = trans.createStatement(0)) {
                    st.execute(sql);
                }
            }
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    public static Integer doGetModelUserSno() {
        // This returns null when no login has stored a value under "UserSno".
        return (Integer) ADFContext.getCurrent().getSessionScope().get("UserSno");
    }

    public static String doGetErpModuleAction() {
        return (String) ADFContext.getCurrent().getSessionScope().get("ModuleAction");
    }

    public static Integer doGetModelGlobalDefCompany() {
        return (Integer) ADFContext.getCurrent().getSessionScope().get("GlobalDefCompany");
    }
}
