// The start: plays the host (the ADF runtime and its login) around the model layer.
// Arguments: user sno, module action, global company, then a new password (optional).
import ixrelio.modelglobals.globalsqvo.ERPDualTableForDepartmentQVORowImpl;
import ixrelio.modelglobals.globalsqvo.ErpUserCompanyAccessQVOImpl;
import ixrelio.modelglobals.globalsqvo.ErpUserPolicyInformationQVORowImpl;
import ixrelio.modelglobals.globalsvo.SysUsersVORowImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.server.DBTransaction;

public class ErpModelStart {
    /**
     * The database address comes from the system property erp.jdbc.url, or a local MariaDB URL
     * when it is unset; ModelJobsTest connects with this same value.
     */
    static final String JDBC_URL = System.getProperty("erp.jdbc.url", "jdbc:mariadb://localhost:3306/test?user=root");
    /**
     * The view object definition name is used twice in changeERPPassword, once for the change and
     * once for the re-read, and ModelJobsTest reuses it.
     */
    static final String SYS_USERS_VO = "ixrelio.modelglobals.globalsvo.SysUsersVO";

    /** The host's login: the user's values go to the session scope; the model works on one transaction. */
    static DBTransaction login(Connection conn, Integer userSno, String moduleAction, Integer globalCompany) {
        // ERPGlobalPLSQLClass reads these three keys back, so the spellings must match. With the
        // ADFContext shown, the session scope is one shared map, so a later login replaces these
        // values for every transaction already made.
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        session.put("UserSno", userSno);
        session.put("ModuleAction", moduleAction);
        session.put("GlobalDefCompany", globalCompany);
        // The transaction only wraps conn. main closes the connection with its try-with-resources.
        return new DBTransaction(conn);
    }

    static ErpUserCompanyAccessQVOImpl insertAccessableCompany(DBTransaction trans) {
        ErpUserCompanyAccessQVOImpl access =
            (ErpUserCompanyAccessQVOImpl) trans.createViewObject("ixrelio.modelglobals.globalsqvo.ErpUserCompanyAccessQVO");
        // The test expects this to fill the temp company access table from the session values. For
        // user 9101, "SALES" and global company 9301, that gives companies 9201 and 9202: 9204
        // belongs to global 9302, and 9203 is granted only for "HR".
        access.ErpdoInsertAccessableCompany();
        return access;
    }

    /** Setting Erppk on the row fills temp_admin_department_access from the session's company access. */
    static List<String> insertAccessDepartment(DBTransaction trans, Connection conn) throws SQLException {
        RowSet dual = trans.createViewObject("ixrelio.modelglobals.globalsqvo.ERPDualTableForDepartmentQVO");
        // The query must run before next(), because the row set holds no rows until it is
        // executed.
        dual.executeQuery();
        ((ERPDualTableForDepartmentQVORowImpl) dual.next()).setErppk(1);
        List<String> departments = new ArrayList<>();
        // The read goes through conn rather than the transaction. In main and in the test this is
        // the connection that login wrapped, so it sees the rows the model wrote.
        try (Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select department_id, user_id, company_id, created_by"
                                            + " from temp_admin_department_access order by department_id")) {
            while (rs.next()) {
                // ModelJobsTest compares these strings exactly, so the format and the column order
                // must stay as they are.
                departments.add("department_id=" + rs.getObject(1) + " user_id=" + rs.getObject(2)
                                + " company_id=" + rs.getObject(3) + " created_by=" + rs.getObject(4));
            }
        }
        return departments;
    }

    /** The rows of a VO definition for the user's :P_ADF_USERID. */
    static RowSet userRows(DBTransaction trans, String definition, Integer userSno) {
        RowSet rows = trans.createViewObject(definition);
        // The parameter name must match the :P_ADF_USERID placeholder in the definition's query.
        // It has to be set before executeQuery, which is when values are bound.
        rows.setNamedWhereClauseParam("P_ADF_USERID", userSno);
        rows.executeQuery();
        return rows;
    }

    /** The user's password policy rows, the first with txtNewPassword set and doChangeERPPassword() run. */
    static RowSet passwordPolicy(DBTransaction trans, Integer userSno, String newPassword) {
        RowSet policy = userRows(trans, "ixrelio.modelglobals.globalsqvo.ErpUserPolicyInformationQVO", userSno);
        // The user must have at least one policy row, because the first one is cast and changed.
        ErpUserPolicyInformationQVORowImpl first = (ErpUserPolicyInformationQVORowImpl) policy.next();
        first.settxtNewPassword(newPassword);
        first.doChangeERPPassword();
        // The row set is rewound so that the caller reads it again from the first row, including
        // the one just changed.
        policy.reset();
        return policy;
    }

    /** Changes the user's password through the SysUsersVO row and reads it back from sys_users. */
    static Object changeERPPassword(DBTransaction trans, Integer userSno, String newPassword) {
        // Each call to userRows runs a fresh query, so userSno must match a row in sys_users.
        SysUsersVORowImpl user = (SysUsersVORowImpl) userRows(trans, SYS_USERS_VO, userSno).next();
        user.settxtNewPassword(newPassword);
        user.doERPChangePassword();
        // A second query reads the password from the database rather than from the row's cached
        // attribute, so the result shows what the update wrote.
        return userRows(trans, SYS_USERS_VO, userSno).next().getAttribute("UserPassword");
    }

    public static void main(String[] args) throws Exception {
        // args[0] to args[2] are required; a fourth argument turns on the password steps.
        Integer userSno = Integer.valueOf(args[0]);
        try (Connection conn = DriverManager.getConnection(JDBC_URL)) {
            DBTransaction trans = login(conn, userSno, args[1], Integer.valueOf(args[2]));
            ErpUserCompanyAccessQVOImpl access = insertAccessableCompany(trans);
            RowSet temp = trans.createViewObject("ixrelio.modelglobals.globalsvo.TempAdminCompanyAccessVO");
            temp.executeQuery();
            print(temp, "TempAdminCompanyAccessVO", "UserId", "GlobalCompanyId", "CompanyId");
            // The access view object is filtered by user and module action only. The test expects
            // 9201, 9202 and 9204 here, with no filter on global company.
            access.setP_ADF_USERID(userSno);
            access.setP_ADF_MODULE_ACTION(args[1]);
            access.executeQuery();
            print(access, "ErpUserCompanyAccessQVO", "CompanyId", "GlobalCompanyId");
            for (String department : insertAccessDepartment(trans, conn)) {
                System.out.println("temp_admin_department_access " + department);
            }
            if (args.length > 3) {
                RowSet policy = passwordPolicy(trans, userSno, args[3]);
                print(policy, "ErpUserPolicyInformationQVO", "PasswordParameterSno", "PasswordParameterName",
                      "PasswordParameterValue", "UserCode");
                // print used up the iterator, so reset is needed before next() can return the
                // first row again.
                policy.reset();
                // ModelJobsTest expects 8 for "Pa55word" and 0 for a null password.
                System.out.println("txtStrength=" + policy.next().getAttribute("txtStrength"));
                System.out.println("UserPassword=" + changeERPPassword(trans, userSno, args[3]));
            }
        }
    }

    /**
     * print neither runs the query nor resets the row set. It continues from the current position,
     * so the caller must have queried the rows and placed the iterator.
     */
    static void print(RowSet rows, String title, String... names) {
        while (rows.hasNext()) {
            Row row = rows.next();
            StringBuilder line = new StringBuilder(title);
            for (String name : names) {
                line.append(' ').append(name).append('=').append(row.getAttribute(name));
            }
            System.out.println(line);
        }
    }
}
