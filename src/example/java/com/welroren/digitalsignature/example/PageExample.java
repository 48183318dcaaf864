package com.welroren.digitalsignature.example;

import com.welroren.digitalsignature.CertificateInfo;
import com.welroren.digitalsignature.SignedInfo;
import com.welroren.digitalsignature.applet.BaseApplet;
import com.welroren.digitalsignature.applet.CertificateApplet;
import com.welroren.digitalsignature.applet.PDFSignatureApplet;
import com.welroren.digitalsignature.applet.PDFSignatureByFuncApplet;
import com.welroren.digitalsignature.applet.PDFSignatureByInitApplet;

import java.io.File;
import java.nio.file.Files;
import java.security.Security;
import java.util.Base64;
import java.util.Map;

import netscape.javascript.JSObject;

import plugin.PluginAppletStub;
import winstore.WindowsMyProvider;

/**
 * Plays the web page that loads the applets: lists the certificates of a PKCS12 store, that the Windows-MY stand-in
 * serves, and signs a PDF through each signing applet, printing what the page receives.
 * Arguments: PDF file, PKCS12 store, store password and, if given, the alias to sign with
 */
public class PageExample {

	public static void main(String[] args) throws Exception {
		File pdf = new File(args[0]);
		System.setProperty("windows.my.store", args[1]);
		System.setProperty("windows.my.password", args[2]);
		Security.addProvider(new WindowsMyProvider());

		CertificateApplet certificateApplet = new CertificateApplet();
		certificateApplet.init();
		for (CertificateInfo cert : certificateApplet.getCertArr()) {
			System.out.println("certificate " + cert.getAlias() + ": subject " + cert.getSubject() + ", issuer "
					+ cert.getIssuer() + ", serial " + cert.getSerialNumber() + ", valid from " + cert.getValidFrom()
					+ " to " + cert.getValidTo());
		}
		// Without a fourth argument the first listed certificate is used; an empty store makes
		// this index throw ArrayIndexOutOfBoundsException.
		String alias = args.length > 3 ? args[3] : certificateApplet.getCertArr()[0].getAlias();
		String pdfBase64 = Base64.getEncoder().encodeToString(Files.readAllBytes(pdf.toPath()));

		System.out.println("PDFSignatureByInitApplet");
		PDFSignatureByInitApplet byInit = withParams(new PDFSignatureByInitApplet(), pdfBase64, alias);
		byInit.init();
		write(pdf, byInit, byInit.getSignedContent());

		System.out.println("PDFSignatureApplet");
		// Here pdfBase64Field and selectedCertField are the names of page fields, not values,
		// unlike the PDF and alias given to the init applet above.
		PDFSignatureApplet byFields = withParams(new PDFSignatureApplet(), "pdfField", "certField");
		// getWindow returns the same object for this applet on every call, so the fields set here
		// are the ones the applet finds under those names.
		JSObject window = JSObject.getWindow(byFields);
		window.setMember("pdfField", field(pdfBase64));
		window.setMember("certField", field(alias));
		byFields.init();
		byFields.setContentToSign();
		byFields.setSelectedCert();
		byFields.sign();
		write(pdf, byFields, byFields.getSignedContent());

		System.out.println("PDFSignatureByFuncApplet");
		PDFSignatureByFuncApplet byFunc = new PDFSignatureByFuncApplet();
		byFunc.init();
		SignedInfo info = byFunc.signDocument(pdfBase64, alias, "doc-1", "1", "SIGNED", "page-jwt");
		// Signed content is null when signing fails, as AppletsTest shows for an unknown alias, so
		// its length is printed only when it is present.
		System.out.println("SignedInfo: " + (null == info.getSignedContent() ? null : info.getSignedContent().length()
				+ " characters") + ", MD5 " + info.getSignedContentMD5() + ", " + info.getDocumentID() + ", "
				+ info.getDocumentVersion() + ", " + info.getSignedStatus() + ", " + info.getJwtToken());
		write(pdf, byFunc, info.getSignedContent());
	}

	/**
	 * Give the applet the six &lt;param&gt;s of its page tag
	 */
	public static <T extends BaseApplet> T withParams(T applet, String pdfBase64Field, String selectedCertField) {
		// Map.of rejects null keys and values with NullPointerException, so both field arguments
		// must be non-null; the other four values are the same document data that signDocument
		// gets as arguments.
		applet.setStub(new PluginAppletStub(Map.of("pdfBase64Field", pdfBase64Field, "selectedCertField",
				selectedCertField, "idField", "doc-1", "versionField", "1", "statusField", "SIGNED", "jwtTokenField",
				"page-jwt")));
		return applet;
	}

	/**
	 * A page form field holding the value
	 */
	public static JSObject field(String value) {
		JSObject field = new JSObject();
		field.setMember("value", value);
		return field;
	}

	/**
	 * Write the signed PDF beside the input, named after the applet
	 */
	private static void write(File pdf, BaseApplet applet, String signedBase64) throws Exception {
		if (null != signedBase64) {
			// getAbsoluteFile gives a bare file name a parent directory, and a trailing .pdf in
			// any letter case is dropped, so Contract.PDF becomes Contract-PDFSignatureApplet.pdf.
			File signed = new File(pdf.getAbsoluteFile().getParentFile(),
					pdf.getName().replaceFirst("(?i)\\.pdf$", "") + "-" + applet.getClass().getSimpleName() + ".pdf");
			// Files.write with no options creates the file or truncates an existing one of the
			// same name.
			Files.write(signed.toPath(), Base64.getDecoder().decode(signedBase64));
			System.out.println("written " + signed);
		}
	}
}
