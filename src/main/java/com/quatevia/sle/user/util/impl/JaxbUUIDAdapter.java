/*
 * Converts UUIDs to and from their standard string form for JAXB; a null UUID marshals to null.
 */
package com.quatevia.sle.user.util.impl;

import java.util.UUID;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class JaxbUUIDAdapter extends XmlAdapter<String, UUID> {

	@Override
	public String marshal(UUID uuid) throws Exception {

		if (uuid != null) {
			return uuid.toString();
		} else {
			return null;
		}

	}

	@Override
	public UUID unmarshal(String string) throws Exception {

		// Malformed text throws IllegalArgumentException.
		return UUID.fromString(string);

	}

}
