/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the progress alerts, messages methods (issue 7).
 */
package schoolserver;

import java.util.Map;

final class MessageMethods {
	static void register(Map<String, SoapMethod> methods) {
		// issue 7: progress alerts, messages
	}
}
