package net.brimeza;

import org.json.JSONObject;

/**
 * Wraps one int count, stored under the descriptor named ID_DESC.
 */
public class CountRecord implements BinarySerializable {
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor(
			"");

	// field type code 8 = int
	public static final FieldDescriptor ID_DESC = new FieldDescriptor(
			"E35AA51318A9DB17147DDDD10DF2E1D8", (byte) 8, (short) 1,
			CipherConfig.getInstance());

	private int count;
	private boolean[] issetFlags;

	public CountRecord() {
		issetFlags = new boolean[1];
	}

	public void validate() {
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		validate();

		protocol.writeStructBegin(STRUCT_DESC);
		// count is written even when never set, as 0.
		protocol.writeFieldBegin(ID_DESC);
		protocol.writeI32(count);
		protocol.writeFieldEnd();

		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			json.put(ID_DESC.getName(), count);

		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof CountRecord
				&& equalsTo((CountRecord) obj);
	}

	public int getDelaySeconds() {
		return count;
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
				// A field 1 of any other type is skipped, and count keeps its value.
				if (field.type == 8) {
					count = protocol.readI32();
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
				// "12" parses to 12 and 4.8 truncates to 4. A non-numeric value gives 0 and still
				// marks count as set.
				count = json.optInt(ID_DESC.getName(), 0);
				setIssetFlag(true);
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	public void setIssetFlag(boolean flag) {
		issetFlags[0] = flag;
	}

	public boolean equalsTo(CountRecord other) {
		boolean ret;
		ret = other != null;
		ret = ret && (count == other.count);
		return ret;
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal records on equal hashes.
		return 0;
	}

}
