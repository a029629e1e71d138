package net.brimeza;

import java.io.UnsupportedEncodingException;

/**
 * Each overload encodes one message to bytes; the argument's static type picks the overload, so a
 * bare null argument needs a cast.
 */
public interface Serializer {

	public byte[] serialize( Request request ) throws UnsupportedEncodingException, ProtocolException;

	public byte[] serialize( Reply response ) throws UnsupportedEncodingException, ProtocolException;

	public byte[] serialize( Notice notice ) throws UnsupportedEncodingException, ProtocolException;

	public byte[] serialize( Update update ) throws UnsupportedEncodingException, ProtocolException;

	public byte[] serialize( TelemetryFrameStatistics update ) throws UnsupportedEncodingException, ProtocolException;

	public byte[] serialize( ClientTelemetryReport update ) throws UnsupportedEncodingException, ProtocolException;
}
