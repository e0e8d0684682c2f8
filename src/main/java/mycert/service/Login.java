/*
 * Runs one login attempt off the calling thread: it posts the application number and download key
 * to the login endpoint, then acts on the "message" field of the JSON reply. getApplicant returns
 * either the raw response body or the sentinel text "connect", and run chooses the outcome from
 * that. Every known error message shows its own dialog and then throws into run's catch, which
 * shows a second, generic dialog and closes the progress dialog. Only "Success" builds an
 * Applicant, fills the welcome labels, enables the matching download button and switches the main
 * form to its second tab.
 */
package mycert.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

import mycert.Main;
import mycert.ProDigiStore;
import mycert.modal.Applicant;
import mycert.utility.UtilityWindow;
import mycert.view.ProgressDialog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.JSONObject;

/**
 * Each instance handles one attempt: the constructor only stores its inputs, and all network and
 * UI work happens in run after start().
 */
public class Login extends Thread {

    /**
     * Sent as "applicationNo" and copied to form.applicationno only after a successful login.
     */
    String applicationid;
    /**
     * Sent as "downloadKey" and copied to form.passcode only after a successful login.
     */
    String password;
    Main form;
    /**
     * Closed on every path through run, whether the login succeeds or fails.
     */
    ProgressDialog pd;
    Applicant applicant;

    public Login(Main form, String applicationid, String password, ProgressDialog pd) {
        this.form = form;
        this.applicationid = applicationid;
        this.password = password;
        this.pd = pd;
    }

