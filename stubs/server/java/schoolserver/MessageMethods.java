/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the progress alerts, messages methods (issue 7), on
 * the tables class_section, progress_alert and school_message of seed.sql (and member, student).
 */
package schoolserver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageMethods {
	/** The pupils of a section, as StudentDetails answers them; MobileNo is a parent's ("" when none). */
	private static final String PUPILS = "SELECT s.FirstName || ' ' || s.LastName AS SFullName, s.RollNo,"
			+ " (SELECT MIN(m.Mobile) FROM parent_child p JOIN member m ON m.ClientId = p.ClientId AND m.MemberCode = p.ParentCode"
			+ " WHERE p.ClientId = s.ClientId AND p.StudentCode = s.StudentCode) AS MobileNo, c.ClassName"
			+ " FROM student s JOIN class_section c ON c.ClientId = s.ClientId AND c.ClassName = s.ClassName"
			+ " WHERE c.ClientId = ? AND c.SectionId = ? ORDER BY LENGTH(s.RollNo), s.RollNo";

	private static final String DATE = "FORMATDATETIME(%s, 'dd/MM/yyyy')";
	private static final String TIME = "FORMATDATETIME(%s, 'HH:mm')";

	static void register(Map<String, SoapMethod> methods) {
		methods.put("StudentClassDetails", (db, p) -> {
			Map<String, String> m = Db.member(db, p.get("UserId"));
			return Db.orRow(m == null || !"1".equals(m.get("ClassTeacher")) ? new ArrayList<>()
					: Db.rows(db, "SELECT ClassName AS Class, SectionId FROM class_section WHERE ClientId = ? AND ClassName = ?"
							+ " ORDER BY SectionId", m.get("ClientId"), m.get("ClassName")),
					"Class", "Blank", "SectionId", "0");
		});
		methods.put("StudentDetails", (db, p) -> Db.rows(db, PUPILS, p.get("ClientId"), p.get("ClassId")));
		methods.put("ProgressAlertInsert", MessageMethods::insertAlerts);
		methods.put("ShowProgressAlertReportFaculty_app", (db, p) -> Db.page(db, p,
				"SELECT Message AS MessageText, StudentName, RollNo, " + String.format(DATE, "SentAt") + " AS Date, "
						+ String.format(TIME, "SentAt") + " AS Time, COUNT(*) OVER () AS AlertCount FROM progress_alert"
						+ " WHERE ClientId = ? AND SentBy = ? ORDER BY SentAt DESC, AlertId DESC",
				new Object[] {p.get("ClientId"), p.get("UserId").replaceFirst("@[^@]*$", "")},
				"MessageText", "BLANK", "StudentName", " ", "RollNo", " ", "Date", " ", "Time", " ", "AlertCount", "0"));
		methods.put("ProgressAlertReport", (db, p) -> Db.orRow(Db.rows(db, "SELECT a.Message AS MessageText, "
				+ String.format(DATE, "a.SentAt") + " AS SentDate, COALESCE(m.FirstName || ' ' || m.LastName, a.SentBy) AS SentByName"
				+ " FROM progress_alert a LEFT JOIN member m ON m.ClientId = a.ClientId AND m.UserName = a.SentBy"
				+ " WHERE a.ClientId = ? AND a.ClassName = ? AND a.RollNo = ? ORDER BY a.SentAt DESC, a.AlertId DESC",
				p.get("ClientId"), p.get("ClassName"), p.get("RollNo")),
				"MessageText", "BLANK", "SentDate", " ", "SentByName", " "));
		methods.put("MessageToSchool", (db, p) -> {
			Db.update(db, "INSERT INTO school_message (ClientId, ClassName, RollNo, StudentName, MobileNo, MessageText, MessageFor)"
					+ " VALUES (?, ?, ?, COALESCE(?, (SELECT FirstName || ' ' || LastName FROM student WHERE ClientId = ?"
					+ " AND ClassName = ? AND RollNo = ?)), ?, ?, ?)", p.get("Id"), p.get("ClassName"), p.get("RollNO"),
					p.get("StudentName"), p.get("Id"), p.get("ClassName"), p.get("RollNO"), p.get("MobileNo"),
					p.get("MessageText"), p.get("MessageFor"));
			return "Record Inserted Successfully.......!";
		});
		methods.put("ShowMessageToSchoolParent_app", (db, p) -> Db.page(db, p,
				"SELECT ReplayStatus, MessageId, MessageText, " + String.format(DATE, "SentAt") + " AS Date, "
						+ String.format(TIME, "SentAt") + " AS Time, MessageFor, COUNT(*) OVER () AS AlertCount"
						+ " FROM school_message WHERE ClientId = ? AND RollNo = ? ORDER BY MessageId DESC",
				new Object[] {p.get("ClientId"), p.get("RollNo")},
				"ReplayStatus", "0", "MessageId", "0", "MessageText", "BLANK", "Date", " ", "Time", " ", "MessageFor", " ",
				"AlertCount", "0"));
		methods.put("ShowParentMessageToSchoolReplayFaculty_app", (db, p) -> Db.orRow(Db.rows(db,
				"SELECT ReplyMessage, " + String.format(DATE, "RepliedAt") + " AS Date, " + String.format(TIME, "RepliedAt")
						+ " AS Time, ReplayStatus AS ReplyStatus FROM school_message"
						+ " WHERE ClientId = ? AND MessageId = ? AND ReplayStatus = '1'", p.get("ClientId"), p.get("MessageId")),
				"ReplyMessage", " ", "Date", " ", "Time", " ", "ReplyStatus", "0"));
		methods.put("MessageFromParent", (db, p) -> {
			Map<String, String> m = Db.member(db, p.get("UserId"));
			return Db.orRow(m == null || !m.get("ClientId").equals(p.get("ClientId")) ? new ArrayList<>()
					: Db.rows(db, "SELECT ReplayStatus, MessageId, COALESCE(StudentName, ' ') AS StudentName, RollNo AS StudentRollno,"
							+ " MessageText AS Message, " + String.format(DATE, "SentAt") + " AS SentDate FROM school_message"
							+ " WHERE ClientId = ? AND (MessageFor = 'Admin' AND ? = '1' OR MessageFor = 'Class Teacher'"
							+ " AND ? = 'Faculty' AND ClassName = ?) ORDER BY MessageId DESC",
							p.get("ClientId"), m.get("AdminId"), p.get("Category"), m.get("ClassName")),
					"ReplayStatus", "0", "MessageId", "0", "StudentName", " ", "StudentRollno", " ", "Message", "Blank",
					"SentDate", " ");
		});
		methods.put("MessageToSchoolReplay_App", (db, p) -> Db.update(db, "UPDATE school_message SET ReplyMessage = ?,"
				+ " RepliedAt = LOCALTIMESTAMP, ReplayStatus = '1' WHERE ClientId = ? AND MessageId = ?",
				p.get("ReplayMessage"), p.get("clientId"), p.get("MessageId")) == 1
						? "Record Update Successfully.......!" : "No such message");
	}

	/**
	 * Stores one alert per pupil: the chosen students (SRollNo, StudentName, MobileNo comma-joined,
	 * of ClassName) or, with no roll numbers, every pupil of the comma-joined sections.
	 */
	private static String insertAlerts(Connection db, Map<String, String> p) throws Exception {
		List<Map<String, String>> pupils = new ArrayList<>();
		String rolls = p.get("SRollNo");
		if (rolls == null || rolls.isEmpty()) {
			for (String section : p.get("SectionId").split(",")) {
				pupils.addAll(Db.rows(db, PUPILS, p.get("ClientId"), section.trim()));
			}
		} else {
			String[] roll = rolls.split(","), name = split(p.get("StudentName")), mobile = split(p.get("MobileNo"));
			for (int i = 0; i < roll.length; i++) {
				pupils.add(Db.row("SFullName", i < name.length ? name[i] : null, "RollNo", roll[i],
						"MobileNo", i < mobile.length ? mobile[i] : null, "ClassName", p.get("ClassName")).get(0));
			}
		}
		for (Map<String, String> s : pupils) {
			Db.update(db, "INSERT INTO progress_alert (ClientId, SentBy, SectionId, ClassName, RollNo, StudentName, MobileNo, Message)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", p.get("ClientId"), p.get("SentBy"), p.get("SectionId"), s.get("ClassName"),
					s.get("RollNo"), s.get("SFullName"), s.get("MobileNo"), p.get("Message"));
		}
		return "1";
	}

	private static String[] split(String joined) {
		return joined == null ? new String[0] : joined.split(",", -1);
	}
}
