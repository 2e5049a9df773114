package com.hp.asi.utils.connections.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The response to an {@link HttpCommand}: its status code and its body, read
 * (and so released) when the response is made.
 */
public class RestResponse
{
	private final int statusCode;
	private final String body;

	/**
	 * Constructor.
	 * 
	 * @param response HTTP response to read.
	 * @throws IOException if the body cannot be read.
	 */
	public RestResponse(final HttpResponse response) throws IOException
	{
		this.statusCode = response.getStatusLine().getStatusCode();
		this.body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
	}//constructor()

	/**
	 * @return the HTTP status code.
	 */
	public int getStatusCode()
	{
		return statusCode;
	}

	/**
	 * @return the response body, or null if there was none.
	 */
	public String getBody()
	{
		return body;
	}

	/**
	 * Maps the JSON body to an object of the given type.
	 * 
	 * @param type Class to map the body to.
	 * @return the mapped object.
	 * @throws IOException if the body is missing or is not JSON of that type.
	 */
	public <T> T getJsonObject(final Class<T> type) throws IOException
	{
		if (body == null)
		{
			throw new IOException("The response had no body; status " + statusCode);
		}//if
		return new ObjectMapper().readValue(body, type);
	}//method()
}//class
