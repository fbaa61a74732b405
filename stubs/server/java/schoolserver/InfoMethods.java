/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the SMS, alerts, news, communication, calendar,
 * opinion poll methods (issue 4), over the tables sms, alert, news, comm_message, comm_inbox,
 * calendar_event, poll and poll_answer of seed.sql.
 */
package schoolserver;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class InfoMethods {
	private static final List<String> MONTHS = Arrays.asList("January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December");
	/** A message's fields as both SMSRead methods answer them. */
	private static final String READ = "SELECT Subject, FORMATDATETIME(SendDate, 'dd/MM/yyyy') AS FlashDate, Sender AS SenderName,"
			+ " FilePath, FileName, Body FROM comm_message m WHERE m.ClientId = ? AND m.MId = ?";
	/** "Yes" when the message has attachments. */
	private static final String ATTACH = "CASE WHEN m.FilePath IN ('NA', 'Null') THEN 'No' ELSE 'Yes' END AS Attach";

	static void register(Map<String, SoapMethod> methods) {
		methods.put("Showmsg", (db, p) -> {
			String roll = p.get("RollNo") == null || p.get("RollNo").isEmpty() ? null : p.get("RollNo");
			return Db.page(db, p, "SELECT Sms AS sms, " + when("date", "time") + ", COUNT(*) OVER () AS TotalSMS FROM sms"
					+ " WHERE ClientId = ? AND MobileNo = ? AND RollNo IS NOT DISTINCT FROM ? ORDER BY SentOn DESC",
					new Object[] {p.get("id"), p.get("MoblieNum"), roll}, "sms", "Blank", "date", " ", "time", " ", "TotalSMS", "0");
		});
		methods.put("Alert", (db, p) -> Db.page(db, p, "SELECT Name, Sms, " + when("Date", "Time") + ", COUNT(*) OVER () AS AlertCount"
				+ " FROM alert WHERE ClientId = ? AND MobileNo = ? ORDER BY SentOn DESC", new Object[] {p.get("Id"), p.get("MobileNo")},
				"Name", " ", "Sms", "BLANK", "Date", " ", "Time", " ", "AlertCount", "0"));
		methods.put("GetNewsEvent", (db, p) -> Db.rows(db, "SELECT Subject, FORMATDATETIME(NewsDate, 'dd/MM/yyyy') AS \"date\", URL"
				+ " FROM news WHERE ClientId = ? ORDER BY NewsDate DESC", p.get("id")));
		SoapMethod inbox = (db, p) -> Db.orRow(Db.rows(db, "SELECT " + ATTACH + ", m.Subject AS MSubject, m.MId,"
				+ " FORMATDATETIME(m.SendDate, 'dd/MM/yyyy') AS SendDate, m.Sender AS MSender FROM comm_message m JOIN comm_inbox i"
				+ " ON i.ClientId = m.ClientId AND i.MId = m.MId WHERE m.ClientId = ? AND i.MemberCode = ? ORDER BY m.SendDate DESC",
				p.get("ClientId"), p.get("MemberCode")), "Attach", "No", "MSubject", "Blank", "MId", "0", "SendDate", " ", "MSender", " ");
		methods.put("SMSInboxCommunication_Asp", inbox);
		methods.put("SMSInboxCommunication_DotNet", inbox);
		methods.put("SMSReadCommunication_Asp", (db, p) -> read(Db.rows(db, READ + " AND EXISTS (SELECT 1 FROM comm_inbox i"
				+ " WHERE i.ClientId = m.ClientId AND i.MId = m.MId AND i.MemberCode = ?)", p.get("ClientId"), p.get("MId"),
				p.get("MemberCode"))));
		methods.put("SMSReadCommunication_DotNet", (db, p) -> read(Db.rows(db, READ, p.get("ClientId"), p.get("MId"))));
		methods.put("SchoolCalendar", (db, p) -> Db.orRow(Db.rows(db, "SELECT FORMATDATETIME(EventDate, 'dd/MM/yyyy') AS \"Date\","
				+ " DAYNAME(EventDate) AS \"Day\", Description, Category FROM calendar_event WHERE ClientId = ?"
				+ " AND MONTH(EventDate) = ? AND YEAR(EventDate) = ? ORDER BY EventDate", p.get("ClientId"),
				MONTHS.indexOf(p.get("Month")) + 1, p.get("Year")), "Date", "BLANK", "Day", " ", "Description", " ", "Category", " "));
		methods.put("QuestionOpinionPollDotNet", (db, p) -> Db.orRow(Db.rows(db, "SELECT Question, CASE WHEN EXISTS (SELECT 1"
				+ " FROM poll_answer a WHERE a.ClientId = q.ClientId AND a.OPid = q.OPid AND a.MemberId = ?) THEN 'Yes' ELSE 'No'"
				+ " END AS Status, OPid, Option1, Option2 FROM poll q WHERE ClientId = ? ORDER BY OPid DESC LIMIT 1",
				p.get("MemberId"), p.get("ClientId")), "Question", "BLANK", "Status", "No", "OPid", "0", "Option1", " ", "Option2", " "));
		methods.put("MemberAnswerOpinionPollDotNet", (db, p) -> {
			String current = Db.value(db, "SELECT MAX(OPid) FROM poll WHERE ClientId = ?", p.get("ClientId"));
			if (!String.valueOf(current).equals(p.get("OPid")) || Db.value(db, "SELECT MemberId FROM poll_answer"
					+ " WHERE ClientId = ? AND OPid = ? AND MemberId = ?", p.get("ClientId"), current, p.get("MemberId")) != null) {
				return "False";
			}
			Db.update(db, "INSERT INTO poll_answer VALUES (?, ?, ?, ?)", p.get("ClientId"), current, p.get("MemberId"),
					"True".equals(p.get("Result")) ? 1 : 2);
			return "True";
		});
		methods.put("OpinionPollResultDotNet", (db, p) -> {
			Map<String, String> r = Db.first(db, "SELECT COUNT(*) AS Total, COUNT(CASE WHEN Answer = 1 THEN 1 END) AS First"
					+ " FROM poll_answer WHERE ClientId = ? AND OPid = (SELECT MAX(OPid) FROM poll WHERE ClientId = ?)",
					p.get("ClientId"), p.get("ClientId"));
			int total = Integer.parseInt(r.get("Total"));
			int a = total == 0 ? 0 : Math.round(100f * Integer.parseInt(r.get("First")) / total);
			return a + "-" + (total == 0 ? 0 : 100 - a) + "-" + total;
		});
	}

	/** The date and time of column SentOn, named date and time. */
	private static String when(String date, String time) {
		return "FORMATDATETIME(SentOn, 'dd/MM/yyyy') AS \"" + date + "\", FORMATDATETIME(SentOn, 'hh:mm a', 'en') AS \"" + time + "\"";
	}

	/** A message read, or the "Blank" row for an unknown one. */
	private static List<Map<String, String>> read(List<Map<String, String>> rows) {
		return Db.orRow(rows, "Subject", "Blank", "FlashDate", " ", "SenderName", " ", "FilePath", "NA", "FileName", " ", "Body", " ");
	}
}
