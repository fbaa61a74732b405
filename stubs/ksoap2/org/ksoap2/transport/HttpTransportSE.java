// Stand-in for the ksoap2 library (org.ksoap2), written for this project: only what the app uses.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Posts a SOAP 1.1 request over HTTP and reads the answer into the envelope.
 *
 * The JVM system property ksoap2.server (e.g. "http://127.0.0.1:8080"), when set, replaces the
 * scheme, host and port of every URL, keeping its path and query; unset, the URL is called as
 * given.
 */
public class HttpTransportSE {

	private static final int TIMEOUT = 20000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends the envelope's request; a soap:Fault throws SoapFault, another non-200 answer IOException. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.createRequestData();
		envelope.bodyIn = null;
		HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// Always sends the SOAP 1.1 content type and SOAPAction, whatever envelope.version
			// says; ksoap2 sends application/soap+xml and no SOAPAction header for a 1.2 envelope.
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				try {
					envelope.parse(in);
				} finally {
					in.close();
				}
				return;
			}
			InputStream error = connection.getErrorStream();
			if (error != null) {
				try {
					envelope.parse(error);
				} catch (SoapFault fault) {
					throw fault;
				} catch (IOException notSoap) {
					// not a SOAP answer: reported by its status below
				} finally {
					error.close();
				}
			}
			envelope.bodyIn = null;
			throw new IOException("HTTP request failed, HTTP status: " + status);
		} finally {
			connection.disconnect();
		}
	}

	private static String target(String url) throws IOException {
		String server = System.getProperty("ksoap2.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		URL to = new URL(server);
		return to.getProtocol() + "://" + to.getAuthority() + new URL(url).getFile();
	}
}
