// Stand-in for the ksoap2 library (org.ksoap2), written for this project: only what the app uses.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Writes the request of a SoapObject as SOAP 1.1 and reads the answer back into bodyIn, with the
 * JDK's own XML parser.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** True for ASP.NET services: parameters are written in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The single child of the response element (its Result), or null if it has none. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		// Gives only the first child even when there are several, where ksoap2 answers a Vector of
		// every child once there is more than one.
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/** The request as UTF-8 bytes; used by the transport. */
	public byte[] createRequestData() throws UnsupportedEncodingException {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(ENV)
				.append("\"><v:Header /><v:Body>");
		String method = dotNet ? request.name : "n0:" + request.name;
		xml.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.names.get(i);
			Object value = request.values.get(i);
			xml.append('<').append(name);
			if (value == null) {
				xml.append(" i:nil=\"true\" />");
				continue;
			}
			// Every value but an Integer goes out typed d:string, where ksoap2 writes Long,
			// Boolean and the like with their own XML Schema types.
			xml.append(value instanceof Integer ? " i:type=\"d:int\">" : " i:type=\"d:string\">")
					.append(escape(value.toString())).append("</").append(name).append('>');
		}
		xml.append("</").append(method).append("></v:Body></v:Envelope>");
		return xml.toString().getBytes("UTF-8");
	}

	/** Reads an answer into bodyIn; a soap:Fault is kept there and thrown. Used by the transport. */
	public void parse(InputStream in) throws IOException {
		try {
			XMLInputFactory factory = XMLInputFactory.newDefaultFactory();
			factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
			XMLStreamReader reader = factory.createXMLStreamReader(in);
			while (!(reader.isStartElement() && reader.getLocalName().equals("Body"))) {
				reader.next();
			}
			while (reader.next() != XMLStreamConstants.START_ELEMENT) {
				if (reader.isEndElement()) {
					throw new IOException("empty soap:Body");
				}
			}
			boolean fault = ENV.equals(reader.getNamespaceURI()) && reader.getLocalName().equals("Fault");
			SoapObject body = (SoapObject) readElement(reader, reader.getLocalName(), true);
			if (fault) {
				SoapFault soapFault = new SoapFault(text(body, "faultcode"), text(body, "faultstring"));
				bodyIn = soapFault;
				// Thrown straight from parse, where ksoap2 only stores the fault in bodyIn and
				// throws it later, from getResponse.
				throw soapFault;
			}
			bodyIn = body;
		} catch (XMLStreamException e) {
			throw new IOException("unreadable SOAP answer: " + e.getMessage(), e);
		} catch (RuntimeException e) {
			throw new IOException("unreadable SOAP answer: " + e, e);
		}
	}

	/**
	 * Reads the element the reader stands on: with child elements a SoapObject (text between
	 * them ignored), with text only a SoapPrimitive holding it verbatim, empty an empty
	 * SoapObject ("anyType{}").
	 */
	private static Object readElement(XMLStreamReader reader, String name, boolean complex)
			throws XMLStreamException {
		SoapObject object = new SoapObject(reader.getNamespaceURI(), name);
		StringBuilder text = new StringBuilder();
		while (reader.next() != XMLStreamConstants.END_ELEMENT) {
			if (reader.isStartElement()) {
				object.addProperty(reader.getLocalName(), readElement(reader, "anyType", false));
			} else if (reader.isCharacters()) {
				text.append(reader.getText());
			}
		}
		if (complex || object.getPropertyCount() > 0 || text.length() == 0) {
			return object;
		}
		return new SoapPrimitive(text.toString());
	}

	private static String text(SoapObject object, String name) {
		int index = object.names.indexOf(name);
		return index < 0 ? null : object.values.get(index).toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("\r", "&#13;");
	}
}
