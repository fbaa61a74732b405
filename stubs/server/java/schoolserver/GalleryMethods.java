/*
 * Part of the stand-in school server (stubs/server), which stands in for the schools' SOAP web
 * services and the push-registration endpoint: the photo gallery methods (issue 8), computed from
 * the tables gallery_album and gallery_image of seed.sql. Each list narrows the school's albums by
 * the values the screens send; a value sent as nil (or left out) does not narrow it.
 */
package schoolserver;

import java.util.Map;

final class GalleryMethods {
	/** The album filters by wing and by session year (each given twice: nil, or the value). */
	private static final String WING = " AND (CAST(? AS VARCHAR) IS NULL OR Wing = ?)";
	private static final String YEAR = " AND (CAST(? AS VARCHAR) IS NULL OR SessionYear = ?)";

	static void register(Map<String, SoapMethod> methods) {
		// Year is the client id again (sic) and narrows nothing
		methods.put("PhotoGalleryWing", (db, p) -> Db.rows(db, "SELECT DISTINCT Wing FROM gallery_album"
				+ " WHERE ClientId = ? AND Wing IS NOT NULL ORDER BY Wing", p.get("ClientId")));
		// WingId is 0, or the category chosen first (client 48, 49)
		methods.put("PhotoGallerySessionYear", (db, p) -> {
			int category = Integer.parseInt(p.get("WingId") == null ? "0" : p.get("WingId"));
			return Db.rows(db, "SELECT DISTINCT SessionYear FROM gallery_album WHERE ClientId = ? AND (? = 0 OR CategoryID = ?)"
					+ WING + " ORDER BY SessionYear DESC", p.get("ClientId"), category, category, p.get("Wing"), p.get("Wing"));
		});
		methods.put("PhotoGalleryCategory", (db, p) -> Db.rows(db, "SELECT DISTINCT CategoryID, Category FROM gallery_album"
				+ " WHERE ClientId = ? AND CategoryID IS NOT NULL" + WING + YEAR + " ORDER BY CategoryID", p.get("ClientId"),
				p.get("Wing"), p.get("Wing"), p.get("SessionYear"), p.get("SessionYear")));
		// CategoryId is the category's id in decimal, its label, or nil (Year -> SubCategory schools)
		methods.put("PhotoGallerySubCategory", (db, p) -> Db.rows(db, "SELECT KeyWordId, KeyWord FROM gallery_album"
				+ " WHERE ClientId = ? AND (CAST(? AS VARCHAR) IS NULL OR CAST(CategoryID AS VARCHAR) = ? OR Category = ?)"
				+ WING + YEAR + " ORDER BY KeyWordId", p.get("ClientId"), p.get("CategoryId"), p.get("CategoryId"),
				p.get("CategoryId"), p.get("Wing"), p.get("Wing"), p.get("SessionYear"), p.get("SessionYear")));
		// the album's images in order; the gallery and its compress endpoint answer alike
		methods.put("PhotoGallery", (db, p) -> Db.rows(db, "SELECT ImageId, Filepath, TFilepath, SubjectImageName"
				+ " FROM gallery_image WHERE ClientId = ? AND KeyWordId = ? ORDER BY ImageId", p.get("ClientId"),
				Integer.parseInt(p.get("KeyWordId").trim())));
	}
}
