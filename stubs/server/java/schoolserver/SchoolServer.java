/*
 * Stand-in school server (stubs/server). It stands in for the schools' SOAP web services (ASP.NET,
 * namespace http://tempuri.org/) and for the push-registration endpoint (CommonUtilities.SERVER_URL),
 * neither of which can be had here. It answers:
 * - every POST that is not the push endpoint as a SOAP 1.1 call, routed by SOAPAction, else by the
 *   local name of the Body's first element, whatever the host or path (the methods are registered
 *   by the *Methods classes);
 * - POST .../register.php (form fields regId, name, email) and .../register.php/unregister (regId):
 *   stores and removes device registrations;
 * - GET: the files under files/ by URL path, also in proxy form ("GET http://host/path").
 * Its data is an H2 database made from seed.sql (in memory, or a file that is seeded when new).
 * The folder is found by the system property schoolserver.dir (default "stubs/server").
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SchoolServer {
	private static final AtomicInteger MEMORY_DBS = new AtomicInteger();
	private static final String XML = "text/xml; charset=utf-8";
	private final Map<String, SoapMethod> methods = new HashMap<>();
	private final Path dir = Paths.get(System.getProperty("schoolserver.dir", "stubs/server"));
	private final Connection db;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);

	private SchoolServer(int port, String dataFile) throws Exception {
		String file = dataFile == null ? null : Paths.get(dataFile.replaceFirst("\\.mv\\.db$", "")).toAbsolutePath().toString();
		boolean fresh = file == null || !Files.exists(Paths.get(file + ".mv.db"));
		Properties user = new Properties();
		user.setProperty("user", "sa");
		db = new org.h2.Driver().connect("jdbc:h2:" + (file == null ? "mem:school" + MEMORY_DBS.incrementAndGet() : "file:" + file)
				+ ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", user);
		if (fresh) {
			try (Reader seed = Files.newBufferedReader(dir.resolve("seed.sql"), StandardCharsets.UTF_8)) {
				RunScript.execute(db, seed);
			}
		}
		LoginMethods.register(methods);
		InfoMethods.register(methods);
		StudyMethods.register(methods);
		FeeBusMethods.register(methods);
		MessageMethods.register(methods);
		GalleryMethods.register(methods);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts a server on port (0 = a free one) over dataFile (null = a fresh in-memory database). */
	public static SchoolServer start(int port, String dataFile) throws Exception {
		return new SchoolServer(port, dataFile);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Runs a query on the server's data, as the web methods do (for checks from outside). */
	public List<Map<String, String>> query(String sql, Object... args) throws Exception {
		synchronized (db) {
			return Db.rows(db, sql, args);
		}
	}

	/** Arguments: port [dataFile]. */
	public static void main(String[] args) throws Exception {
		SchoolServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
		System.out.println("School server listening on http://127.0.0.1:" + server.getPort() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod())) {
				file(ex, path == null ? "" : path);
			} else if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "");
			} else if (path != null && path.toLowerCase().contains("/register.php")) {
				push(ex, path.toLowerCase().endsWith("/unregister"));
			} else {
				soap(ex);
			}
		} finally {
			ex.close();
		}
	}

	private void file(HttpExchange ex, String path) throws IOException {
		Path root = dir.resolve("files").toAbsolutePath().normalize();
		Path f = root.resolve(path.replaceFirst("^/+", "")).normalize();
		if (!f.startsWith(root) || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain", "Not found");
			return;
		}
		String type = URLConnection.guessContentTypeFromName(f.toString());
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
	}

	private void push(HttpExchange ex, boolean unregister) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		try {
			synchronized (db) {
				if (unregister) {
					Db.update(db, "DELETE FROM device WHERE RegId = ?", form.get("regId"));
				} else {
					Db.update(db, "MERGE INTO device (RegId, Name, Email) KEY (RegId) VALUES (?, ?, ?)",
							form.get("regId"), form.get("name"), form.get("email"));
				}
			}
			send(ex, 200, "text/plain", "OK");
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = null;
			for (Node n = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				if ("Body".equals(n.getLocalName())) {
					body = (Element) n;
				}
			}
			Element call = firstElement(body);
			String name = ex.getRequestHeaders().getFirst("SOAPAction");
			name = name == null ? "" : name.replace("\"", "").trim();
			name = name.substring(name.lastIndexOf('/') + 1);
			if (name.isEmpty()) {
				name = call.getLocalName();
			}
			Map<String, String> params = new HashMap<>();
			for (Element p = firstElement(call); p != null; p = nextElement(p)) {
				params.put(p.getLocalName(), isNil(p) ? null : p.getTextContent());
			}
			SoapMethod method = methods.get(name);
			if (method == null) {
				throw new IllegalArgumentException("Unknown web method " + name);
			}
			Object result;
			synchronized (db) {
				result = method.call(db, params);
			}
			StringBuilder out = new StringBuilder();
			if (result instanceof List) {
				for (Object row : (List<?>) result) {
					out.append("<Row>");
					for (Map.Entry<?, ?> e : ((Map<?, ?>) row).entrySet()) {
						leaf(out, e.getKey().toString(), e.getValue() == null ? "" : escape(e.getValue().toString()));
					}
					out.append("</Row>");
				}
			} else if (result != null) {
				out.append(escape(result.toString()));
			}
			StringBuilder answer = new StringBuilder("<").append(name).append("Response xmlns=\"http://tempuri.org/\">");
			leaf(answer, name + "Result", out.toString());
			send(ex, 200, XML, envelope(answer.append("</").append(name).append("Response>").toString()));
		} catch (Exception e) {
			send(ex, 500, XML, envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ escape(String.valueOf(e)) + "</faultstring></soap:Fault>"));
		}
	}

	private static boolean isNil(Element e) {
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node a = attributes.item(i);
			String local = a.getLocalName() == null ? a.getNodeName() : a.getLocalName();
			if (("nil".equals(local) || "null".equals(local)) && "true".equals(a.getNodeValue())) {
				return true;
			}
		}
		return false;
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element nextElement(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	/** Appends <name>content</name>, or <name/> when content is empty; content is already escaped. */
	private static void leaf(StringBuilder out, String name, String content) {
		if (content.isEmpty()) {
			out.append('<').append(name).append("/>");
		} else {
			out.append('<').append(name).append('>').append(content).append("</").append(name).append('>');
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
