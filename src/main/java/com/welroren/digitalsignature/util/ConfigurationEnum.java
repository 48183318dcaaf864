/*
 * Named configuration strings; Certificates passes WIN_STORE and MS_API to KeyStore.getInstance as
 * type and provider.
 */
package com.welroren.digitalsignature.util;

/**
 * Configurations of the applet
 *
 */
public enum ConfigurationEnum {
	PKC_TYPE_PKCS11("PKCS11"), PKC_TYPE_PKCS12("PKCS12"), WIN_STORE("Windows-MY"), MS_API("SunMSCAPI");
	public String value;

	private ConfigurationEnum(String value) {
		this.value = value;
	}
}
