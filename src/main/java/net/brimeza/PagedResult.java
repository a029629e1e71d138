/*
 * Reply record with a status count, a name and a nested CountRecord, converted to and from a
 * Protocol field stream and a JSON object. write and toJson always emit count, and emit name and
 * options only when non-null. options is nested by handing the same protocol, or a fresh
 * JSONObject, to CountRecord. read and fromJson change only the fields that arrive. equalsTo
 * compares count and name directly and options through CountRecord.equalsTo.
 */
package net.brimeza;

import org.json.JSONObject;

/**
 * Same layout as Envelope, with descriptors built from identical arguments: a count (0 = ok), a name
 * and a CountRecord of options (the delay in seconds before the next status check).
 */
public class PagedResult implements BinarySerializable {
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor(
			"");

	// field type codes: 8 = int, 11 = string, 12 = nested struct
	public static final FieldDescriptor COUNT_DESC = new FieldDescriptor(
			"50906B670F1DC447911539013AE9CA29", (byte) 8, (short) 1,
			CipherConfig.getInstance());

	public static final FieldDescriptor NAME_DESC = new FieldDescriptor(
			"37F3C4C14132B4F12DCA9D96DBA9429F", (byte) 11, (short) 2,
			CipherConfig.getInstance());

	/**
	 * Type 12 tells read that field 3 holds a nested struct to pass to CountRecord.read.
	 */
	public static final FieldDescriptor OPTIONS_DESC = new FieldDescriptor(
			"13EA8A01846175329F95BCD9121D4B4C", (byte) 12, (short) 3,
			CipherConfig.getInstance());

	private int count;
	private String name;
	private CountRecord options;
	/**
	 * Only slot 0 is used. It marks count as assigned by read or fromJson.
	 */
	private boolean[] issetFlags;

	/**
	 * Allocates the one-slot flag array that setIssetFlag writes. The record starts with count 0
	 * and with name and options null.
	 */
	public PagedResult() {
		issetFlags = new boolean[1];
	}

	/**
	 * Returns 0 both for an explicit 0 and when no count arrived.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Null when no options arrived.
	 */
	public CountRecord getOptions() {
		return options;
	}

	public void validate() {
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		validate();

		protocol.writeStructBegin(STRUCT_DESC);
		// count is always written, so an unset count goes out as 0.
		protocol.writeFieldBegin(COUNT_DESC);
		protocol.writeI32(count);
		protocol.writeFieldEnd();

		if (name != null) {
			protocol.writeFieldBegin(NAME_DESC);
			protocol.writeString(name);
			protocol.writeFieldEnd();
		}
		if (options != null) {
			protocol.writeFieldBegin(OPTIONS_DESC);
			// The nested record writes its own struct begin, fields and stop inside this field.
			// read hands the same protocol to CountRecord.read at field 3.
			options.write(protocol);
			protocol.writeFieldEnd();
		}

		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			// count has no null state, so its key is always put. A fresh record gives a one-key
			// object with count 0.
			json.put(COUNT_DESC.getName(), count);

			if (name != null) {
				json.put(NAME_DESC.getName(), name);
			}

			if (options != null) {
				// options becomes a nested JSON object under its key, filled by
				// CountRecord.toJson.
				JSONObject jsonOfoptions = new JSONObject();
				options.toJson(jsonOfoptions);
				json.put(OPTIONS_DESC.getName(), jsonOfoptions);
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
		return obj != null && obj instanceof PagedResult
				&& equalsTo((PagedResult) obj);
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
					count = protocol.readI32();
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
				// A fresh CountRecord is made for each occurrence, so a repeated field 3 keeps only
				// the last one.
				if (field.type == 12) {
					options = new CountRecord();
					options.read(protocol);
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
			if (json.has(COUNT_DESC.getName())) {
				// A non-numeric value gives 0 and still marks count as set.
				count = json.optInt(COUNT_DESC.getName(), 0);
				setIssetFlag(true);
			}
			if (json.has(NAME_DESC.getName())) {
				name = json.optString(NAME_DESC.getName());
			}
			if (json.has(OPTIONS_DESC.getName())) {

				// options is replaced whenever the key is present, before its contents are read.
				options = new CountRecord();
				// optJSONObject yields null when the value is not a JSON object, and that null is
				// passed on as is.
				options.fromJson(json.optJSONObject(OPTIONS_DESC.getName()));
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	/**
	 * Writes slot 0 only. read and fromJson call it with true right after assigning count.
	 */
	public void setIssetFlag(boolean flag) {
		issetFlags[0] = flag;
	}

	public boolean equalsTo(PagedResult other) {
		boolean ret;
		ret = other != null;
		// count takes part in equality even when never set, so two fresh records match on their
		// default 0.
		ret = ret && (count == other.count);
		// Missing on both sides counts as equal; missing on one side does not.
		ret = ret
				&& ((!hasName() && !other.hasName()) || (hasName()
						&& other.hasName() && name.equals(other.name)));
		ret = ret
				&& ((!hasOptions() && !other.hasOptions()) || (hasOptions()
						&& other.hasOptions() && options
							.equalsTo(other.options)));
		return ret;
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal records on equal hashes, whatever equalsTo compares.
		return 0;
	}

	public boolean hasOptions() {
		return options != null;
	}

}
