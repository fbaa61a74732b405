/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: small helpers the web methods share. Values always
 * go into SQL as parameters. Identifiers keep their case, so a column label is a SOAP field name.
 */
package schoolserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Db {
	private Db() {
	}

	/** Runs a query; one row each, keyed by column label in select order; SQL NULL reads as "". */
	public static List<Map<String, String>> rows(Connection db, String sql, Object... args) throws SQLException {
		try (PreparedStatement st = prepare(db, sql, args); ResultSet rs = st.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			List<Map<String, String>> rows = new ArrayList<>();
			while (rs.next()) {
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					String v = rs.getString(i);
					row.put(md.getColumnLabel(i), v == null ? "" : v);
				}
				rows.add(row);
			}
			return rows;
		}
	}

	/** The first row of a query, or null. */
	public static Map<String, String> first(Connection db, String sql, Object... args) throws SQLException {
		List<Map<String, String>> rows = rows(db, sql, args);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The first column of the first row, or null. */
	public static String value(Connection db, String sql, Object... args) throws SQLException {
		Map<String, String> row = first(db, sql, args);
		return row == null ? null : row.values().iterator().next();
	}

	/** Runs an INSERT, UPDATE, MERGE or DELETE; returns the update count. */
	public static int update(Connection db, String sql, Object... args) throws SQLException {
		try (PreparedStatement st = prepare(db, sql, args)) {
			return st.executeUpdate();
		}
	}

	/** A one-row answer (e.g. a sentinel) from field, value, field, value ... */
	public static List<Map<String, String>> row(String... fieldsAndValues) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
			row.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		List<Map<String, String>> rows = new ArrayList<>();
		rows.add(row);
		return rows;
	}

	/** The rows, or the one-row answer (field, value ...) that says there are none. */
	public static List<Map<String, String>> orRow(List<Map<String, String>> rows, String... none) {
		return rows.isEmpty() ? row(none) : rows;
	}

	/** The rows StartIndex to LastIndex (from 1) of sql, or the sentinel row when there are none. */
	public static List<Map<String, String>> page(Connection db, Map<String, String> p, String sql, Object[] args,
			String... sentinel) throws SQLException {
		int first = Integer.parseInt(p.get("StartIndex"));
		Object[] all = Arrays.copyOf(args, args.length + 2);
		all[args.length] = first - 1;
		all[args.length + 1] = Integer.parseInt(p.get("LastIndex")) - first + 1;
		return orRow(rows(db, sql + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY", all), sentinel);
	}

	/**
	 * The member who logs in as userId ("user@schoolcode"), with the school's Code and SchoolName,
	 * or null: the columns of table member (ClientId, UserName, MemberCode, Category, ClassName ...).
	 */
	public static Map<String, String> member(Connection db, String userId) throws SQLException {
		int at = userId == null ? -1 : userId.lastIndexOf('@');
		if (at < 0) {
			return null;
		}
		return first(db, "SELECT m.*, s.Code, s.Name AS SchoolName FROM member m JOIN school s ON s.ClientId = m.ClientId"
				+ " WHERE m.UserName = ? AND s.Code = ?", userId.substring(0, at), userId.substring(at + 1));
	}

	private static PreparedStatement prepare(Connection db, String sql, Object... args) throws SQLException {
		PreparedStatement st = db.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			st.setObject(i + 1, args[i]);
		}
		return st;
	}
}
