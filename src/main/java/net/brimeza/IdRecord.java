package net.brimeza;

import org.json.JSONObject;

/**
 * Wraps a single int id, which is present in both encodings.
 */
public class IdRecord implements BinarySerializable {
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor(
			"");

	// field type code 8 = int
	public static final FieldDescriptor ID_DESC = new FieldDescriptor(
			"55AFFE1DB4F7866E0FD212F98FCCCC04", (byte) 8, (short) 1,
			CipherConfig.getInstance());

	private int id;
	private boolean[] issetFlags;

	public IdRecord() {
		issetFlags = new boolean[1];
	}

	public void validate() {
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		validate();

		protocol.writeStructBegin(STRUCT_DESC);
		// The field is written even when id was never set, so readers get 0 rather than a missing
		// field.
		protocol.writeFieldBegin(ID_DESC);
		protocol.writeI32(id);
		protocol.writeFieldEnd();

		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			json.put(ID_DESC.getName(), id);

		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof IdRecord
				&& equalsTo((IdRecord) obj);
	}

	public int getId() {
		return id;
	}

	@Override
	public void read(Protocol protocol) throws ProtocolException {
		protocol.readStructBegin();

		while (true) {
			FieldDescriptor field = protocol.readFieldBegin();
			if (field.type == 0) {
				break;
			}

			switch (field.id) {
			case 1:
				// A field 1 of any other type is skipped, and id keeps its old value.
				if (field.type == 8) {
					id = protocol.readI32();
					setIssetFlag(true);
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
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	public void setIssetFlag(boolean flag) {
		issetFlags[0] = flag;
	}

	public boolean equalsTo(IdRecord other) {
		boolean ret;
		ret = other != null;
		ret = ret && (id == other.id);
		return ret;
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal records on equal hashes.
		return 0;
	}

}
