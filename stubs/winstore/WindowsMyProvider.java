/*
 * Serves the KeyStore type Windows-MY, under the provider name SunMSCAPI, from the key entries of
 * a PKCS12 file named by system properties. Only alias listing and key, chain and certificate
 * lookups are answered; containsAlias, size and entry-type queries throw
 * UnsupportedOperationException, whereas SunMSCAPI answers them.
 */
package winstore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for SunMSCAPI, the provider of Windows JDKs that opens the user's Windows certificate
 * stores. It serves the KeyStore type Windows-MY from a PKCS12 file on this machine, whose path and
 * password are the system properties windows.my.store and windows.my.password. As the Windows store,
 * it loads without a stream or password and gives its keys without a password.
 */
public class WindowsMyProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public WindowsMyProvider() {
		super("SunMSCAPI", "1.0", "Stand-in for the Windows certificate store");
		put("KeyStore.Windows-MY", WindowsMyKeyStore.class.getName());
	}

	/**
	 * The Windows-MY store: the key entries of the PKCS12 file, read at load
	 */
	public static class WindowsMyKeyStore extends KeyStoreSpi {

		private final Map<String, KeyStore.PrivateKeyEntry> entries = new LinkedHashMap<>();

		@Override
		public void engineLoad(InputStream stream, char[] password) throws IOException {
			char[] filePassword = System.getProperty("windows.my.password", "").toCharArray();
			try {
				KeyStore file = KeyStore.getInstance(new File(System.getProperty("windows.my.store")), filePassword);
				entries.clear();
				for (String alias : Collections.list(file.aliases())) {
					if (file.isKeyEntry(alias)) {
						entries.put(alias, (KeyStore.PrivateKeyEntry) file.getEntry(alias,
								new KeyStore.PasswordProtection(filePassword)));
					}
				}
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(entries.keySet());
		}

		@Override
		public Key engineGetKey(String alias, char[] password) {
			return entries.containsKey(alias) ? entries.get(alias).getPrivateKey() : null;
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return entries.containsKey(alias) ? entries.get(alias).getCertificateChain() : null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return entries.containsKey(alias) ? entries.get(alias).getCertificate() : null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineDeleteEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int engineSize() {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}
	}
}
