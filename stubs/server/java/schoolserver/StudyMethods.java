/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the timetable, syllabus, assignments methods (issue 5).
 */
package schoolserver;

import java.util.Map;

final class StudyMethods {
	static void register(Map<String, SoapMethod> methods) {
		// issue 5: timetable, syllabus, assignments
	}
}
