/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint. One web method of it.
 */
package schoolserver;

import java.sql.Connection;
import java.util.Map;

public interface SoapMethod {
	/**
	 * Answers one call. params holds the request's parameters by local name (null = nil or absent).
	 * Returns a String (a scalar result) or a List of LinkedHashMaps (one row each, fields in order).
	 */
	Object call(Connection db, Map<String, String> params) throws Exception;
}