    /**
     * Errors never escape this method: every failure, including a malformed reply, ends in the
     * catch at the bottom.
     */
    @Override
    public void run() {

        try {
            String data = getApplicant();
            // "connect" is getApplicant's sentinel for a failed request, so it is checked before
            // any JSON parsing.
            if (data.equals("connect")) {
                ProDigiStore.log.warning("Not Connecting with Host \n check your Internet Connection.");
                JOptionPane.showMessageDialog(form, "Not Connecting with Host \n check your Internet Connection.", "Error Message", JOptionPane.ERROR_MESSAGE);
                // The empty exception only routes control to the catch below, where the progress
                // dialog is closed.
                throw new Exception();
            }
            
            // A body that is not JSON, or that has no "message" key, throws here and reaches the
            // generic catch.
            JSONObject jsonObject = new JSONObject(data);
            String message = jsonObject.get("message").toString();
            if (message.equals("error")) {
                ProDigiStore.log.warning("Application Host Error Please Contact To Admin");
                JOptionPane.showMessageDialog(form, "Application Host Error Contact To Admin", "Error Message", JOptionPane.ERROR_MESSAGE);
                throw new Exception();
            } else if (message.equals("not-found")) {
                ProDigiStore.log.warning("This User's Details does not exist.\n Please Enter Valid Application No");
                JOptionPane.showMessageDialog(form, "Order Id not found...", "Error Message", JOptionPane.ERROR_MESSAGE);
                throw new Exception();
            }else if (message.equals("Fail")) {
                 ProDigiStore.log.warning("Wrong Password");
                JOptionPane.showMessageDialog(form, "Wrong Password", "Error Message", JOptionPane.ERROR_MESSAGE);
                throw new Exception();
            } else if (message.equals("already")) {
                ProDigiStore.log.warning("DSC Already Downloaded with this Application NO");
                JOptionPane.showMessageDialog(form, "Signature download not pending.", "Error Message", JOptionPane.ERROR_MESSAGE);
                throw new Exception();
            } else if (message.equals("not-download")) {
                ProDigiStore.log.warning("DSC Not Ready For Downloaded with this Application");
                JOptionPane.showMessageDialog(form, "Signature not ready for download the DSC", "Error Message", JOptionPane.ERROR_MESSAGE);
                throw new Exception();
            }else if (message.equals("expired")) {
                // For "expired" the server supplies the text shown to the user, so a reply without
                // "text" falls through to the generic catch.
                String text = jsonObject.get("text").toString();
                 ProDigiStore.log.warning(text);
                JOptionPane.showMessageDialog(form, text, "Error Message", JOptionPane.ERROR_MESSAGE);
                throw new Exception();
            }else if (message.equals("Success")) {
                // The cast fails, and the login ends in the catch, if "data" is absent or is not a
                // JSON object.
                JSONObject dataObject = (JSONObject) jsonObject.get("data");
                ProDigiStore.log.fine("Welcome Applicant " + dataObject.get("fullName").toString());
                Applicant applicant = new Applicant();
                // Each field is read in its own try, so a missing key only clears that one field.
                // In org.json, get throws on a missing key, while an explicit JSON null comes back
                // as the text "null" rather than Java null.
                try {
                    applicant.setApplicationno(dataObject.get("applicationNo").toString());
                } catch (Exception ex) {
                    applicant.setApplicationno(null);
                }
                try {
                    applicant.setFullname(dataObject.get("fullName").toString());
                } catch (Exception ex) {
                    applicant.setFullname(null);
                }
                try {
                    applicant.setGender(dataObject.get("gender").toString());
                } catch (Exception ex) {
                    applicant.setGender(null);
                }
                try {
                    applicant.setDob(dataObject.get("dob").toString());
                } catch (Exception ex) {
                    applicant.setDob(null);
                }
                try {
                    applicant.setEmail(dataObject.get("email").toString());
                } catch (Exception ex) {
                    applicant.setEmail(null);
                }
                try {
                    applicant.setPhonenumber(dataObject.get("phoneNumber").toString());
                } catch (Exception ex) {
                    applicant.setPhonenumber(null);
                }
                // Unlike most fields, nationality falls back to "INDIAN" rather than null when the
                // key is missing.
                try {
                    applicant.setNationality(dataObject.get("nationality").toString());
                } catch (Exception ex) {
                    applicant.setNationality("INDIAN");
                }
                try {
                    applicant.setPincode(dataObject.get("pinCode").toString());
                } catch (Exception ex) {
                    applicant.setPincode(null);
                }
                try {
                    applicant.setCity(dataObject.get("city").toString());
                } catch (Exception ex) {
                    applicant.setCity(null);
                }
                try {
                    applicant.setState(dataObject.get("state").toString());
                } catch (Exception ex) {
                    applicant.setState(null);
                }
                try {
                    // Country code falls back to "IN" when the key is missing.
                    applicant.setCountrycode(dataObject.get("countryCode").toString());
                } catch (Exception ex) {
                    applicant.setCountrycode("IN");
                }
                try {
                    applicant.setAddress(dataObject.get("address").toString());
                } catch (Exception ex) {
                    applicant.setAddress(null);
                }
                try {
                    applicant.setPanno(dataObject.get("panNo").toString());
                } catch (Exception ex) {
                    applicant.setPanno(null);
                }
                try {
                    applicant.setAadharno(dataObject.get("aadharNo").toString());
                } catch (Exception ex) {
                    applicant.setAadharno(null);
                }
                try {
                    applicant.setProduct(dataObject.get("product").toString());
                } catch (Exception ex) {
                    applicant.setProduct(null);
                }
                try {
                    applicant.setCertificateclass(dataObject.get("certificateClass").toString());
                } catch (Exception ex) {
                    applicant.setCertificateclass(null);
                }
                try {
                    applicant.setCertificatetype(dataObject.get("certificateType").toString());
                } catch (Exception ex) {
                    applicant.setCertificatetype(null);
                }
                try {
                    applicant.setApplicanttype(dataObject.get("applicantType").toString());
                } catch (Exception ex) {
                    applicant.setApplicanttype(null);
                }
                try {
                    // Validity must parse as an int: "2" gives 2, while a missing key or a value
                    // such as "2 years" gives 0.
                    applicant.setValidity(Integer.parseInt(dataObject.get("validity").toString()));
                } catch (Exception ex) {
                    applicant.setValidity(0);
                }
                try {
                    applicant.setResCode(dataObject.get("resCode").toString());
                } catch (Exception ex) {
                    applicant.setResCode(null);
                }
                try {
                    // Passcode falls back to an empty string, not null.
                    applicant.setPasscode(dataObject.get("passCode").toString());
                } catch (Exception ex) {
                    applicant.setPasscode("");
                }
                try {
                    applicant.setToken(dataObject.get("token").toString());
                } catch (Exception ex) {
                    applicant.setToken(null);
                }
                // Unlike the fields above, this read is not guarded, so a reply without an
                // "orgDetails" key ends the login in the generic catch.
                String orgDetailsText = dataObject.get("orgDetails").toString();
                if (orgDetailsText != "null" && !orgDetailsText.isEmpty()) {
                    // getJSONObject throws unless the value is a JSON object. When this block is
                    // skipped, the organization fields stay at whatever the Applicant starts with.
                    JSONObject orgDetails = dataObject.getJSONObject("orgDetails");
                    if (orgDetails != null) {
                        try {
                            applicant.setOrgname(orgDetails.get("orgName").toString());
                        } catch (Exception ex) {
                            applicant.setOrgname(null);
                        }
                        try {
                            applicant.setOrggstno(orgDetails.get("orgGstNo").toString());
                        } catch (Exception ex) {
                            applicant.setOrggstno(null);
                        }
                        try {
                            applicant.setOrgtype(orgDetails.get("orgType").toString());
                        } catch (Exception ex) {
                            applicant.setOrgtype(null);
                        }
                        try {
                            applicant.setOrgieccode(orgDetails.get("orgIecCode").toString());
                        } catch (Exception ex) {
                            applicant.setOrgieccode(null);
                        }
                        try {
                            applicant.setOrgbranchcode(orgDetails.get("orgBranchCode").toString());
                        } catch (Exception ex) {
                            applicant.setOrgbranchcode(null);
                        }
                        try {
                            applicant.setOrgpanno(orgDetails.get("orgPanNo").toString());
                        } catch (Exception ex) {
                            applicant.setOrgpanno(null);
                        }
                        try {
                            applicant.setOrgdepartment(orgDetails.get("orgDepartment").toString());
                        } catch (Exception ex) {
                            applicant.setOrgdepartment(null);
                        }
                        try {
                            applicant.setOrgofficeaddress(orgDetails.get("orgOfficeAddress").toString());
                        } catch (Exception ex) {
                            applicant.setOrgofficeaddress(null);
                        }
                    }
                }

                // The progress dialog is closed before the form is updated, so the welcome tab is
                // not hidden behind it.
                pd.setVisible(false);
                pd.dispose();
                // Stored on the form so that later download steps can reuse the credentials that
                // just succeeded.
                form.applicationno = applicationid;
                form.passcode = password;
                displayData(applicant);

                // The certificate type decides which download buttons stay usable. "combo" and
                // "signing" enable signing and hide encryption, "encryption" does the reverse, and
                // any other value leaves both buttons as they were.
                if (applicant.getCertificatetype().equalsIgnoreCase("combo")) {
                    System.out.println(applicant.getProcedureName());

                    form.jButtonDownloadSigning.setEnabled(true);
                    form.jButtonDownloadEncryption.setVisible(false);
                } else if (applicant.getCertificatetype().equalsIgnoreCase("signing")) {
                    // Copies the generic procedure name into the signing slot; the combo branch
                    // does not do this.
                    applicant.setSigningProcedure(applicant.getProcedureName());
                    form.jButtonDownloadSigning.setEnabled(true);
                    form.jButtonDownloadEncryption.setVisible(false);
                } else if (applicant.getCertificatetype().equalsIgnoreCase("encryption")) {
                    applicant.setEncryptionProcedure(applicant.getProcedureName());
                    form.jButtonDownloadSigning.setVisible(false);
                    form.jButtonDownloadEncryption.setEnabled(true);
                }
                // Disabling the login tab and selecting tab 1 keeps the user on the welcome tab
                // for this applicant.
                form.jTabbedPane1.setEnabledAt(0, false);
                form.jTabbedPane1.setEnabledAt(1, true);
                form.jPanelWelcome.repaint();
                form.jTabbedPane1.setSelectedIndex(1);
                // The form sees the applicant only after the whole UI has been set up.
                form.applicant = applicant;
            } else {
                 ProDigiStore.log.warning("Connection Problem."+message);
                JOptionPane.showMessageDialog(form, message+" ! ", "Error Message", JOptionPane.ERROR_MESSAGE);
                pd.setVisible(false);
                pd.dispose();
            }
        } catch (Exception ex) {
             // Reached by the deliberate throws above and by any unexpected parsing or UI
             // exception; the log keeps the exception text for diagnosis.
             ProDigiStore.log.warning(""+ex);
            JOptionPane.showMessageDialog(form, "Connection Problem with Server.", "Error Message", JOptionPane.ERROR_MESSAGE);
            pd.setVisible(false);
            pd.dispose();
        }

    }

