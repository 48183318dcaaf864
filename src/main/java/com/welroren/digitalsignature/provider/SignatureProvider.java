/*
 * Contract for turning a TokenInfor into a signed string, possibly throwing.
 */
package com.welroren.digitalsignature.provider;

import com.welroren.digitalsignature.TokenInfor;

public interface SignatureProvider {
	public String signByToken(TokenInfor tokenInfo) throws Exception;
}
