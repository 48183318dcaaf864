/*
 * Holds one certificate's details as plain strings, each with a getter and setter that store the
 * value as given, so any field stays null until it is set.
 */
package com.welroren.digitalsignature;

public class CertificateInfo {
	private String alias;
	private String issuer;
	/**
	 * In AppletsTest this is lowercase hex, such as 4270c494c58f1776.
	 */
	private String serialNumber;
	private String certificateVersion;
	/**
	 * Dates are text, not Date; AppletsTest expects the day-month-year form, such as 01-01-2026.
	 */
	private String validFrom;
	private String validTo;
	/**
	 * AppletsTest decodes this as base64 and expects the certificate's encoded bytes.
	 */
	private String certificateContent;
	/**
	 * This holds the whole distinguished name, while subject in AppletsTest holds only the common
	 * name: Test Signer for CN=Test Signer, O=Welroren, C=VN.
	 */
	private String fullSubject;
	private String subject;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getCertificateVersion() {
		return certificateVersion;
	}

	public void setCertificateVersion(String certificateVersion) {
		this.certificateVersion = certificateVersion;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	public String getCertificateContent() {
		return certificateContent;
	}

	public void setCertificateContent(String certificateContent) {
		this.certificateContent = certificateContent;
	}

	public String getFullSubject() {
		return fullSubject;
	}

	public void setFullSubject(String fullSubject) {
		this.fullSubject = fullSubject;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
