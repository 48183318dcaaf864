package com.welroren.digitalsignature.applet;

import com.welroren.digitalsignature.provider.PDFSignatureProvider;

import netscape.javascript.JSObject;

/**
 * PDFSignatureByInitApplet must be in the same package as BaseApplet, this applet be used for signing pdf file to javascript level.
 */
public class PDFSignatureByInitApplet extends BaseApplet {

	private static final long serialVersionUID = -3083028027150779019L;

	/**
	 * Names of the applet tag parameters read in init; getParameter returns null for any that are
	 * absent.
	 */
	private static final String PDFBASE64_FIELD_PARAM = "pdfBase64Field";
	private static final String SELECTED_CERT_FIELD_PARAM = "selectedCertField";
	private static final String ID_PARAM = "idField";
	private static final String VERSION_FIELD_PARAM = "versionField";
	private static final String STATUS_FIELD_PARAM = "statusField";
	private static final String JWTTOKEN_FIELD_PARAM = "jwtTokenField";

	/**
	 * Override init method to read the applet parameters and sign the content
	 */
	@Override
	public void init() {
		try {
			window = JSObject.getWindow(this);

			// The signer and all fields must be set before sign() runs, since sign() reads them.
			signer = new PDFSignatureProvider();
			contentToSign = getParameter(PDFBASE64_FIELD_PARAM);
			selectedCert = getParameter(SELECTED_CERT_FIELD_PARAM);
			documentID = getParameter(ID_PARAM);
			documentVersion = getParameter(VERSION_FIELD_PARAM);
			signedStatus = getParameter(STATUS_FIELD_PARAM);
			jwtToken = getParameter(JWTTOKEN_FIELD_PARAM);

			// Signing starts as soon as the applet loads, and the result is pushed to the page
			// through sendSignedToServer.
			sign();

		} catch (Exception e) {
			window.call("appletDoException", new String[] { e.getMessage() });
			e.printStackTrace();
		}
	}
}
