/*
 * Two pairs of methods, write/read for a Protocol and toJson/fromJson for a JSONObject. Every
 * method reports a failure as ProtocolException.
 */
package net.brimeza;

import org.json.JSONObject;

/**
 * A data class that writes itself to and reads itself from a Protocol, or a JSON object keyed by
 * its descriptors' names.
 */
public interface BinarySerializable {

    void write(Protocol protocol) throws ProtocolException;

    void read(Protocol protocol) throws ProtocolException;

    void toJson(JSONObject json) throws ProtocolException;

    void fromJson(JSONObject json) throws ProtocolException;
}
