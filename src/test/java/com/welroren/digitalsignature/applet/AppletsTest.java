package com.welroren.digitalsignature.applet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.welroren.digitalsignature.example.PageExample.field;
import static com.welroren.digitalsignature.example.PageExample.withParams;

import com.welroren.digitalsignature.CertificateInfo;
import com.welroren.digitalsignature.SignedInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import netscape.javascript.JSObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import winstore.WindowsMyProvider;

/**
 * The applets as a page drives them, on the plug-in and Windows store stand-ins over src/test/resources/store.p12
 */
class AppletsTest {

	/**
	 * Document ID, version, status and JWT, in the order signDocument takes them and the page
	 * calls carry them after the signed content and its MD5.
	 */
	private static final Object[] DOCUMENT = { "doc-1", "1", "SIGNED", "page-jwt" };
	private static X509Certificate certificate;
	private static String pdfBase64;

	@BeforeAll
	static void openStoreAndMakePdf() throws Exception {
		// The provider reads these when a Windows-MY store loads, so they are set here, before any
		// applet's init.
		System.setProperty("windows.my.store", "src/test/resources/store.p12");
		System.setProperty("windows.my.password", "changeit");
		Security.addProvider(new WindowsMyProvider());
		certificate = (X509Certificate) KeyStore.getInstance(new File("src/test/resources/store.p12"), "changeit".toCharArray())
				.getCertificate("signer");
		// A blank one-page PDF made in memory keeps the tests free of input files.
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			document.save(pdf);
			pdfBase64 = Base64.getEncoder().encodeToString(pdf.toByteArray());
		}
	}

	@Test
	void certificateAppletListsTheStore() throws Exception {
		CertificateApplet applet = new CertificateApplet();
		applet.init();
		// The store file holds one key entry; its certificate is self-signed, so issuer and full
		// subject match.
		assertEquals(1, applet.getCertArr().length);
		CertificateInfo cert = applet.getCertArr()[0];
		assertEquals("signer", cert.getAlias());
		assertEquals("Test Signer", cert.getSubject());
		assertEquals("CN=Test Signer, O=Welroren, C=VN", cert.getFullSubject());
		assertEquals("CN=Test Signer, O=Welroren, C=VN", cert.getIssuer());
		assertEquals("4270c494c58f1776", cert.getSerialNumber());
		assertEquals("01-01-2026", cert.getValidFrom());
		assertEquals("08-12-2125", cert.getValidTo());
		assertArrayEquals(certificate.getEncoded(), Base64.getDecoder().decode(cert.getCertificateContent()));
	}

	@Test
	void byInitAppletSendsTheSignedPdfToThePage() throws Exception {
		PDFSignatureByInitApplet applet = withParams(new PDFSignatureByInitApplet(), pdfBase64, "signer");
		applet.init();
		List<Object[]> calls = JSObject.getWindow(applet).calls;
		assertEquals(1, calls.size());
		assertSentSigned(calls.get(0));
	}

	@Test
	void pdfSignatureAppletSignsThePageFields() throws Exception {
		PDFSignatureApplet applet = withParams(new PDFSignatureApplet(), "pdfField", "certField");
		JSObject window = JSObject.getWindow(applet);
		window.setMember("pdfField", field(pdfBase64));
		window.setMember("certField", field("signer"));
		applet.init();
		applet.setContentToSign();
		applet.setSelectedCert();
		applet.sign();
		// In this setup the four steps yield two sendSignedToServer calls, and both must carry a
		// fully signed PDF.
		assertEquals(2, window.calls.size());
		assertSentSigned(window.calls.get(0));
		assertSentSigned(window.calls.get(1));
	}

	@Test
	void byFuncAppletReturnsTheSignedInfo() throws Exception {
		PDFSignatureByFuncApplet applet = new PDFSignatureByFuncApplet();
		applet.init();
		SignedInfo info = applet.signDocument(pdfBase64, "signer", "doc-1", "1", "SIGNED", "page-jwt");
		assertSigned(info.getSignedContent());
		assertEquals(md5(info.getSignedContent()), info.getSignedContentMD5());
		assertArrayEquals(DOCUMENT,
				new Object[] { info.getDocumentID(), info.getDocumentVersion(), info.getSignedStatus(), info.getJwtToken() });
		// This applet hands the result back instead of calling the page.
		assertTrue(JSObject.getWindow(applet).calls.isEmpty());
	}

	@Test
	void unknownAliasIsReportedToThePage() {
		PDFSignatureByInitApplet byInit = withParams(new PDFSignatureByInitApplet(), pdfBase64, "nobody");
		byInit.init();
		PDFSignatureByFuncApplet byFunc = new PDFSignatureByFuncApplet();
		byFunc.init();
		// A failed signing still returns a SignedInfo, with null content, and the failure reaches
		// the page as appletDoException with a message that names the alias.
		assertNull(byFunc.signDocument(pdfBase64, "nobody", "doc-1", "1", "SIGNED", "page-jwt").getSignedContent());
		for (BaseApplet applet : new BaseApplet[] { byInit, byFunc }) {
			List<Object[]> calls = JSObject.getWindow(applet).calls;
			assertEquals(1, calls.size());
			assertEquals("appletDoException", calls.get(0)[0]);
			assertTrue(((String) calls.get(0)[1]).contains("nobody"));
		}
	}

	private static String md5(String text) throws Exception {
		// Hashes the base64 text itself, not the decoded PDF, as uppercase hex; base64 is ASCII,
		// so the default charset does not change the bytes.
		return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
	}

	private static void assertSentSigned(Object[] call) throws Exception {
		assertEquals("sendSignedToServer", call[0]);
		assertSigned((String) call[1]);
		assertEquals(md5((String) call[1]), call[2]);
		// A call is laid out as name, signed base64, MD5, then the four document values, so
		// element 3 to the end must equal DOCUMENT.
		assertArrayEquals(DOCUMENT, Arrays.copyOfRange(call, 3, call.length));
	}

	/**
	 * The PDF carries a detached SHA-256 PKCS#7 signature of its signed bytes that verifies against the store's certificate
	 */
	private static void assertSigned(String signedBase64) throws Exception {
		byte[] pdf = Base64.getDecoder().decode(signedBase64);
		try (PDDocument document = Loader.loadPDF(pdf)) {
			// The test PDF has no signature of its own, so the last dictionary is the one the
			// applet appended with its incremental save.
			PDSignature signature = document.getLastSignatureDictionary();
			// The subfilter adbe.pkcs7.detached means the CMS carries no content, so it is checked
			// against the ByteRange bytes from getSignedContent; readObject parses only the first
			// DER object of Contents.
			assertEquals(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED.getName(), signature.getSubFilter());
			// the signature is followed by the zeros that pad its place in the PDF
			CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(pdf)),
					ContentInfo.getInstance(new ASN1InputStream(signature.getContents(pdf)).readObject()));
			// Only the first signer is checked, since PDFSignatureProvider adds a single signer
			// info.
			SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
			assertEquals(NISTObjectIdentifiers.id_sha256.getId(), signer.getDigestAlgOID());
			assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
			// getMatches(null) returns every certificate in the CMS; one is expected, since the
			// store's chain is just the self-signed certificate.
			assertEquals(1, cms.getCertificates().getMatches(null).size());
		}
	}
}
