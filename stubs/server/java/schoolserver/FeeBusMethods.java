/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the fees, bus methods (issue 6), computed from the
 * tables fee_head, fee_due, bus_route, bus_stop, bus_passenger and bus_alert of seed.sql.
 */
package schoolserver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FeeBusMethods {
	/** A passenger's route and stop, as PassangerBusDetails answers them. */
	private static final String STOPS = "SELECT r.RouteName, st.Area, r.BusNo, st.PickingDropPoint, st.PickingTime, st.DropTime"
			+ " FROM bus_stop st JOIN bus_route r ON r.ClientId = st.ClientId AND r.RouteId = st.RouteId";

	static void register(Map<String, SoapMethod> methods) {
		methods.put("BindClass", (db, p) -> Db.rows(db, "SELECT DISTINCT SUBSTRING(ClassName, LOCATE(' ', ClassName) + 1) AS SClass"
				+ " FROM student WHERE ClientId = ? ORDER BY SClass", p.get("ClientId")));
		methods.put("FeeStructure", (db, p) -> Db.orRow(Db.rows(db, "SELECT FeeHead, Frequency, Amount FROM fee_head"
				+ " WHERE ClientId = ? AND SClass = ? ORDER BY Pos", p.get("ClientId"), p.get("ClassName")),
				"FeeHead", "Blank", "Frequency", " ", "Amount", "0"));
		methods.put("FeeBill", (db, p) -> feeBill(db, p.get("UserId"), p.get("StudentRollNo")));
		methods.put("BusMember", (db, p) -> {
			String code = Db.value(db, "SELECT p.CommmemId FROM bus_passenger p JOIN student s ON s.ClientId = p.ClientId"
					+ " AND s.StudentCode = p.CommmemId WHERE s.ClientId = ? AND s.RollNo = ?", p.get("ClientId"), p.get("RollNo"));
			return code == null ? " " : code;
		});
		methods.put("PassangerBusDetails", (db, p) -> Db.orRow(Db.rows(db, STOPS + " JOIN bus_passenger p ON p.ClientId = st.ClientId"
				+ " AND p.RouteId = st.RouteId AND p.Pos = st.Pos WHERE p.ClientId = ? AND p.CommmemId = ?", p.get("ClientId"),
				p.get("CommmemId")), "RouteName", "BLANK", "Area", " ", "BusNo", " ", "PickingDropPoint", " ", "PickingTime", " ",
				"DropTime", " "));
		methods.put("SchoolBusRoute", (db, p) -> Db.rows(db, "SELECT RouteName, RouteId FROM bus_route WHERE ClientId = ?"
				+ " ORDER BY RouteId", p.get("ClientId")));
		methods.put("AllBusRouteDetails", (db, p) -> Db.orRow(Db.rows(db, "SELECT r.BusNo, st.Area, st.PickingDropPoint,"
				+ " st.PickingTime, st.DropTime FROM bus_stop st JOIN bus_route r ON r.ClientId = st.ClientId AND r.RouteId = st.RouteId"
				+ " WHERE st.ClientId = ? AND st.RouteId = ? ORDER BY st.Pos", p.get("ClientId"), p.get("RouteId")),
				"BusNo", "BLANK", "Area", " ", "PickingDropPoint", " ", "PickingTime", " ", "DropTime", " "));
		methods.put("SchoolBusStudent", (db, p) -> Db.orRow(Db.rows(db, "SELECT s.FirstName || ' ' || s.LastName AS Name, p.CommmemId"
				+ " FROM bus_passenger p JOIN student s ON s.ClientId = p.ClientId AND s.StudentCode = p.CommmemId"
				+ " WHERE p.ClientId = ? AND p.RouteId = ? ORDER BY p.Pos, p.CommmemId", p.get("ClientId"), p.get("RouteId")),
				"Name", "Blank", "CommmemId", " "));
		methods.put("BusRouteAlertInsert", FeeBusMethods::insertAlert);
		methods.put("BusRouteAlerts", (db, p) -> Db.orRow(Db.rows(db, "SELECT MessageText, FORMATDATETIME(SentOn, 'dd/MM/yyyy HH:mm')"
				+ " AS SentDate FROM bus_alert WHERE ClientId = ? AND CommmemId = ? ORDER BY Id DESC", p.get("ClientId"),
				p.get("CommmemId")), "MessageText", "Blank", "SentDate", " "));
	}

	/**
	 * The fee balances of the pupil with that roll number in the user's school: "NO DEW" for a paid
	 * fee, one "BLANK" row when no fee bill was generated, no rows for an unknown pupil.
	 */
	private static List<Map<String, String>> feeBill(Connection db, String userId, String rollNo) throws Exception {
		Map<String, String> user = Db.member(db, userId);
		String code = user == null ? null
				: Db.value(db, "SELECT StudentCode FROM student WHERE ClientId = ? AND RollNo = ?", user.get("ClientId"), rollNo);
		if (code == null) {
			return new ArrayList<>();
		}
		return Db.orRow(Db.rows(db, "SELECT FeeName, CASE WHEN Balance = 0 THEN 'NO DEW' ELSE CAST(Balance AS VARCHAR) END"
				+ " AS FeeBalance FROM fee_due WHERE ClientId = ? AND StudentCode = ? ORDER BY Pos", user.get("ClientId"), code),
				"FeeName", " ", "FeeBalance", "BLANK");
	}

	/**
	 * Stores the message for every passenger of the listed routes (route mode: CommmemId nil) or for
	 * each listed passenger; lists are comma-joined.
	 */
	private static String insertAlert(Connection db, Map<String, String> p) throws Exception {
		List<String> members = new ArrayList<>();
		if (p.get("CommmemId") == null) {
			for (String route : p.get("RouteId").split(",")) {
				for (Map<String, String> row : Db.rows(db, "SELECT CommmemId FROM bus_passenger WHERE ClientId = ? AND RouteId = ?",
						p.get("ClientId"), route.trim())) {
					members.add(row.get("CommmemId"));
				}
			}
		} else {
			for (String member : p.get("CommmemId").split(",")) {
				members.add(member.trim());
			}
		}
		for (String member : members) {
			Db.update(db, "INSERT INTO bus_alert (ClientId, CommmemId, MessageText, SentBy) VALUES (?, ?, ?, ?)",
					p.get("ClientId"), member, p.get("MessageText"), p.get("SentBy"));
		}
		return "Record Inserted Successfully.......!";
	}
}
