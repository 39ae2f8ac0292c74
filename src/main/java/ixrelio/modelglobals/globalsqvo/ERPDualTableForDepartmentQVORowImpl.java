/*
 * Rebuilds a per-user list of accessible departments whenever the Erppk attribute is set. setErppk
 * stores the value and then calls ERPdoInsertAccessDepartment. That method clears or recreates the
 * temp_admin_department_access table, depending on the connection type. It then walks every
 * company row from the AccERPUserCompanyCOAAccessQVO accessor and re-runs the department accessor
 * for each one, using that company's ids. Each department row found is inserted into the table
 * named by ERPGlobalPLSQLClass through a prepared statement, with null values bound by bindValue.
 */
package ixrelio.modelglobals.globalsqvo;

import ixrelio.modelglobals.ERPGlobalPLSQLClass;
import ixrelio.modelglobals.globalsqvo.common.ERPDualTableForDepartmentQVORow;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.server.ViewRowImpl;

public class ERPDualTableForDepartmentQVORowImpl extends ViewRowImpl implements ERPDualTableForDepartmentQVORow {
    /**
     *  AttributesEnum: generated enum for identifying attributes and accessors. DO NOT MODIFY.
     */
    public enum AttributesEnum {
        /**
         * Each constant's index is firstIndex plus its ordinal, so Erppk is 0,
         * AccERPOracleDepartmentAccessQVO is 1 and AccERPUserCompanyCOAAccessQVO is 2.
         */
        Erppk,
        AccERPOracleDepartmentAccessQVO,
        AccERPUserCompanyCOAAccessQVO;
        /**
         * Filled lazily by staticValues so that values() is copied only once instead of on every
         * call.
         */
        static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * With firstIndex 0 and three constants, this returns 3.
         */
        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    public static final int ERPPK = AttributesEnum.Erppk.index();
    public static final int ACCERPORACLEDEPARTMENTACCESSQVO =
        AttributesEnum.AccERPOracleDepartmentAccessQVO.index();
    public static final int ACCERPUSERCOMPANYCOAACCESSQVO =
        AttributesEnum.AccERPUserCompanyCOAAccessQVO.index();

    /**
     * This is the default constructor (do not remove).
     */
    public ERPDualTableForDepartmentQVORowImpl() {

    }


    /**
     * Gets the attribute value for Erppk, using the alias name Erppk.
     * @return the value of Erppk
     */
    public Integer getErppk() {
        return (Integer) getAttributeInternal(ERPPK);
    }

    /**
     * Sets <code>value</code> as the attribute value for Erppk.
     * @param value value to set the Erppk
     */
    public void setErppk(Integer value) {
        setAttributeInternal(ERPPK, value);
        // Every set, including one with the same value or null, clears the access rows and inserts
        // them again.
        ERPdoInsertAccessDepartment();
    }

    /**
     * Gets the view accessor &lt;RowSet&gt; AccERPOracleDepartmentAccessQVO.
     */
    public RowSet getAccERPOracleDepartmentAccessQVO() {
        return (RowSet) getAttributeInternal(ACCERPORACLEDEPARTMENTACCESSQVO);
    }

