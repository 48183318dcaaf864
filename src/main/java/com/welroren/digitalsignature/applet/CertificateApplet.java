package com.welroren.digitalsignature.applet;

import com.welroren.digitalsignature.CertificateInfo;
import com.welroren.digitalsignature.util.Certificates;

import javax.swing.JOptionPane;

/**
 * CertificateApplet must be in the same package as BaseApplet, this applet be used for loading certificates to javascript level.
 */
public class CertificateApplet extends BaseApplet {

	private static final long serialVersionUID = -3083028027150779019L;
	CertificateInfo[] certArr;

	/**
	 * Override init method to load certificate information
	 */
	@Override
	public void init() {
		try {

			certificates = Certificates.loadCertificates();
			// Array copy of the loaded list, exposed through getCertArr for the page. If loading
			// throws, certArr stays null and an error dialog is shown.
			certArr = new CertificateInfo[certificates.size()];
			for (int i = 0; i < certificates.size(); i++) {
				certArr[i] = certificates.get(i);
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public CertificateInfo[] getCertArr() {
		return this.certArr;
	}
}
