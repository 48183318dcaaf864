package com.welroren.digitalsignature.provider;

import com.welroren.digitalsignature.TokenInfor;
import com.welroren.digitalsignature.util.ConfigurationEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Sign a base64 PDF with a certificate of the Windows personal store: a detached PKCS#7 signature
 * (SHA-256 with RSA, with the certificate chain) is added to the PDF
 */
public class PDFSignatureProvider implements SignatureProvider {

	/**
	 * Sign the PDF of tokenInfo.contentToSign with the certificate whose alias is tokenInfo.selectedCertificate
	 * @return String: the signed PDF in base64
	 */
	@Override
	public String signByToken(TokenInfor tokenInfo) throws Exception {
		KeyStore keyStore = KeyStore.getInstance(ConfigurationEnum.WIN_STORE.value, ConfigurationEnum.MS_API.value);
		// The Windows store is opened without a stream or password.
		keyStore.load(null, null);
		String alias = tokenInfo.getSelectedCertificate();
		// An unknown alias gives a null key and chain rather than an exception.
		PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
		Certificate[] chain = keyStore.getCertificateChain(alias);
		// A missing key or chain stops here, before the PDF is parsed, and the message names the
		// alias.
		if (null == privateKey || null == chain) {
			throw new KeyStoreException("No private key for the certificate " + alias);
		}
		try (PDDocument document = Loader.loadPDF(DatatypeConverter.parseBase64Binary(tokenInfo.getContentToSign()))) {
			PDSignature signature = new PDSignature();
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			signature.setSignDate(Calendar.getInstance());
			// PDFBox calls sign during saveIncremental with the file bytes outside the signature's
			// placeholder.
			document.addSignature(signature, content -> sign(content, privateKey, chain));
			ByteArrayOutputStream signedPdf = new ByteArrayOutputStream();
			// The signature is appended as a new revision, so the original bytes stay unchanged;
			// this must happen before the document closes.
			document.saveIncremental(signedPdf);
			return DatatypeConverter.printBase64Binary(signedPdf.toByteArray());
		}
	}

	/**
	 * Build the detached CMS signature of the content; the JCA chooses the provider that signs with the key
	 */
	private static byte[] sign(InputStream content, PrivateKey privateKey, Certificate[] chain) throws IOException {
		try {
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			generator.addSignerInfoGenerator(
					new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build()).build(
							new JcaContentSignerBuilder("SHA256withRSA").build(privateKey), (X509Certificate) chain[0]));
			generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
			// false leaves the content out, giving a detached signature; the whole signed range is
			// read into memory.
			return generator.generate(new CMSProcessableByteArray(content.readAllBytes()), false).getEncoded();
		} catch (GeneralSecurityException | OperatorCreationException | CMSException e) {
			// PDFBox's signing callback may only throw IOException, so other failures are wrapped.
			throw new IOException(e);
		}
	}
}
