package com.welroren.digitalsignature.applet;

import com.welroren.digitalsignature.CertificateInfo;
import com.welroren.digitalsignature.TokenInfor;
import com.welroren.digitalsignature.provider.SignatureProvider;

import java.applet.Applet;
import java.util.List;

import netscape.javascript.JSObject;

import org.apache.commons.codec.digest.DigestUtils;

public class BaseApplet extends Applet {

	/**
	 * The applet implement functions which can be called from javascript
	 */
	private static final long serialVersionUID = -3783028027150779019L;

	String contentToSign;
	String selectedCert;
	String signedContent;
	String signedContentMD5;
	String documentID;
	String documentVersion;
	String signedStatus;
	String jwtToken;
	JSObject window;
	List<CertificateInfo> certificates;
	SignatureProvider signer;

	/**
	 * Sign the content use while init (autograph)
	 */
	public void sign() {
		// The window is fetched here when init did not set it, so sign() can still report back to
		// the page.
		if (null == window) {
			window = JSObject.getWindow(this);
		}
		TokenInfor tokenInfo = new TokenInfor();
		tokenInfo.setContentToSign(contentToSign);
		tokenInfo.setSelectedCertificate(selectedCert);
		try {
			signedContent = signer.signByToken(tokenInfo);
			// Upper-case hex MD5 of the signed string, always 32 characters, sent alongside it.
			signedContentMD5 = DigestUtils.md5Hex(signedContent).toUpperCase();
			// The argument order must match the parameters of the page's sendSignedToServer
			// function.
			window.call("sendSignedToServer",
					new String[] { signedContent, signedContentMD5, documentID, documentVersion, signedStatus, jwtToken });
		} catch (Exception e) {
			// Failures go to the page's appletDoException function instead of being rethrown.
			window.call("appletDoException", new String[] { e.getMessage() });
			e.printStackTrace();
		}
	}

	/**
	 * Get the function signed content of applet
	 * @return String: signed content
	 */
	public String getSignedContent() {
		return this.signedContent;
	}

	/**
	 * Get the function certificate information of applet
	 * @return List: list of certificate
	 */
	public List<CertificateInfo> getCertificates() {
		return this.certificates;
	}
}