    /**
     * Fills the welcome labels; a null applicant leaves them untouched.
     */
    private void displayData(Applicant applicant) {
        if (applicant != null) {
            // Copies the text from the form's first text field into the welcome token field.
            form.jTextFieldwelcomeToken.setText(form.jTextField1.getText());
            form.lblappno.setText("PID : " + applicant.getApplicationno().toUpperCase());
            form.lblappname.setText("NAME : " + applicant.getFullname().toUpperCase());
            form.lblcertificatetype.setText("TYPE : " + applicant.getCertificatetype());
            form.lblcertificateclass.setText("CLASS : " + applicant.getCertificateclass().toUpperCase());
            // Only the literal is upper-cased, so a validity of 2 shows as "Validity : 2 YEARS".
            form.lblvalidity.setText("Validity : " + applicant.getValidity() + " Years".toUpperCase());
        }

    }

    /**
     * A new HTTP client is built for each call. Any exception, from building the request to
     * reading the body, turns into the "connect" sentinel, while a reply with any HTTP status is
     * returned as its body text.
     */
    private synchronized String getApplicant() {
        try {
            HttpClient client = HttpClientBuilder.create().build();

            HttpPost post = new HttpPost(UtilityWindow.LOGIN_URL);

            // JSONObject.quote escapes quotes and backslashes in both inputs, so the request body
            // stays valid JSON whatever the user types.
            HttpEntity stringEntity = new StringEntity("{\"applicationNo\":" + JSONObject.quote(applicationid) + ",\"downloadKey\":" + JSONObject.quote(password) + "}", ContentType.APPLICATION_JSON);
            
            post.setEntity(stringEntity);

            HttpResponse response = client.execute(post);
            BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line;
            StringBuffer buff = new StringBuffer();
            // Lines are joined without separators, which does not change the meaning of a JSON
            // body.
            while ((line = br.readLine()) != null) {
                buff.append(line);
            }
            return buff.toString();
        } catch (Exception ex) {
             ProDigiStore.log.warning(""+ex);
            return "connect";
        }
    }
}
