/*
 * Holds a token string and a 64-bit expiry, and moves them between a field-tagged binary Protocol
 * stream and a JSONObject in both directions. write and read mirror each other by field id (1 for
 * the string, 2 for the expiry), while toJson and fromJson key the same data by each descriptor's
 * getName(). deepEquals backs equals and treats two missing strings as equal.
 */
package net.brimeza;

import org.json.JSONObject;

public class AuthToken implements BinarySerializable {
	private static final StructDescriptor structDesc = new StructDescriptor("");
	public static final FieldDescriptor valueField = new FieldDescriptor("9CF8304F5C27F151EFD1AE380052C0E4", (byte) 11, (short) 1, CipherConfig.getInstance());
	public static final FieldDescriptor expiresAtField = new FieldDescriptor("E35AA51318A9DB17147DDDD10DF2E1D8", (byte) 10, (short) 2, CipherConfig.getInstance());

	private String value;

	/**
	 * Holds one flag, which read or fromJson sets to true whenever it stores an expiry. A zero in
	 * expiresAt alone cannot tell a received zero from a value that was never set.
	 */
	private boolean[] issetBitfield = new boolean[1];
	private long expiresAt;

	@Override
	public void write(Protocol oprot) throws ProtocolException {
		this.validate();
		oprot.writeStructBegin(structDesc);
		if(this.value != null) {
			oprot.writeFieldBegin(valueField);
			oprot.writeString(this.value);
			oprot.writeFieldEnd();
		}
		// The expiry has no null state, so it is written on every call, and an instance never
		// given one sends 0.
		oprot.writeFieldBegin(expiresAtField);
		oprot.writeI64(this.expiresAt);
		oprot.writeFieldEnd();
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject jsonObj) throws ProtocolException {
		this.validate();
		try {
			if(this.value != null) {
				String value = this.value;
				jsonObj.put(valueField.getName(), value);
			}
			{
				Long expiresAt = this.expiresAt;
				jsonObj.put(expiresAtField.getName(), expiresAt);
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}

	public boolean hasValue() {
		return (this.value != null);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof AuthToken) {
			return this.deepEquals((AuthToken) obj);
		}
		return false;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void read(Protocol iprot) throws ProtocolException {
		iprot.readStructBegin();
		while(true) {
			FieldDescriptor field = iprot.readFieldBegin();
			// type 0 marks the end of the struct
			if(field.type == 0) {
				break;
			}
			// A field whose type does not match is skipped and keeps whatever it held before. read
			// never clears fields, so reusing an instance can carry old values into fields absent
			// from the stream.
			switch(field.id) {
			case 1:
				// 11: string
				if(field.type == 11) {
					this.value = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2:
				// 10: 64-bit integer
				if(field.type == 10) {
					this.expiresAt = iprot.readI64();
					this.setIsset(true);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			default:
				ProtocolUtil.skip(iprot, field.type);
				break;
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		this.validate();
	}

	@Override
	public void fromJson(JSONObject jsonObj) throws ProtocolException {
		this.validate();
		try {
			if(jsonObj.has(valueField.getName())) {
				this.value = jsonObj.optString(valueField.getName());
			}
			if(jsonObj.has(expiresAtField.getName())) {
				this.expiresAt = jsonObj.optLong(expiresAtField.getName());
				this.setIsset(true);
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}

	public void setIsset(boolean isset) {
		this.issetBitfield[0] = isset;
	}

	public boolean deepEquals(AuthToken obj) {
		if(obj == null) {
			return false;
		}
		boolean valueThis = this.hasValue();
		boolean valueOther = obj.hasValue();
		// Fails unless both strings are absent, or both are present and equal. For example, null
		// against "" differs, while null against null passes.
		if((valueThis || valueOther) && (!valueThis || !valueOther || !this.value.equals(obj.value))) {
			return false;
		}
		if(this.expiresAt != obj.expiresAt) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public void validate() {
	}
}
