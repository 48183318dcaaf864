/*
 * Applet that signs PDF content on demand from JavaScript rather than at load time. init obtains
 * the browser window and creates a PDFSignatureProvider, and signDocument relies on both, so it
 * must run after init. signDocument builds a TokenInfor, signs it, and returns a SignedInfo
 * holding the result plus the caller's document fields.
 */
package com.welroren.digitalsignature.applet;

import com.welroren.digitalsignature.SignedInfo;
import com.welroren.digitalsignature.TokenInfor;
import com.welroren.digitalsignature.provider.PDFSignatureProvider;

import netscape.javascript.JSObject;

import org.apache.commons.codec.digest.DigestUtils;

public class PDFSignatureByFuncApplet extends BaseApplet {

	@Override
	public void init() {
		try {
			window = JSObject.getWindow(this);
			signer = new PDFSignatureProvider();
		} catch (Exception e) {
			window.call("appletDoException", new String[] { e.getMessage() });
			e.printStackTrace();
		}
	}

	/**
	 * Sign the content use in function calling
	 * @param contentToSign: content to sign
	 * @param selectedCert: select certificate
	 * @param documentID
	 * @param documentVersion
	 * @param signedStatus
	 * @param jwtToken
	 * @return SignedInfo: signed content and document information
	 */
	public SignedInfo signDocument(String contentToSign, String selectedCert, String documentID, String documentVersion,
			String signedStatus, String jwtToken) {
		SignedInfo signInfo = new SignedInfo();
		TokenInfor tokenInfor = new TokenInfor();
		tokenInfor.setContentToSign(contentToSign);
		tokenInfor.setSelectedCertificate(selectedCert);
		try {
			// Also kept on the applet, so getSignedContent returns the latest result.
			this.signedContent = signer.signByToken(tokenInfor);
			this.signedContentMD5 = DigestUtils.md5Hex(this.signedContent).toUpperCase();
			signInfo.setSignedContent(this.getSignedContent());
			signInfo.setSignedContentMD5(this.signedContentMD5);
			signInfo.setDocumentID(documentID);
			signInfo.setDocumentVersion(documentVersion);
			signInfo.setSignedStatus(signedStatus);
			signInfo.setJwtToken(jwtToken);
		} catch (Exception e) {
			// On failure the returned SignedInfo still has every field null.
			window.call("appletDoException", new String[] { e.getMessage() });
			e.printStackTrace();
		}
		return signInfo;
	}
}
