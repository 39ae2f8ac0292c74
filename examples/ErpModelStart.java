// The start: plays the host (the ADF runtime and its login) around the model layer.
// Arguments: user sno, module action, global company.
import ixrelio.modelglobals.globalsqvo.ERPDualTableForDepartmentQVORowImpl;
import ixrelio.modelglobals.globalsqvo.ErpUserCompanyAccessQVOImpl;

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
    static final String JDBC_URL = System.getProperty("erp.jdbc.url", "jdbc:mariadb://localhost:3306/test?user=root");

    /** The host's login: the user's values go to the session scope; the model works on one transaction. */
    static DBTransaction login(Connection conn, Integer userSno, String moduleAction, Integer globalCompany) {
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        session.put("UserSno", userSno);
        session.put("ModuleAction", moduleAction);
        session.put("GlobalDefCompany", globalCompany);
        return new DBTransaction(conn);
    }

    static ErpUserCompanyAccessQVOImpl insertAccessableCompany(DBTransaction trans) {
        ErpUserCompanyAccessQVOImpl access =
            (ErpUserCompanyAccessQVOImpl) trans.createViewObject("ixrelio.modelglobals.globalsqvo.ErpUserCompanyAccessQVO");
        access.ErpdoInsertAccessableCompany();
        return access;
    }

    /** Setting Erppk on the row fills temp_admin_department_access from the session's company access. */
    static List<String> insertAccessDepartment(DBTransaction trans, Connection conn) throws SQLException {
        RowSet dual = trans.createViewObject("ixrelio.modelglobals.globalsqvo.ERPDualTableForDepartmentQVO");
        dual.executeQuery();
        ((ERPDualTableForDepartmentQVORowImpl) dual.next()).setErppk(1);
        List<String> departments = new ArrayList<>();
        try (Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select department_id, user_id, company_id, created_by"
                                            + " from temp_admin_department_access order by department_id")) {
            while (rs.next()) {
                departments.add("department_id=" + rs.getObject(1) + " user_id=" + rs.getObject(2)
                                + " company_id=" + rs.getObject(3) + " created_by=" + rs.getObject(4));
            }
        }
        return departments;
    }

    public static void main(String[] args) throws Exception {
        Integer userSno = Integer.valueOf(args[0]);
        try (Connection conn = DriverManager.getConnection(JDBC_URL)) {
            DBTransaction trans = login(conn, userSno, args[1], Integer.valueOf(args[2]));
            ErpUserCompanyAccessQVOImpl access = insertAccessableCompany(trans);
            print(trans.createViewObject("ixrelio.modelglobals.globalsvo.TempAdminCompanyAccessVO"),
                  "TempAdminCompanyAccessVO", "UserId", "GlobalCompanyId", "CompanyId");
            access.setP_ADF_USERID(userSno);
            access.setP_ADF_MODULE_ACTION(args[1]);
            print(access, "ErpUserCompanyAccessQVO", "CompanyId", "GlobalCompanyId");
            for (String department : insertAccessDepartment(trans, conn)) {
                System.out.println("temp_admin_department_access " + department);
            }
        }
    }

    static void print(RowSet rows, String title, String... names) {
        rows.executeQuery();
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
