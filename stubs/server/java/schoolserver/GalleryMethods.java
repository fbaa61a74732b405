/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the photo gallery methods (issue 8).
 */
package schoolserver;

import java.util.Map;

final class GalleryMethods {
	static void register(Map<String, SoapMethod> methods) {
		// issue 8: photo gallery
	}
}
