/*
 * Reports a work item's outcome to an HTTP endpoint as a SOAP 1.1 POST. onSuccess and onFailure
 * each build an XML body of escaped elements with appendElement and pass it, with the operation
 * name, to post. post wraps the body in an envelope, sends it with basic authentication built from
 * the constructor's credentials, and throws IOException for a status outside 200–299.
 */
package ixvarex.worklist.controller;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Map;

/**
 * A callback that reports a work item's outcome to a SOAP endpoint: it POSTs a
 * SOAP 1.1 envelope whose body is the operation (onSuccess or onFailure) with
 * one element a parameter, using HTTP basic authentication.
 *
 */
public class SoapCallback implements WorkListItemStateListener {

	private static final long serialVersionUID = 3791386517203564720L;

	private String identifier;
	private String endpoint;
	private String userName;
	private String password;

	public SoapCallback(String identifier, String endpoint, String userName, String password) {
		this.identifier = identifier;
		this.endpoint = endpoint;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void onSuccess(String entryIdentifier, Map<String, Object> resultParameters, CallbackInfo callbackInfo,
			int resultCode, String resultLabel, Map<String, String> controlProps) throws Exception {
		StringBuilder body = new StringBuilder();
		appendElement(body, "entryIdentifier", entryIdentifier);
		body.append("<resultParameters>");
		// Each result parameter becomes an element named after its map key, with the value written
		// through String.valueOf; for example {approved=true} gives <approved>true</approved>.
		for (Map.Entry<String, Object> parameter : resultParameters.entrySet())
			appendElement(body, parameter.getKey(), parameter.getValue());
		body.append("</resultParameters>");
		appendElement(body, "resultCode", resultCode);
		appendElement(body, "resultLabel", resultLabel);
		post("onSuccess", body.toString());
	}

	@Override
	public void onFailure(String entryIdentifier, String description, Exception ex, CallbackInfo callbackInfo)
			throws Exception {
		StringBuilder body = new StringBuilder();
		appendElement(body, "entryIdentifier", entryIdentifier);
		// Only the identifier and the description are sent; the exception and the callbackInfo are
		// not part of the body.
		appendElement(body, "description", description);
		post("onFailure", body.toString());
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * "&" is replaced first so the entities added afterwards are not escaped again; "a<b & c"
	 * becomes "a&lt;b &amp; c". A null value yields an empty element such as
	 * <description></description>.
	 */
	private static void appendElement(StringBuilder body, String name, Object value) {
		body.append('<').append(name).append('>');
		if (value != null)
			body.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\"", "&quot;"));
		body.append("</").append(name).append('>');
	}

	private void post(String operation, String body) throws IOException {
		// The operation name serves both as the body's root element and, below, as the SOAPAction
		// header.
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ "<" + operation + ">" + body + "</" + operation + ">"
				+ "</soapenv:Body></soapenv:Envelope>";
		HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		connection.setRequestProperty("SOAPAction", "\"" + operation + "\"");
		// The header carries the Base64 form of the UTF-8 bytes of userName:password.
		connection.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString((userName + ":" + password).getBytes("UTF-8")));
		// Closing the stream in finally releases it even when the write fails.
		OutputStream out = connection.getOutputStream();
		try {
			out.write(envelope.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		// getResponseCode waits for the reply; 204 is accepted, while 500 or 302 raises the
		// IOException.
		int status = connection.getResponseCode();
		connection.disconnect();
		if (status < 200 || status > 299)
			throw new IOException("The SOAP callback " + identifier + " answered " + status);
	}
}
