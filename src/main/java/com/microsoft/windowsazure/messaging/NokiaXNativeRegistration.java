/*
 * Converts a registration's push handle to and from XML: appendCustomPayload writes it under a
 * fixed child element, loadCustomXmlData reads it back, and getSpecificPayloadNodeName names the
 * payload element for this registration kind.
 */
package com.microsoft.windowsazure.messaging;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NokiaXNativeRegistration extends Registration {
	
	private static final String NOKIAX_NATIVE_REGISTRATION_CUSTOM_NODE = "NokiaXRegistrationDescription";
	
	static final String NOKIAX_HANDLE_NODE = "NokiaXRegistrationId";
	
	NokiaXNativeRegistration(String name) {
		super(name);
	}

	@Override
	protected void appendCustomPayload(Document doc, Element rootNode) {
		appendNodeWithValue(doc, rootNode, NOKIAX_HANDLE_NODE, this.getPNSHandle());
	}

	@Override
	protected void loadCustomXmlData(Element node) {
		this.setPNSHandle(getNodeValue(node, NOKIAX_HANDLE_NODE));
		// Loaded registrations take the name "$Default" whatever name was given to the
		// constructor.
		this.setName("$Default");
	}

	@Override
	protected String getSpecificPayloadNodeName() {
		return NOKIAX_NATIVE_REGISTRATION_CUSTOM_NODE;
	}
	
}
