// Stand-in for the ksoap2 library (org.ksoap2), written for this project: only what the app uses.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A complex element: a request (method name and parameters in order) or a part of an answer
 * whose properties are SoapObjects and SoapPrimitives.
 */
public class SoapObject {

	final String namespace;
	final String name;
	/**
	 * Bare names and values, where ksoap2 keeps a PropertyInfo for each property, with its type
	 * and namespace, and also keeps the element's attributes.
	 */
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a parameter; it is sent in the order added. A null value is sent as nil. */
	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The first property of that name; a missing name throws, as callers expect. */
	public Object getProperty(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(index);
	}

	/** E.g. "anyType{Subject=Exam; date=1/4/2024; }"; an empty element prints "anyType{}". */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			buf.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return buf.append('}').toString();
	}
}
