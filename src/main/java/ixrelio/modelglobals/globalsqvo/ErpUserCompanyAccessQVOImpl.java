/*
 * Exposes the user id, module action and current date bind variables of a view object as typed
 * getters and setters over named where-clause parameters. It also refreshes the user's accessible
 * companies by calling the database procedure proc_set_user_location_access. That call passes the
 * model user sno, the module action and the global default company, all read from
 * ERPGlobalPLSQLClass rather than from this view's bind variables.
 */
package ixrelio.modelglobals.globalsqvo;

import ixrelio.modelglobals.ERPGlobalPLSQLClass;
import ixrelio.modelglobals.globalsqvo.common.ErpUserCompanyAccessQVO;

import java.sql.Timestamp;

import oracle.jbo.server.ViewObjectImpl;

public class ErpUserCompanyAccessQVOImpl extends ViewObjectImpl implements ErpUserCompanyAccessQVO {
    public ErpUserCompanyAccessQVOImpl() {
    }

    // Gets the P_ADF_USERID bind variable
    public Integer getP_ADF_USERID() {
        // The cast assumes the parameter holds an Integer; any other stored type throws
        // ClassCastException.
        return (Integer)getNamedWhereClauseParam("P_ADF_USERID");
    }

    // Sets the P_ADF_USERID bind variable
    public void setP_ADF_USERID(Integer value) {
        setNamedWhereClauseParam("P_ADF_USERID", value);
    }
    public String  getP_ADF_MODULE_ACTION() {
        return (String)getNamedWhereClauseParam("P_ADF_MODULE_ACTION");
    }

    // Sets the P_ADF_MODULE_ACTION bind variable
    public void setP_ADF_MODULE_ACTION(String value) {
        setNamedWhereClauseParam("P_ADF_MODULE_ACTION", value);
    }
    public Timestamp  getP_ADF_CURRENT_DATE() {
        return (Timestamp)getNamedWhereClauseParam("P_ADF_CURRENT_DATE");
    }

    // Sets the P_ADF_CURRENT_DATE bind variable
    public void setP_ADF_CURRENT_DATE(Timestamp value) {
        setNamedWhereClauseParam("P_ADF_CURRENT_DATE", value);
    }
    @Override
    public void ErpdoInsertAccessableCompany(){
        System.out.println("ErpdoInsertAccessableCompany-V9");
        System.out.println("ErpdoInsertAccessableCompany-V10");
        // Only the exact string "ERPORACLE" selects the anonymous-block form; any other connection
        // type uses the call statement.
        String ErpTransType = ERPGlobalPLSQLClass.doErpGetConnTypeModel(getDBTransaction());
        if(ErpTransType.equals("ERPORACLE")){
            // The module action is wrapped in single quotes as a string literal, while the user
            // sno and default company are inserted unquoted. For user 5, action "ADD" and company
            // 1 the text is "begin proc_set_user_location_access(5,'ADD',1); end;".
            ERPGlobalPLSQLClass.doErpExecutePLSQLModel(getDBTransaction(),
                                                       "begin proc_set_user_location_access("+ERPGlobalPLSQLClass.doGetModelUserSno()+",'"+ERPGlobalPLSQLClass.doGetErpModuleAction()+"',"+ERPGlobalPLSQLClass.doGetModelGlobalDefCompany()+"); end;",
                                                       "Y");
        } else{
            ERPGlobalPLSQLClass.doErpExecutePLSQLModel(getDBTransaction(),
                                                       "call proc_set_user_location_access("+ERPGlobalPLSQLClass.doGetModelUserSno()+",'"+ERPGlobalPLSQLClass.doGetErpModuleAction()+"',"+ERPGlobalPLSQLClass.doGetModelGlobalDefCompany()+")",
                                                       "N");
        }
    }
}
