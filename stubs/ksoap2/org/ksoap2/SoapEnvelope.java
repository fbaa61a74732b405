// Stand-in for the ksoap2 library (org.ksoap2), written for this project: only what the app uses.
package org.ksoap2;

/**
 * A SOAP envelope: the version it speaks and the body sent out and read back.
 */
public class SoapEnvelope {

	/** SOAP 1.1, the only version the app uses (some callers pass the literal 110). */
	public static final int VER11 = 110;

	/** The version given to the constructor. */
	public final int version;

	/** The outgoing body (a SoapObject naming the method and its parameters). */
	public Object bodyOut;

	/** The body read back: the response element as a SoapObject, or the SoapFault. */
	public Object bodyIn;

	/**
	 * Only keeps the version; ksoap2's constructor also sets its env, enc, xsi and xsd namespace
	 * fields from it.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
