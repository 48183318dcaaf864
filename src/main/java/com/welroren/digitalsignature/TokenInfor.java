/*
 * Carries the two inputs a SignatureProvider reads when signing: the chosen certificate string and
 * the content to sign, both unvalidated.
 */
package com.welroren.digitalsignature;

public class TokenInfor {

	private String selectedCertificate;
	private String contentToSign;

	public String getSelectedCertificate() {
		return selectedCertificate;
	}

	public void setSelectedCertificate(String selectedCertificate) {
		this.selectedCertificate = selectedCertificate;
	}

	public String getContentToSign() {
		return contentToSign;
	}

	public void setContentToSign(String contentToSign) {
		this.contentToSign = contentToSign;
	}
}
