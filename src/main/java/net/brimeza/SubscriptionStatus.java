/*
 * Carries one long and two booleans and converts them to and from a field-tagged binary Protocol
 * stream and a JSONObject. All three are written every time, while read and fromJson set only the
 * fields they find and record each one in fieldsSet. equals compares the three values alone, so
 * the set flags play no part in equality.
 */
package net.brimeza;

import org.json.JSONObject;

public class SubscriptionStatus implements BinarySerializable {
	
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor("");
	
	/**
	 * Type 10 pairs with writeI64 and readI64, and type 2 on the next two fields pairs with
	 * writeBool and readBool; read() checks these same literals.
	 */
	public static final FieldDescriptor TIMESTAMP_FIELD = new FieldDescriptor("7DF790618122490D20B4BA3C69A2FF46", (byte)10, (short)1, CipherConfig.getInstance());
	
	public static final FieldDescriptor ENABLED_FIELD = new FieldDescriptor("FA50DFB39CDE2D60253206668A6FA792", (byte)2, (short)2, CipherConfig.getInstance());
	
	public static final FieldDescriptor ACTIVE_FIELD = new FieldDescriptor("3EB809264A7AAE3CBA9F4DDA39FAEE14", (byte)2, (short)3, CipherConfig.getInstance());
	
	private long timestamp;
	
	private boolean enabled;
	
	private boolean active;
	
	/**
	 * One flag per field: index 0 for timestamp, 1 for enabled, 2 for active. Only read, fromJson
	 * and the setters change them, and write does not look at them.
	 */
	private boolean[] fieldsSet = new boolean[3];
	
	
	@Override
	public void write(Protocol out) throws ProtocolException {
		validate();
		
		out.writeStructBegin(STRUCT_DESC);
		// Fields go out in id order 1, 2, 3, each with its value even when never set, so defaults
		// of 0 and false are sent as real values.
		out.writeFieldBegin(TIMESTAMP_FIELD);
		out.writeI64(this.timestamp);
		out.writeFieldEnd();
		out.writeFieldBegin(ENABLED_FIELD);
		out.writeBool(this.enabled);
		out.writeFieldEnd();
		out.writeFieldBegin(ACTIVE_FIELD);
		out.writeBool(this.active);
		out.writeFieldEnd();
		out.writeFieldStop();
		out.writeStructEnd();
	}
	
	@Override
	public void toJson(JSONObject out) throws ProtocolException {
		validate();
		
		try {
			// JSON keys come from the descriptors' getName(), so fromJson only matches output
			// built with the same descriptors.
			out.put(TIMESTAMP_FIELD.getName(), this.timestamp);
			out.put(ENABLED_FIELD.getName(), this.enabled);
			out.put(ACTIVE_FIELD.getName(), this.active);
		} catch (Exception e) {

			throw new ProtocolException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof SubscriptionStatus)) {
			return false;
		}
		
		return equalsStatus((SubscriptionStatus)o);
	}
	
	
	@Override
	public void read(Protocol in) throws ProtocolException {
		in.readStructBegin();
		do {
			FieldDescriptor field = in.readFieldBegin();
			// type 0 marks the end of the struct
			if (field.type == 0) {
				break;
			}
			
			// A known id with the wrong type is skipped and its flag stays false, as does the flag
			// of an id that never appears.
			switch (field.id) {
			case 1:
				if (field.type == 10) {
					this.timestamp = in.readI64();
					setTimestampIsSet(true);
				} else {
					ProtocolUtil.skip(in, field.type);
				}
				break;

			case 2:
				if (field.type == 2) {
					this.enabled = in.readBool();
					setEnabledIsSet(true);
				} else {
					ProtocolUtil.skip(in, field.type);
				}
				break;

			case 3:
				if (field.type == 2) {
					this.active = in.readBool();
					setActiveIsSet(true);
				} else {
					ProtocolUtil.skip(in, field.type);
				}
				break;

			default:
				ProtocolUtil.skip(in, field.type);
					
			}
			
			in.readFieldEnd();
		} while (true);
		in.readStructEnd();
		
		validate();
	}

	@Override
	public void fromJson(JSONObject in) throws ProtocolException {
		validate();

		try {
			if (in.has(TIMESTAMP_FIELD.getName())) {
				// optLong and optBoolean fall back to 0 and false when org.json cannot convert the
				// value, and the flag is set either way.
				this.timestamp = in.optLong(TIMESTAMP_FIELD.getName());
				setTimestampIsSet(true);
			}
			if (in.has(ENABLED_FIELD.getName())) {
				this.enabled = in.optBoolean(ENABLED_FIELD.getName());
				setEnabledIsSet(true);
			}
			if (in.has(ACTIVE_FIELD.getName())) {
				this.active = in.optBoolean(ACTIVE_FIELD.getName());
				setActiveIsSet(true);
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}
	
	
	
	/**
	 * Example: a fresh instance and one read from a struct with no fields both hold 0, false,
	 * false and compare equal.
	 */
	public boolean equalsStatus(SubscriptionStatus status) {
		return (status != null 
				&& this.timestamp == status.timestamp
				&& this.enabled == status.enabled
				&& this.active == status.active);
	}

	@Override
	public int hashCode() {
		// A constant hash stays consistent with equals for any field values.
		return 0;
	}
	
	public void validate() {
	}
	

	/**
	 * Set the timestampIsSet field.
	 * 
	 * @param flag the new value.
	 */
	public void setTimestampIsSet(boolean flag) {
		this.fieldsSet[0] = flag;
	}
	
	public void setEnabledIsSet(boolean flag) {
		this.fieldsSet[1] = flag;
	}
	
	public void setActiveIsSet(boolean flag) {
		this.fieldsSet[2] = flag;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isActive() {
		return this.active;
	}
}
