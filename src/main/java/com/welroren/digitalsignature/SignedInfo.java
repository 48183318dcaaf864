/*
 * Holds the result of one signing call as plain mutable strings: the signed output, its digest,
 * and document fields passed through unchanged. Each field has a getter and setter and nothing is
 * validated.
 */
package com.welroren.digitalsignature;

public class SignedInfo {
	private String signedContent;
	/**
	 * Uppercase hex MD5 of signedContent when signDocument fills it; the setter itself does not
	 * check that they match.
	 */
	private String signedContentMD5;
	private String documentID;
	private String documentVersion;
	private String signedStatus;
	private String jwtToken;

	public String getSignedContent() {
		return signedContent;
	}

	public void setSignedContent(String signedContent) {
		this.signedContent = signedContent;
	}

	public String getSignedContentMD5() {
		return signedContentMD5;
	}

	public void setSignedContentMD5(String signedContentMD5) {
		this.signedContentMD5 = signedContentMD5;
	}

	public String getDocumentID() {
		return documentID;
	}

	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}

	public String getDocumentVersion() {
		return documentVersion;
	}

	public void setDocumentVersion(String documentVersion) {
		this.documentVersion = documentVersion;
	}

	public String getSignedStatus() {
		return signedStatus;
	}

	public void setSignedStatus(String signedStatus) {
		this.signedStatus = signedStatus;
	}

	public String getJwtToken() {
		return jwtToken;
	}

	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}
}
