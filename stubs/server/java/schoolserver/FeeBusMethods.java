/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the fees, bus methods (issue 6).
 */
package schoolserver;

import java.util.Map;

final class FeeBusMethods {
	static void register(Map<String, SoapMethod> methods) {
		// issue 6: fees, bus
	}
}
