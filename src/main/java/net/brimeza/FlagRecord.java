package net.brimeza;

import org.json.JSONObject;

/**
 * Wraps one boolean, which is always written, as false when unset.
 */
public class FlagRecord implements BinarySerializable {
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor(
			"");

	// field type code 2 = boolean
	public static final FieldDescriptor FLAG_DESC = new FieldDescriptor(
			"8AF233BA5DF50C99901F67B3279CD914", (byte) 2, (short) 1,
			CipherConfig.getInstance());

	private boolean flag;
	private boolean[] issetFlags;

	public FlagRecord() {
		issetFlags = new boolean[1];
	}

	public void validate() {
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		validate();

		protocol.writeStructBegin(STRUCT_DESC);
		protocol.writeFieldBegin(FLAG_DESC);
		protocol.writeBool(flag);
		protocol.writeFieldEnd();

		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			json.put(FLAG_DESC.getName(), flag);

		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof FlagRecord
				&& equalsTo((FlagRecord) obj);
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

			switch (field.id) {
			case 1:
				// A field 1 of any other type is skipped, leaving flag unchanged.
				if (field.type == 2) {
					flag = protocol.readBool();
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
			if (json.has(FLAG_DESC.getName())) {
				// true, or the string "true" in any case, gives true. Any other present value
				// gives false and still marks flag as set.
				flag = json.optBoolean(FLAG_DESC.getName(), false);
				setIssetFlag(true);
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	public void setIssetFlag(boolean flag) {
		issetFlags[0] = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	public boolean equalsTo(FlagRecord other) {
		boolean ret;
		ret = other != null;
		ret = ret && (flag == other.flag);
		return ret;
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal records on equal hashes.
		return 0;
	}

}
