/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the SMS, alerts, news, communication, calendar,
 * opinion poll methods (issue 4).
 */
package schoolserver;

import java.util.Map;

final class InfoMethods {
	static void register(Map<String, SoapMethod> methods) {
		// issue 4: SMS, alerts, news, communication, calendar, opinion poll
	}
}
