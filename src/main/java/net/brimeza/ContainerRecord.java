package net.brimeza;

import org.json.JSONObject;

/**
 * Same layout as Envelope, with descriptors built from identical arguments, but the payload is a
 * FlagRecord.
 */
public class ContainerRecord implements BinarySerializable {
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
	private FlagRecord payload;
	/**
	 * Only slot 0 is used. It marks id as assigned by read or fromJson.
	 */
	private boolean[] issetFlags;

	public ContainerRecord() {
		issetFlags = new boolean[1];
	}

	public FlagRecord getPayload() {
		return payload;
	}

	public void validate() {
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		validate();

		protocol.writeStructBegin(STRUCT_DESC);
		// id is always written, so an unset id goes out as 0.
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

		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			json.put(ID_DESC.getName(), id);

			if (name != null) {
				json.put(NAME_DESC.getName(), name);
			}

			if (payload != null) {
				JSONObject jsonOfpayload = new JSONObject();
				payload.toJson(jsonOfpayload);
				json.put(PAYLOAD_DESC.getName(), jsonOfpayload);
			}

		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	public boolean hasName() {
		return name != null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof ContainerRecord
				&& equalsTo((ContainerRecord) obj);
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

			// Unknown or wrongly typed fields are skipped, and the current value stays as it was.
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
				// A fresh FlagRecord is made for each occurrence, so a repeated field 3 keeps only
				// the last one.
				if (field.type == 12) {
					payload = new FlagRecord();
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
				// A non-numeric value gives 0 and still marks id as set.
				id = json.optInt(ID_DESC.getName(), 0);
				setIssetFlag(true);
			}
			if (json.has(NAME_DESC.getName())) {
				name = json.optString(NAME_DESC.getName());
			}
			if (json.has(PAYLOAD_DESC.getName())) {

				// payload is replaced whenever the key is present, before its contents are read.
				payload = new FlagRecord();
				payload.fromJson(json.optJSONObject(PAYLOAD_DESC.getName()));
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	public void setIssetFlag(boolean flag) {
		issetFlags[0] = flag;
	}

	public boolean equalsTo(ContainerRecord other) {
		boolean ret;
		ret = other != null;
		ret = ret && (id == other.id);
		// Missing on both sides counts as equal; missing on one side does not.
		ret = ret
				&& ((!hasName() && !other.hasName()) || (hasName()
						&& other.hasName() && name.equals(other.name)));
		ret = ret
				&& ((!hasPayload() && !other.hasPayload()) || (hasPayload()
						&& other.hasPayload() && payload
							.equalsTo(other.payload)));
		return ret;
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal records on equal hashes, whatever equalsTo compares.
		return 0;
	}

	public boolean hasPayload() {
		return payload != null;
	}

}
