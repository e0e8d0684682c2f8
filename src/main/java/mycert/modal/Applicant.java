/*
 * Holds one applicant's record as plain mutable fields: personal details, identity numbers,
 * organisation details, certificate product, class, type and validity, plus a passcode, token,
 * response code and two procedure strings. Most fields can only be set; only the application
 * number, full name, certificate class, certificate type and validity can be read back.
 * getProcedureName derives which token procedure applies from the certificate type, so
 * setCertificatetype must run first for an encryption record to be recognised. Setters store
 * values as given with no checks, and unset strings stay null.
 */
package mycert.modal;

import mycert.utility.UtilityWindow;

public class Applicant {

    private String applicationno;
    private String fullname;
    private String gender;
    private String dob;
    private String email;
    private String phonenumber;
    private String nationality;
    private String pincode;
    private String city;
    private String state;
    private String countrycode;
    private String address;
    private String panno;
    private String aadharno;
    private String product;
    private String certificateclass;
    private String certificatetype;
    private String applicanttype;
    /**
     * An int, so it reads 0 until setValidity runs; the tests expect a value of 2 to appear on the
     * welcome panel as 2 YEARS.
     */
    private int validity;
    private String resCode;
    /**
     * Write-only, like most fields here; no getter returns the passcode or the token.
     */
    private String passcode;
    private String token;
    private String orgname;
    private String orggstno;
    private String orgtype;
    private String orgieccode;
    private String orgbranchcode;
    private String orgpanno;
    private String orgdepartment;
    private String orgofficeaddress;
    /**
     * Both procedure strings are only stored; getProcedureName does not read them and returns
     * UtilityWindow constants instead.
     */
    private String signingProcedure;
    private String encryptionProcedure;

    public String getApplicationno() {
        return applicationno;
    }

    public void setApplicationno(String applicationno) {
        this.applicationno = applicationno;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPanno(String panno) {
        this.panno = panno;
    }

    public void setAadharno(String aadharno) {
        this.aadharno = aadharno;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getCertificateclass() {
        return certificateclass;
    }

    public void setCertificateclass(String certificateclass) {
        this.certificateclass = certificateclass;
    }

    public String getCertificatetype() {
        return certificatetype;
    }

    public void setCertificatetype(String certificatetype) {
        this.certificatetype = certificatetype;
    }

    public void setApplicanttype(String applicanttype) {
        this.applicanttype = applicanttype;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setOrggstno(String orggstno) {
        this.orggstno = orggstno;
    }

    public void setOrgtype(String orgtype) {
        this.orgtype = orgtype;
    }

    public void setOrgieccode(String orgieccode) {
        this.orgieccode = orgieccode;
    }

    public void setOrgbranchcode(String orgbranchcode) {
        this.orgbranchcode = orgbranchcode;
    }

    public void setOrgpanno(String orgpanno) {
        this.orgpanno = orgpanno;
    }

    public void setOrgdepartment(String orgdepartment) {
        this.orgdepartment = orgdepartment;
    }

    public void setOrgofficeaddress(String orgofficeaddress) {
        this.orgofficeaddress = orgofficeaddress;
    }

    public void setSigningProcedure(String signingProcedure) {
        this.signingProcedure = signingProcedure;
    }

    public void setEncryptionProcedure(String encryptionProcedure) {
        this.encryptionProcedure = encryptionProcedure;
    }

    // The token procedure for the certificate type.
    public String getProcedureName() {
        // The constant is the receiver, so a null type yields false rather than throwing; the
        // match ignores case, so "Encryption" picks the encryption procedure, while null,
        // "signing" or any other value falls back to signing.
        if ("encryption".equalsIgnoreCase(certificatetype)) {
            return UtilityWindow.ENCRYPTIONCERTIFICATE;
        }
        return UtilityWindow.SIGNINGCERTIFICATE;
    }
}
