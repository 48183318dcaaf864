/*
 * On load, the applet reads PDF content and a certificate choice from page fields named by its
 * parameters, stores them with other parameter values in inherited fields, then signs through a
 * PDF signature provider. Any exception is passed to the page's appletDoException function.
 */
package com.welroren.digitalsignature.applet;

import com.welroren.digitalsignature.provider.PDFSignatureProvider;

import netscape.javascript.JSObject;

public class PDFSignatureApplet extends BaseApplet {

	private static final long serialVersionUID = -3083028027150779019L;
	private static final String PDFBASE64_FIELD_PARAM = "pdfBase64Field";
	private static final String SELECTED_CERT_FIELD_PARAM = "selectedCertField";
	private static final String ID_PARAM = "idField";
	private static final String VERSION_FIELD_PARAM = "versionField";
	private static final String STATUS_FIELD_PARAM = "statusField";
	private static final String JWTTOKEN_FIELD_PARAM = "jwtTokenField";
	

	@Override
	public void init() {
		try {
			// The window must be set first, since setContentToSign and setSelectedCert look up
			// page members through it.
			this.window = JSObject.getWindow(this);
			this.signer = new PDFSignatureProvider();
			setContentToSign();
			setSelectedCert();
			// These four values come straight from applet parameters, unlike the content and
			// certificate read from page fields.
			this.documentID = getParameter(ID_PARAM);
			this.documentVersion = getParameter(VERSION_FIELD_PARAM);
			this.signedStatus = getParameter(STATUS_FIELD_PARAM);
			this.jwtToken = getParameter(JWTTOKEN_FIELD_PARAM);
			// Signing starts as soon as the applet loads, using the field and parameter values read
			// just above.
			sign();
		} catch (Exception e) {
			// The exception message is sent as the single argument to the page function.
			this.window.call("appletDoException", new String[] { e.getMessage() });
			e.printStackTrace();
		}
	}

	public void setContentToSign() {
		String pdfBase64FieldName = getParameter(PDFBASE64_FIELD_PARAM);
		// The parameter holds a page member name; the content to sign is that field's current
		// value.
		JSObject pdfBase64Field = (JSObject) this.window.getMember(pdfBase64FieldName);
		this.contentToSign = (String) pdfBase64Field.getMember("value");
	}

	/**
	 * Uses the same lookup as setContentToSign: the parameter names a page field, and that field's
	 * value becomes selectedCert.
	 */
	public void setSelectedCert() {
		String selectedCertFieldName = getParameter(SELECTED_CERT_FIELD_PARAM);
		JSObject selectedCertField = (JSObject) this.window.getMember(selectedCertFieldName);
		this.selectedCert = (String) selectedCertField.getMember("value");
	}

	
}
