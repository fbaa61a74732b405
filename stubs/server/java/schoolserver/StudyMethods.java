/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the timetable, syllabus, assignments methods (issue 5),
 * computed from the tables timetable, class_section, subject, chapter, syllabus_text and assignment
 * of seed.sql.
 */
package schoolserver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StudyMethods {
	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
			"September", "October", "November", "December"};

	/** An assignment's fields as both assignment methods answer them. */
	private static final String WORK = "SELECT FilePath, StudentClass, PaperName, Subject, Type,"
			+ " FORMATDATETIME(DateFrom, 'dd/MM/yyyy') AS DateFrom, FORMATDATETIME(DateTo, 'dd/MM/yyyy') AS DateTo FROM assignment";

	static void register(Map<String, SoapMethod> methods) {
		methods.put("TimeTableParentStudent", (db, p) -> {
			Map<String, String> m = Db.member(db, p.get("UserId"));
			String cls = m == null ? null : Db.value(db, "SELECT ClassName FROM student WHERE ClientId = ? AND StudentCode = ?",
					m.get("ClientId"), p.get("StudentCode"));
			if (cls == null) {
				return new ArrayList<>();
			}
			return periods(Db.rows(db, "SELECT t.Period, t.StartTime, t.EndTime, t.Subject, f.FirstName || ' ' || f.LastName AS Faculty"
					+ " FROM timetable t JOIN member f ON f.ClientId = t.ClientId AND f.MemberCode = t.FacultyCode"
					+ " WHERE t.ClientId = ? AND t.ClassName = ? AND t.WeekDay = ? ORDER BY t.Period", m.get("ClientId"), cls, p.get("Day")),
					"Faculty");
		});
		methods.put("TimeTableFaculty", (db, p) -> {
			Map<String, String> m = Db.member(db, p.get("UserId"));
			return periods(Db.rows(db, "SELECT Period, StartTime, EndTime, Subject, ClassName AS Class FROM timetable"
					+ " WHERE ClientId = ? AND FacultyCode = ? AND WeekDay = ? ORDER BY StartTime",
					m == null ? null : m.get("ClientId"), m == null ? null : m.get("MemberCode"), p.get("Day")), "Class");
		});
		methods.put("StudentSyllabusSubject", (db, p) -> Db.orRow(Db.rows(db, "SELECT c.ClassId, c.SectionId AS ClassSectionId, s.SubjectId, s.SubjectName"
				+ " FROM class_section c JOIN subject s ON s.ClientId = c.ClientId AND s.ClassId = c.ClassId"
				+ " WHERE c.ClientId = ? AND c.ClassName = ? ORDER BY s.SubjectName", p.get("ClientId"), p.get("ClassName")),
				"ClassId", "0", "ClassSectionId", "0", "SubjectId", "0", "SubjectName", "Blank"));
		methods.put("StudentSyllabusMonth", (db, p) -> months(db, "SELECT DISTINCT c.MonthNo FROM chapter c JOIN subject s"
				+ " ON s.ClientId = c.ClientId AND s.SubjectId = c.SubjectId WHERE c.ClientId = ? AND s.ClassId = ?",
				p.get("ClientId"), p.get("ClassId")));
		methods.put("StudentSubjectSyllabus", (db, p) -> Db.orRow(Db.rows(db, "SELECT c.ChapterName, c.TopicName, c.SubTopicName, c.Name"
				+ " FROM chapter c JOIN subject s ON s.ClientId = c.ClientId AND s.SubjectId = c.SubjectId"
				+ " WHERE c.ClientId = ? AND c.SubjectId = ? AND c.MonthNo = ? AND s.ClassId = ? ORDER BY c.ChapterName",
				p.get("ClientId"), p.get("SubjectId"), p.get("MonthId"), p.get("ClassId")),
				"ChapterName", "BLANK", "TopicName", " ", "SubTopicName", " ", "Name", " "));
		methods.put("SyllabusMonth", (db, p) -> months(db, "SELECT DISTINCT MonthNo FROM syllabus_text WHERE ClientId = ? AND ClassName = ?",
				p.get("ClientId"), p.get("ClassName")));
		methods.put("SyllabusSubject", (db, p) -> Db.orRow(Db.rows(db, "SELECT Subject FROM syllabus_text"
				+ " WHERE ClientId = ? AND ClassName = ? AND MonthNo = ? ORDER BY Subject", p.get("ClientId"), p.get("ClassName"),
				p.get("MonthNo")), "Subject", "BLANK"));
		methods.put("SchoolSubjectSyllabusNew", (db, p) -> Db.orRow(Db.rows(db, "SELECT Subject, Topic, ComposedBy FROM syllabus_text"
				+ " WHERE ClientId = ? AND ClassName = ? AND MonthNo = ? AND Subject = ?", p.get("ClientId"), p.get("ClassName"),
				p.get("MonthNo"), p.get("Subject")), "Subject", "BLANK", "Topic", " ", "ComposedBy", " "));
		// pending work of the class (nil: the student's class)
		methods.put("StudentAssignmentDetail", (db, p) -> Db.orRow(Db.rows(db, WORK + " WHERE ClientId = ? AND DateTo >= CURRENT_DATE"
				+ " AND StudentClass = COALESCE(CAST(? AS VARCHAR), (SELECT ClassName FROM student WHERE ClientId = ? AND StudentCode = ?))"
				+ " ORDER BY DateTo", p.get("ClientId"), p.get("StudentClass"), p.get("ClientId"), p.get("StudentCode")),
				"FilePath", " ", "Subject", "Blank", "Type", " ", "PaperName", " ", "DateFrom", " ", "DateTo", " "));
		// all the work the faculty member set
		methods.put("FacultytAssignmentDetail", (db, p) -> {
			Map<String, String> m = Db.member(db, p.get("UserId"));
			return Db.orRow(Db.rows(db, WORK + " WHERE ClientId = ? AND FacultyCode = ? ORDER BY DateTo DESC", p.get("ClientId"),
					m == null ? null : m.get("MemberCode")), "FilePath", " ", "StudentClass", " ", "PaperName", "Blank", "Subject", " ");
		});
	}

	/** A day's periods, or the one row that says none are defined (other field: Faculty or Class). */
	private static List<Map<String, String>> periods(List<Map<String, String>> rows, String other) {
		return Db.orRow(rows, "Period", "Period Details Not Defined", "StartTime", " ", "EndTime", " ", "Subject", " ", other, " ");
	}

	/** The months (1-12) the query finds, April first, with their names; or the one "BLANK" row. */
	private static List<Map<String, String>> months(Connection db, String sql, Object... args) throws Exception {
		List<Map<String, String>> rows = Db.rows(db, "SELECT MonthNo FROM (" + sql + ") ORDER BY MOD(MonthNo + 8, 12)", args);
		for (Map<String, String> row : rows) {
			row.put("MonthName", MONTHS[Integer.parseInt(row.get("MonthNo")) - 1]);
		}
		return Db.orRow(rows, "MonthName", "BLANK", "MonthNo", "0");
	}
}
