package net.brimeza;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Every overload follows the same steps. A null message gives a null result rather than an empty
 * array. Otherwise the message writes itself into a fresh JSONObject, and that object's text is
 * encoded as UTF-8.
 */
public class JsonSerializer implements Serializer {
	static final Logger log = LoggerFactory.getLogger( JsonSerializer.class );
	@Override
	public byte[] serialize(Request request) throws UnsupportedEncodingException, ProtocolException {
		byte[] body = null;
		if( request != null ) {
			JSONObject json = new JSONObject();
			request.writeJson(json);
			String jsonString = json.toString();
			if ( log.isEnabled() ) {
			}
			// The charset is named by a string, which is why UnsupportedEncodingException is
			// declared; a ProtocolException from writeJson passes through unchanged.
			body = jsonString.getBytes("utf-8");
		}
		return body;
	}

	@Override
	public byte[] serialize(Reply response) throws UnsupportedEncodingException, ProtocolException {
		byte[] body = null;
		if( response != null ) {
			JSONObject json = new JSONObject();
			response.writeJson(json);
			String jsonString = json.toString();
			if ( log.isEnabled() ) {
			}
			body = jsonString.getBytes("utf-8");
		}
		return body;
	}

	@Override
	public byte[] serialize(Notice response) throws UnsupportedEncodingException, ProtocolException {
		byte[] body = null;
		if( response != null ) {
			JSONObject json = new JSONObject();
			response.writeJson(json);
			String jsonString = json.toString();
			if ( log.isEnabled() ) {
			}
			body = jsonString.getBytes("utf-8");
		}
		return body;
	}

	@Override
	public byte[] serialize(Update response) throws UnsupportedEncodingException, ProtocolException {
		byte[] body = null;
		if( response != null ) {
			JSONObject json = new JSONObject();
			response.writeJson(json);
			String jsonString = json.toString();
			if ( log.isEnabled() ) {
			}
			body = jsonString.getBytes("utf-8");
		}
		return body;
	}

	@Override
	public byte[] serialize(TelemetryFrameStatistics response) throws UnsupportedEncodingException, ProtocolException {
		byte[] body = null;
		if( response != null ) {
			JSONObject json = new JSONObject();
			response.writeJson(json);
			String jsonString = json.toString();
			if ( log.isEnabled() ) {
			}
			body = jsonString.getBytes("utf-8");
		}
		return body;
	}

	@Override
	public byte[] serialize(ClientTelemetryReport response) throws UnsupportedEncodingException, ProtocolException {
		byte[] body = null;
		if( response != null ) {
			JSONObject json = new JSONObject();
			response.writeJson(json);
			String jsonString = json.toString();
			if ( log.isEnabled() ) {
			}
			body = jsonString.getBytes("utf-8");
		}
		return body;
	}

}
