/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the login and dashboard methods (issue 3), computed
 * from the tables school, member, student and parent_child of seed.sql.
 */
package schoolserver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LoginMethods {
	/** DynamicButtonToAppsNew's fields 3-28 by school column; null = a field the app skips ("0"). */
	private static final String[] FLAGS = {"SMS", "News", "TimeTable", "Alert", "Assignment", "ProgressAlert", "Library",
			"MsgToSchool", "FeeDue", "MsgFromParent", "PhotoGallery", "BusAlert", "BusDetail", null, "Communication", null,
			"Calendar", "Syllabus", "OpinionPoll", "ClassAttendance", "BusAttendance", "FeeStructure", "ParentBusAttendance",
			"CompressGallery", "AssignmentMark", "CompressPath"};

	/** Pupils as ParentChildDetails answers them. */
	private static final String PUPILS = "SELECT s.StudentCode, s.FirstName || ' ' || s.LastName AS StudentName, s.ClassName,"
			+ " s.RollNo AS StudentRollNo FROM student s";

	static void register(Map<String, SoapMethod> methods) {
		methods.put("TimeTableAuthentication", (db, p) -> authenticate(db, p.get("un"), p.get("pass")));
		methods.put("DynamicButtonToAppsNew", (db, p) -> buttons(db, p.get("ShortName")));
		methods.put("ParentChildDetails", (db, p) -> children(db, Db.member(db, p.get("UserId"))));
	}

	/** "false", "Not Paid", "Invalid Mobile No", or the user's 20 fields joined by '%'. */
	private static String authenticate(Connection db, String userId, String password) throws Exception {
		Map<String, String> m = Db.member(db, userId);
		if (m == null || !m.get("Password").equals(password)) {
			return "false";
		}
		Map<String, String> school = Db.first(db, "SELECT * FROM school WHERE ClientId = ?", m.get("ClientId"));
		if (!Boolean.parseBoolean(school.get("Paid"))) {
			return "Not Paid";
		}
		if (!m.get("Mobile").matches("[0-9]{10}")) {
			return "Invalid Mobile No";
		}
		boolean parent = "Parent".equals(m.get("Category"));
		List<Map<String, String>> kids = parent ? children(db, m)
				: Db.rows(db, PUPILS + " WHERE s.ClientId = ? AND s.StudentCode = ?", m.get("ClientId"), m.get("MemberCode"));
		Map<String, String> pupil = kids.isEmpty() ? null : kids.get(0);
		return String.join("%", m.get("ClientId"), school.get("Name"), blank(m.get("FirstName")), blank(m.get("LastName")),
				m.get("Mobile"), m.get("Category"), blank(pupil != null ? pupil.get("ClassName") : m.get("ClassName")),
				school.get("WeekStartDay"), school.get("WeekEnd1"), school.get("WeekEnd2"), school.get("WeekEnd3"),
				parent ? String.valueOf(kids.size()) : "0", pupil != null ? pupil.get("StudentRollNo") : "0",
				school.get("FeeDue"), school.get("Alert"), school.get("MsgToSchool"), m.get("MemberCode"),
				m.get("ClassTeacher"), pupil != null ? pupil.get("StudentCode") : "0", m.get("AdminId"));
	}

	/** The school's name, project type and feature flags joined by '%'. */
	private static String buttons(Connection db, String code) throws Exception {
		Map<String, String> school = Db.first(db, "SELECT * FROM school WHERE Code = ?", code);
		if (school == null) {
			throw new IllegalArgumentException("No school with code " + code);
		}
		StringBuilder answer = new StringBuilder(school.get("ClientId") + "%" + school.get("Name") + "%" + school.get("ProjectType"));
		for (String flag : FLAGS) {
			answer.append('%').append(flag == null ? "0" : school.get(flag));
		}
		return answer.toString();
	}

	/** A parent's children (none for another member or null). */
	private static List<Map<String, String>> children(Connection db, Map<String, String> parent) throws Exception {
		if (parent == null) {
			return new ArrayList<>();
		}
		return Db.rows(db, PUPILS + " JOIN parent_child c ON c.ClientId = s.ClientId AND c.StudentCode = s.StudentCode"
				+ " WHERE c.ClientId = ? AND c.ParentCode = ? ORDER BY s.StudentCode", parent.get("ClientId"), parent.get("MemberCode"));
	}

	private static String blank(String s) {
		return s.isEmpty() ? " " : s;
	}
}
