package ixrelio.modelglobals.globalsvo;

import ixrelio.modelglobals.globalsvo.common.SysUsersVORow;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jbo.JboException;
import oracle.jbo.server.ViewRowImpl;

public class SysUsersVORowImpl extends ViewRowImpl implements SysUsersVORow {
    /**
     *  AttributesEnum: generated enum for identifying attributes and accessors. DO NOT MODIFY.
     */
    public enum AttributesEnum {
        /**
         * Indexes are ordinals, so this order must follow the view's attribute order: UserSno is
         * 0, txtNewPassword 3.
         */
        UserSno,
        UserCode,
        UserPassword,
        txtNewPassword;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            // values() returns a new array on every call, so the first one is kept.
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    public static final int USERSNO = AttributesEnum.UserSno.index();
    public static final int USERCODE = AttributesEnum.UserCode.index();
    public static final int USERPASSWORD = AttributesEnum.UserPassword.index();
    public static final int TXTNEWPASSWORD = AttributesEnum.txtNewPassword.index();

    /**
     * This is the default constructor (do not remove).
     */
    public SysUsersVORowImpl() {
    }

    /**
     * Gets the attribute value for . UserSno, using the alias name . UserSno
     */
    public Integer getUserSno() {
        return (Integer) getAttributeInternal(USERSNO);
    }

    /**
     * Sets <code>value</code> as attribute value for . UserPassword, using the alias name . UserPassword
     */
    public void setUserPassword(String value) {
        setAttributeInternal(USERPASSWORD, value);
    }

    /**
     * Gets the attribute value for . txtNewPassword, using the alias name . txtNewPassword
     */
    public String gettxtNewPassword() {
        return (String) getAttributeInternal(TXTNEWPASSWORD);
    }

    /**
     * Sets <code>value</code> as attribute value for . txtNewPassword, using the alias name . txtNewPassword
     */
    public void settxtNewPassword(String value) {
        setAttributeInternal(TXTNEWPASSWORD, value);
    }

    /*WRITES THE ROW'S NEW PASSWORD TO SYS_USERS*/
    @Override
    public void doERPChangePassword() {
        // Created outside the try, so a failure here leaves nothing to close.
        PreparedStatement ps =
            getDBTransaction().createPreparedStatement("update sys_users set user_password = ? where user_sno = ?", 0);
        try {
            // A null new password is written as SQL NULL.
            ps.setString(1, gettxtNewPassword());
            ps.setObject(2, getUserSno());
            // A user_sno with no row updates nothing and raises no error.
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new JboException(e);
        } finally {
            try {
                ps.close();
            } catch (SQLException e) {
                // A close failure is only printed, so the update's outcome stands.
                e.printStackTrace();
            }
        }
        // Reached only when the update succeeded; the row's UserPassword then matches what was
        // stored.
        setUserPassword(gettxtNewPassword());
    }
}
