import static org.junit.jupiter.api.Assertions.assertEquals;

import ixrelio.modelglobals.globalsqvo.ErpUserCompanyAccessQVOImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.RowSet;
import oracle.jbo.server.DBTransaction;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* Jobs run as ErpModelStart joins them, over rows of users 9101..9103 and companies 92xx of globals 9301, 9302. */
class ModelJobsTest {
    static Connection conn;

    @BeforeAll
    static void insertRows() throws SQLException {
        conn = DriverManager.getConnection(ErpModelStart.JDBC_URL);
        deleteRows();
        for (int[] c : new int[][] {{9201, 9301}, {9202, 9301}, {9203, 9301}, {9204, 9302}}) {
            exec("insert into sys_company (comp_code, global_comp_code) values (?, ?)", c[0], c[1]);
        }
        for (Object[] a : new Object[][] {{9101, 9201, "SALES"}, {9101, 9202, "SALES"}, {9101, 9204, "SALES"},
                                          {9101, 9203, "HR"}, {9102, 9203, "SALES"}}) {
            exec("insert into sys_user_company_access (user_sno, comp_code, module_action) values (?, ?, ?)", a);
        }
    }

    @AfterAll
    static void deleteRows() throws SQLException {
        exec("delete from sys_user_company_access where user_sno between 9101 and 9103");
        exec("delete from sys_company where comp_code between 9201 and 9299");
    }

    static void exec(String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    static List<Object> column(RowSet rows, String name) {
        List<Object> values = new ArrayList<>();
        rows.executeQuery();
        while (rows.hasNext()) {
            values.add(rows.next().getAttribute(name));
        }
        return values;
    }

    @Test
    void companyAccessListsTheUsersCompaniesOfModuleAndGlobalCompany() {
        DBTransaction trans = ErpModelStart.login(conn, 9101, "SALES", 9301);
        ErpUserCompanyAccessQVOImpl access = ErpModelStart.insertAccessableCompany(trans);
        RowSet temp = trans.createViewObject("ixrelio.modelglobals.globalsvo.TempAdminCompanyAccessVO");
        assertEquals(List.of(9201, 9202), column(temp, "CompanyId"));
        access.setP_ADF_USERID(9101);
        access.setP_ADF_MODULE_ACTION("SALES");
        assertEquals(List.of(9201, 9202, 9204), column(access, "CompanyId"));

        ErpModelStart.insertAccessableCompany(ErpModelStart.login(conn, 9103, "SALES", 9301));
        assertEquals(List.of(), column(temp, "CompanyId"));
    }
}
