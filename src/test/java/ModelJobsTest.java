/*
 * Integration tests run against the database at ErpModelStart.JDBC_URL and call ErpModelStart's
 * static steps in the order main uses them. insertRows first deletes and then inserts the fixture
 * rows; deleteRows removes them again after all tests. Each test logs in afresh, because the
 * session values live in one shared map. The helper column re-runs a query before reading, so each
 * check sees the database as it is at that moment.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrelio.modelglobals.globalsqvo.ErpUserCompanyAccessQVOImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.jbo.RowSet;
import oracle.jbo.server.DBTransaction;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* Jobs run as ErpModelStart joins them, over rows of users 9101..9103 and companies 92xx of globals 9301, 9302;
   departments 9211, 9212 of company 9201, 9213 of 9202 and 9214 of 9203; password policy parameters 94xx. */
class ModelJobsTest {
    static Connection conn;

    @BeforeAll
    static void insertRows() throws SQLException {
        conn = DriverManager.getConnection(ErpModelStart.JDBC_URL);
        // Deleting first lets the inserts succeed even when an earlier run stopped before
        // deleteRows.
        deleteRows();
        // A null parent marks a company; a department row carries its company in the third value.
        for (Object[] c : new Object[][] {{9201, 9301, null}, {9202, 9301, null}, {9203, 9301, null}, {9204, 9302, null},
                                          {9211, 9301, 9201}, {9212, 9301, 9201}, {9213, 9301, 9202}, {9214, 9301, 9203}}) {
            exec("insert into sys_company (comp_code, global_comp_code, parent_comp_code) values (?, ?, ?)", c);
        }
        // User 9101 holds "SALES" on 9201, 9202 and 9204 but only "HR" on 9203. User 9102 holds
        // only 9203, and 9103 has no rows, which makes it the empty case.
        for (Object[] a : new Object[][] {{9101, 9201, "SALES"}, {9101, 9202, "SALES"}, {9101, 9204, "SALES"},
                                          {9101, 9203, "HR"}, {9102, 9203, "SALES"}}) {
            exec("insert into sys_user_company_access (user_sno, comp_code, module_action) values (?, ?, ?)", a);
        }
        // The values fill the table's columns in order (user number, code, password), and the
        // change test reads that password column back.
        exec("insert into sys_users values (?, ?, ?)", 9101, "T_ALICE", "old1");
        exec("insert into sys_users values (?, ?, ?)", 9102, "T_BOB", "old2");
        for (int sno = 9401; sno <= 9403; sno++) {
            exec("insert into sys_password_policy (parameter_sno, parameter_name) values (?, ?)", sno, "P" + sno);
        }
    }

    @AfterAll
    static void deleteRows() throws SQLException {
        exec("delete from sys_user_company_access where user_sno between ? and ?", 9101, 9103);
        exec("delete from sys_company where comp_code between ? and ?", 9201, 9299);
        exec("delete from sys_users where user_sno between ? and ?", 9101, 9103);
        exec("delete from sys_password_policy where parameter_sno between ? and ?", 9401, 9403);
    }

    /**
     * The values are bound in order to parameters 1 to n.
     */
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
        // 9201 and 9202 are 9101's "SALES" companies under global 9301; 9204 is under 9302 and
        // 9203 is "HR" only.
        assertEquals(List.of(9201, 9202), column(temp, "CompanyId"));
        access.setP_ADF_USERID(9101);
        access.setP_ADF_MODULE_ACTION("SALES");
        // Without the global company filter, 9204 appears here, while 9203 is still excluded as
        // "HR".
        assertEquals(List.of(9201, 9202, 9204), column(access, "CompanyId"));

        ErpModelStart.insertAccessableCompany(ErpModelStart.login(conn, 9103, "SALES", 9301));
        // Re-querying the same temp view object after a login as 9103 gives no rows, so the insert
        // replaced the earlier rows rather than adding to them.
        assertEquals(List.of(), column(temp, "CompanyId"));
    }

    @Test
    void departmentAccessListsTheDepartmentsOfTheSessionsCompanies() throws SQLException {
        DBTransaction trans = ErpModelStart.login(conn, 9101, "SALES", 9301);
        ErpModelStart.insertAccessableCompany(trans);
        // The result of this first call is dropped. The asserted second call shows that repeating
        // the insert does not duplicate rows.
        ErpModelStart.insertAccessDepartment(trans, conn);
        // 9214 is missing because its company, 9203, is not a "SALES" company of user 9101.
        assertEquals(List.of("department_id=9211 user_id=9101 company_id=9201 created_by=9101",
                             "department_id=9212 user_id=9101 company_id=9201 created_by=9101",
                             "department_id=9213 user_id=9101 company_id=9202 created_by=9101"),
                     ErpModelStart.insertAccessDepartment(trans, conn));

        trans = ErpModelStart.login(conn, 9103, "SALES", 9301);
        ErpModelStart.insertAccessableCompany(trans);
        assertEquals(List.of(), ErpModelStart.insertAccessDepartment(trans, conn));
    }

    @Test
    void passwordPolicyListsParametersWithUserCodeAndStrength() {
        DBTransaction trans = ErpModelStart.login(conn, 9101, "SALES", 9301);
        // A null new password still runs the change on the first row, and the expected strength is
        // 0.
        assertEquals(0, ErpModelStart.passwordPolicy(trans, 9101, null).next().getAttribute("txtStrength"));
        RowSet policy = ErpModelStart.passwordPolicy(trans, 9101, "Pa55word");
        assertEquals(8, policy.next().getAttribute("txtStrength"));
        // containsAll allows for other policy parameters outside the fixture range.
        assertTrue(column(policy, "PasswordParameterSno").containsAll(List.of(9401, 9402, 9403)));
        // Every policy row carries the code of user 9101.
        assertEquals(Set.of("T_ALICE"), Set.copyOf(column(policy, "UserCode")));
    }

    @Test
    void changePasswordWritesOnlyTheUsersNewPassword() {
        DBTransaction trans = ErpModelStart.login(conn, 9101, "SALES", 9301);
        assertEquals("4321", ErpModelStart.changeERPPassword(trans, 9101, "4321"));
        RowSet other = ErpModelStart.userRows(trans, ErpModelStart.SYS_USERS_VO, 9102);
        // User 9102 keeps "old2", so the update touched only the row of the given user number.
        assertEquals(List.of("old2"), column(other, "UserPassword"));
    }
}