    /**
     * Gets the view accessor &lt;RowSet&gt; AccERPUserCompanyCOAAccessQVO.
     */
    public RowSet getAccERPUserCompanyCOAAccessQVO() {
        return (RowSet) getAttributeInternal(ACCERPUSERCOMPANYCOAACCESSQVO);
    }
    /*GLOBAL DEFINED FOR ACTIVE DEPARTMENT INSERT VALUE BASED ON COMPANY ACCESS*/
    @Override
    public void ERPdoInsertAccessDepartment(){
        System.out.println("ERPdoInsertAccessDepartment-start-v2-change");
        // The company accessor is re-queried before it is read, so the loop below sees current
        // company access rather than rows cached from an earlier call.
        getAccERPUserCompanyCOAAccessQVO().executeQuery();
        System.out.println("ERPdoInsertAccessDepartment-a");
        RowSet accERPUserCompanyCOAAccessQVO = getAccERPUserCompanyCOAAccessQVO();
        System.out.println("ERPdoInsertAccessDepartment-b");
        RowSet accERPOracleDepartmentAccessQVO = null;
        System.out.println("ERPdoInsertAccessDepartment-c");
        String ERPTableName = ERPGlobalPLSQLClass.doGetERPModelTempDepartAccessTable();
        System.out.println("ERPdoInsertAccessDepartment-d");
        // The connection type picks the cleanup statement and the date function; any value other
        // than "ERPORACLE" takes the non-Oracle path.
        String ErpTransType = ERPGlobalPLSQLClass.doErpGetConnTypeModel(getDBTransaction());
        System.out.println("ERPdoInsertAccessDepartment-f");
        if(ErpTransType.equals("ERPORACLE")){
        System.out.println("ERPdoInsertAccessDepartment-g");
            // On Oracle the table is kept and emptied with an anonymous block, so rows from an
            // earlier run are not mixed with the new ones.
            ERPGlobalPLSQLClass.doErpExecutePLSQLModel(getDBTransaction(), "begin delete from  temp_admin_department_access; end;","Y");
        }else{
            // On other connections the temporary table is dropped and recreated with the column
            // list that the insert below fills.
            ERPGlobalPLSQLClass.doErpExecutePLSQLModel(getDBTransaction(), "DROP   temporary TABLE IF EXISTS temp_admin_department_access","N");
            ERPGlobalPLSQLClass.doErpExecutePLSQLModel(getDBTransaction(), "CREATE temporary TABLE temp_admin_department_access (\n" + "  department_id int(10) ,\n" +
            "  user_id int(10) ,\n" +
            "  global_company_id int(10) ,\n" +
            "  company_id int(10) ,\n" +
            "  company_type_sno int(5) ,\n" +
            "  parent_comp_code int(10) ,\n" +
            "  company_hierarchy_path varchar(200) ,\n" +
            "  type_hierarchy_path varchar(200) ,\n" +
            "  created_by int(5) ,\n" +
            "  created_date datetime \n" +
            ") ","N");
        }
        System.out.println("ERPdoInsertAccessDepartment-h");
        String ErpPlsql = "";
        // reset puts the iterator before the first row, and a range size of -1 makes every company
        // row available to hasNext/next.
        accERPUserCompanyCOAAccessQVO.reset();
        accERPUserCompanyCOAAccessQVO.setRangeSize(-1);
        System.out.println("ERPdoInsertAccessDepartment-i");
        while (accERPUserCompanyCOAAccessQVO.hasNext()) {
            System.out.println("ERPdoInsertAccessDepartment-j");
            Row r = accERPUserCompanyCOAAccessQVO.next();
            // Both bind parameters come from the current company row, so the department accessor
            // is filtered to that company before executeQuery runs.
            getAccERPOracleDepartmentAccessQVO().setNamedWhereClauseParam("P_ADF_COMPANY_ID", r.getAttribute("CompanyId"));
            getAccERPOracleDepartmentAccessQVO().setNamedWhereClauseParam("P_ADF_GLOBAL_COMPANY_ID", r.getAttribute("GlobalCompanyId"));
            getAccERPOracleDepartmentAccessQVO().executeQuery();
            accERPOracleDepartmentAccessQVO = getAccERPOracleDepartmentAccessQVO();
            while (accERPOracleDepartmentAccessQVO.hasNext()){
                System.out.println("this is nested-3>"+ERPTableName);
                Row depart = accERPOracleDepartmentAccessQVO.next();
                // For example, a non-Oracle connection gives "...values
                // (?,?,?,?,?,?,?,?,?,sysdate())". The tenth column, created_date, is filled by the
                // database, while the other nine values are bound by position.
                String ErpDateFunc = ErpTransType.equals("ERPORACLE") ? "sysdate" : "sysdate()";
                ErpPlsql =  "insert into "+ERPTableName+" (department_id,user_id,global_company_id,company_id,company_type_sno,parent_comp_code,company_hierarchy_path,type_hierarchy_path,created_by,created_date)" +
                "values (?,?,?,?,?,?,?,?,?,"+ErpDateFunc+")";
                if(!ErpTransType.equals("ERPORACLE")){
                    System.out.println(depart.getAttribute("TypeHierarchyPath")+">>typehierarchypath");
                    System.out.println(ErpPlsql+"<<my-sql-calling-2");
                }
                // A new statement is prepared for each department row and closed in the finally
                // block, even if the insert fails.
                PreparedStatement ps = getDBTransaction().createPreparedStatement(ErpPlsql, 0);
                try {
                    bindValue(ps, 1, depart.getAttribute("CompCode"));
                    // Positions 2 and 9, user_id and created_by, both take the model user sno.
                    // Position 4 takes CompanyId from the outer company row, not from the
                    // department row.
                    bindValue(ps, 2, ERPGlobalPLSQLClass.doGetModelUserSno());
                    bindValue(ps, 3, depart.getAttribute("GlobalCompCode"));
                    bindValue(ps, 4, r.getAttribute("CompanyId"));
                    bindValue(ps, 5, depart.getAttribute("CompanyTypeSno"));
                    bindValue(ps, 6, depart.getAttribute("ParentCompCode"));
                    bindValue(ps, 7, depart.getAttribute("CompanyHierarchyPath"));
                    bindValue(ps, 8, depart.getAttribute("TypeHierarchyPath"));
                    bindValue(ps, 9, ERPGlobalPLSQLClass.doGetModelUserSno());
                    ps.executeUpdate();
                } catch (SQLException e) {
                    // The checked SQLException is wrapped in an unchecked JboException, which ends
                    // the loop and leaves any rows already inserted in place.
                    throw new JboException(e);
                } finally {
                    try {
                        ps.close();
                    } catch (SQLException e) {
                        // A failure on close is only printed, so it never replaces an exception
                        // already thrown by the insert.
                        e.printStackTrace();
                    }
                }
            }
        }
        System.out.println("ERPdoInsertAccessDepartment-finish");
    }

    /**
     * A null value is bound as a SQL NULL typed VARCHAR, whatever the column type. Any other value
     * goes through setObject so the driver can map its Java type.
     */
    private static void bindValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value == null) {
            ps.setNull(index, Types.VARCHAR);
        } else {
            ps.setObject(index, value);
        }
    }

}
