// Stand-in for the ksoap2 library (org.ksoap2), written for this project: only what the app uses.
package org.ksoap2.serialization;

/**
 * A leaf element of an answer: its text, kept verbatim.
 */
public class SoapPrimitive {

	private final String value;

	/**
	 * Keeps the text alone; ksoap2's SoapPrimitive is built from a namespace, a name and a value
	 * and keeps all three.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	/** The element's text, untrimmed. */
	@Override
	public String toString() {
		return value;
	}
}
