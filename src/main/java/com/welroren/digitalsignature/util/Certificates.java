package com.welroren.digitalsignature.util;

import com.welroren.digitalsignature.CertificateInfo;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

/**
 * Handle the certificate import from windows authentication to java integrating system
 *
 */
public class Certificates {
	/**
	 * Static, so each call replaces the store loaded by the previous call.
	 */
	private static KeyStore keyStore;
	@SuppressWarnings("unused")
	private static KeyStore.PrivateKeyEntry keyEntry;

	/*******************************************************************************************************************
	 * Load the certificate information.(get certificate information or certificate string or createdDate or
	 * expiredDate to Certificate model)
	 *
	 * @return list of certificate information
	 * @throws Exception
	 ******************************************************************************************************************/
	public static List<CertificateInfo> loadCertificates(String winStore, String msApi) throws Exception {
		// With the defaults this opens the current user's Windows personal store through
		// SunMSCAPI. It throws if the provider is not installed.
		keyStore = KeyStore.getInstance(winStore, msApi);
		// This store type takes no stream or password, but load must still run before aliases can
		// be read.
		keyStore.load(null, null);
		keyEntry = null;
		Enumeration<?> aliases = keyStore.aliases();
		List<CertificateInfo> certLst = new ArrayList<>();
		// Produces one CertificateInfo per alias, in the store's enumeration order.
		while (aliases.hasMoreElements()) {
			CertificateInfo cert = new CertificateInfo();
			cert.setAlias(aliases.nextElement().toString());
			// The cast requires every entry in the store to hold an X.509 certificate.
			X509Certificate x509Cert = (X509Certificate) keyStore.getCertificate(cert.getAlias());
			/**
			 * Get the name of certificate issuer
			 */
			cert.setIssuer(x509Cert.getIssuerDN().getName());
			/**
			 * Get the serial number
			 */
			cert.setSerialNumber(x509Cert.getSerialNumber().toString(16));
			/**
			 * Get the version of the encoded certificate
			 */
			cert.setCertificateVersion("" + x509Cert.getVersion());
			/**
			 * Get the start date that the certificate is valid.
			 */
			cert.setValidFrom(new SimpleDateFormat("dd-MM-yyyy").format(x509Cert.getNotBefore()));
			/**
			 * Get the final date that the certificate is valid.
			 */
			cert.setValidTo(new SimpleDateFormat("dd-MM-yyyy").format(x509Cert.getNotAfter()));

			/**
			 * Get the base64 string of the certificate
			 */
			cert.setCertificateContent(DatatypeConverter.printBase64Binary(x509Cert.getEncoded()));

			/**
			 * Get the subject DN name and its CN value
			 */
			String subject = x509Cert.getSubjectDN().getName();
			cert.setFullSubject(subject);

			// Keeps the text after the first "CN=" up to the next comma. For example, "CN=Alice,
			// O=Org" gives "Alice".
			subject = subject.substring(subject.indexOf("CN=") + 3, subject.length());
			if (subject.indexOf(",") > 0) {
				subject = subject.substring(0, subject.indexOf(","));
			}
			cert.setSubject(subject);
			certLst.add(cert);
		}
		return certLst;
	}

	/**
	 * Load the certificates from the default Windows store and provider
	 * @return list of certificate information
	 * @throws Exception
	 */
	public static List<CertificateInfo> loadCertificates() throws Exception {
		// Only the Windows store settings from ConfigurationEnum are used here.
		return loadCertificates(ConfigurationEnum.WIN_STORE.value, ConfigurationEnum.MS_API.value);
	}
}
