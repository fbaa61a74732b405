// Stand-in for the ksoap2 library (org.ksoap2), written for this project: only what the app uses.
package org.ksoap2;

import java.io.IOException;

/**
 * A soap:Fault answered by the server; the message holds its faultcode and faultstring.
 */
public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public SoapFault(String faultcode, String faultstring) {
		// The message joins faultcode and faultstring; ksoap2's SoapFault keeps them as public
		// fields, and its getMessage gives the faultstring alone.
		super(faultcode + ": " + faultstring);
	}
}
