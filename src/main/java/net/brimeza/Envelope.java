package net.brimeza;

import org.json.JSONObject;

/**
 * Carries an int id, a name and an AuthToken payload, in Protocol or JSON form. An unset name or
 * payload is left out of both forms.
 */
public class Envelope implements BinarySerializable {
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor(
			"");

	// field type codes: 8 = int, 11 = string, 12 = nested struct
	public static final FieldDescriptor ID_DESC = new FieldDescriptor(
			"50906B670F1DC447911539013AE9CA29", (byte) 8, (short) 1,
			CipherConfig.getInstance());

	public static final FieldDescriptor NAME_DESC = new FieldDescriptor(
			"37F3C4C14132B4F12DCA9D96DBA9429F", (byte) 11, (short) 2,
			CipherConfig.getInstance());

	public static final FieldDescriptor PAYLOAD_DESC = new FieldDescriptor(
			"13EA8A01846175329F95BCD9121D4B4C", (byte) 12, (short) 3,
			CipherConfig.getInstance());

	private int id;
	private String name;
	private AuthToken payload;
	/**
	 * Only slot 0 is used. It records that id was assigned by read or fromJson.
	 */
	private boolean[] issetFlags;

	public Envelope() {
		issetFlags = new boolean[1];
	}

	public void validate() {
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		validate();

		protocol.writeStructBegin(STRUCT_DESC);
		// id has no null state, so it is always written. An id that was never set goes out as 0.
		protocol.writeFieldBegin(ID_DESC);
		protocol.writeI32(id);
		protocol.writeFieldEnd();

		if (name != null) {
			protocol.writeFieldBegin(NAME_DESC);
			protocol.writeString(name);
			protocol.writeFieldEnd();
		}
		if (payload != null) {
			protocol.writeFieldBegin(PAYLOAD_DESC);
			payload.write(protocol);
			protocol.writeFieldEnd();
		}

		// This stop marker ends the read loop, which breaks on a field of type 0.
		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			json.put(ID_DESC.getName(), Integer.valueOf(id));

			if (name != null) {
				json.put(NAME_DESC.getName(), name);
			}

			if (payload != null) {
				JSONObject jsonOfpayload = new JSONObject();
				payload.toJson(jsonOfpayload);
				json.put(PAYLOAD_DESC.getName(), jsonOfpayload);
			}

		} catch (Exception e) {
			// Any failure inside the JSON code, including one from the payload, reaches callers as
			// ProtocolException.
			throw new ProtocolException(e);
		}
	}

	public boolean hasName() {
		return name != null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof Envelope
				&& equalsTo((Envelope) obj);
	}

	public int getId() {
		return id;
	}

	@Override
	public void read(Protocol protocol) throws ProtocolException {
		protocol.readStructBegin();

		while (true) {
			FieldDescriptor field = protocol.readFieldBegin();
			// Type 0 is the stop marker written by writeFieldStop.
			if (field.type == 0) {
				break;
			}

			// An unknown id, or a known id with an unexpected type, is skipped rather than
			// rejected. The current value stays as it was.
			switch (field.id) {
			case 1:
				if (field.type == 8) {
					id = protocol.readI32();
					setIssetFlag(true);
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 2:
				if (field.type == 11) {
					name = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 3:
				if (field.type == 12) {
					// A fresh AuthToken is made for each occurrence, so a repeated field 3 keeps
					// only the last one.
					payload = new AuthToken();
					payload.read(protocol);
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			default:
				ProtocolUtil.skip(protocol, field.type);
			}

			protocol.readFieldEnd();
		}

		protocol.readStructEnd();

		validate();
	}

	@Override
	public void fromJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			if (json.has(ID_DESC.getName())) {
				// A present but non-numeric value gives 0 and still marks id as set. The string
				// "7" parses to 7.
				id = json.optInt(ID_DESC.getName(), 0);
				setIssetFlag(true);
			}
			if (json.has(NAME_DESC.getName())) {
				name = json.optString(NAME_DESC.getName());
			}
			if (json.has(PAYLOAD_DESC.getName())) {

				payload = new AuthToken();
				payload.fromJson(json.optJSONObject(PAYLOAD_DESC.getName()));
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	public void setIssetFlag(boolean flag) {
		issetFlags[0] = flag;
	}

	public boolean equalsTo(Envelope other) {
		boolean ret;
		ret = other != null;
		ret = ret && (id == other.id);
		// Two missing names count as equal; one missing and one present do not.
		ret = ret
				&& ((!hasName() && !other.hasName()) || (hasName()
						&& other.hasName() && name.equals(other.name)));
		ret = ret
				&& ((!hasPayload() && !other.hasPayload()) || (hasPayload()
						&& other.hasPayload() && payload.deepEquals(other.payload)));
		return ret;
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal instances on equal hashes, whatever equalsTo compares.
		return 0;
	}

	public boolean hasPayload() {
		return payload != null;
	}

	public AuthToken getPayload() {
		return payload;
	}

}
