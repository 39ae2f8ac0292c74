package ixrelio.modelglobals.globalsqvo;

import ixrelio.modelglobals.globalsqvo.common.ErpUserPolicyInformationQVORow;

import oracle.jbo.server.ViewRowImpl;

/**
 * Row holding password policy parameters, plus the new-password, confirm-password and strength
 * fields that the page sets.
 */
public class ErpUserPolicyInformationQVORowImpl extends ViewRowImpl implements ErpUserPolicyInformationQVORow {
    /**
     *  AttributesEnum: generated enum for identifying attributes and accessors. DO NOT MODIFY.
     */
    public enum AttributesEnum {
        PasswordParameterSno,
        PasswordParameterName,
        PasswordParameterValue,
        MessageOnValidation,
        UserCode,
        txtNewPassword,
        txtConfirmPassword,
        txtStrength;
        /**
         * Filled on first use by staticValues(), so values() is copied only once.
         */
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
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * Indices follow the enum order starting at 0. For example, PASSWORDPARAMETERSNO is 0 and
     * TXTSTRENGTH is 7, so reordering the enum changes every constant.
     */
    public static final int PASSWORDPARAMETERSNO = AttributesEnum.PasswordParameterSno.index();
    public static final int PASSWORDPARAMETERNAME =
        AttributesEnum.PasswordParameterName.index();
    public static final int PASSWORDPARAMETERVALUE =
        AttributesEnum.PasswordParameterValue.index();
    public static final int MESSAGEONVALIDATION =
        AttributesEnum.MessageOnValidation.index();
    public static final int USERCODE = AttributesEnum.UserCode.index();
    public static final int TXTNEWPASSWORD = AttributesEnum.txtNewPassword.index();
    public static final int TXTCONFIRMPASSWORD =
        AttributesEnum.txtConfirmPassword.index();
    public static final int TXTSTRENGTH = AttributesEnum.txtStrength.index();

    /**
     * This is the default constructor (do not remove).
     */
    public ErpUserPolicyInformationQVORowImpl() {
    }

    /**
     * Gets the attribute value for . PasswordParameterSno, using the alias name . PasswordParameterSno
     */
    public Integer getPasswordParameterSno() {
        // The five policy and user attributes have only getters here; only the three txt fields
        // have setters.
        return (Integer) getAttributeInternal(PASSWORDPARAMETERSNO);
    }

    /**
     * Gets the attribute value for . PasswordParameterName, using the alias name . PasswordParameterName
     */
    public String getPasswordParameterName() {
        return (String) getAttributeInternal(PASSWORDPARAMETERNAME);
    }

    /**
     * Gets the attribute value for . PasswordParameterValue, using the alias name . PasswordParameterValue
     */
    public String getPasswordParameterValue() {
        return (String) getAttributeInternal(PASSWORDPARAMETERVALUE);
    }

    /**
     * Gets the attribute value for . MessageOnValidation, using the alias name . MessageOnValidation
     */
    public String getMessageOnValidation() {
        return (String) getAttributeInternal(MESSAGEONVALIDATION);
    }

    /**
     * Gets the attribute value for . UserCode, using the alias name . UserCode
     */
    public String getUserCode() {
        return (String) getAttributeInternal(USERCODE);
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

    /**
     * Gets the attribute value for . txtConfirmPassword, using the alias name . txtConfirmPassword
     */
    public String gettxtConfirmPassword() {
        return (String) getAttributeInternal(TXTCONFIRMPASSWORD);
    }

    /**
     * Sets <code>value</code> as attribute value for . txtConfirmPassword, using the alias name . txtConfirmPassword
     */
    public void settxtConfirmPassword(String value) {
        setAttributeInternal(TXTCONFIRMPASSWORD, value);
    }

    /**
     * Gets the attribute value for . txtStrength, using the alias name . txtStrength
     */
    public Integer gettxtStrength() {
        return (Integer) getAttributeInternal(TXTSTRENGTH);
    }

    /**
     * Sets <code>value</code> as attribute value for . txtStrength, using the alias name . txtStrength
     */
    public void settxtStrength(Integer value) {
        setAttributeInternal(TXTSTRENGTH, value);
    }

    @Override
    public void doChangeERPPassword(){
        System.out.println("i am chainging password");
        String newPassword = gettxtNewPassword();
        // Strength is just the character count, for example "abc123" gives 6. A null password
        // gives 0. The confirm field is not read here.
        settxtStrength(newPassword == null ? 0 : newPassword.length());
    }
}
