/*
 * Spring component that keeps one injected SignatureProvider and one TokenInfor, then forwards
 * signing, validation and certificate extraction calls to that provider. Both signing methods pass
 * the same TokenInfor object, so changes made through getTokenInfor affect later signatures.
 */
package com.welroren.digitalsignature;

import com.welroren.digitalsignature.provider.SignatureProvider;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import sun.security.x509.X509CertImpl;

@Component
public class SignatureService {

	private String contentToSign;
	private SignatureProvider signatureProvider;
	private TokenInfor tokenInfor;

	@Autowired
	public void setSignatureProvider(SignatureProvider signatureProvider) {
		this.signatureProvider = signatureProvider;
	}

	@Autowired
	public void setTokenInfor(TokenInfor tokenInfor) {
		this.tokenInfor = tokenInfor;
	}

	public TokenInfor getTokenInfor() {
		return this.tokenInfor;
	}

	public String getContentToSign() {

		return contentToSign;
	}

	public void setContentToSign(String contentToSign) {
		this.contentToSign = contentToSign;
	}

	public String signByPFX() throws Exception {
		// The provider receives the shared TokenInfor, and any exception it throws reaches the
		// caller unchanged.
		return signatureProvider.signByPFX(tokenInfor);
	}

	public String signByToken() throws Exception {
		return signatureProvider.signByToken(tokenInfor);
	}

	public boolean validateSignature(String contentToValidate) throws Exception {
		return signatureProvider.validateSignature(contentToValidate);
	}

	/**
	 * The provider's list is returned directly, typed with the JDK-internal X509CertImpl class.
	 */
	public List<X509CertImpl> loadCertificateFromSignature(String signedXml) throws Exception {
		return signatureProvider.loadCertificateFromSignature(signedXml);
	}

}
