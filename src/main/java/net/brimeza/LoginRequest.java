/*
 * Pairs an optional nested DeviceInfo with an optional session id string, and serializes both to a
 * binary Protocol stream and to a JSONObject. The nested struct is written and read by handing off
 * to DeviceInfo's own write and read inside field 1, and its JSON form is a nested object under
 * field 1's name. Equality recurses into DeviceInfo.deepEquals.
 */
package net.brimeza;

import org.json.JSONObject;

public class LoginRequest implements BinarySerializable {
	
	private static final StructDescriptor structDesc = new StructDescriptor("");
	/**
	 * Type code 12 marks field 1 as a nested struct, which read checks before handing the stream
	 * to DeviceInfo.read.
	 */
	public static final FieldDescriptor deviceInfoField = new FieldDescriptor("B0F72EF9AD0BD7FFD7F8FA51A88B859A", (byte) 12, (short) 1, CipherConfig.getInstance());
	public static final FieldDescriptor sessionIdField = new FieldDescriptor("CE706038BC5290620AA2414C24EA22DB", (byte) 11, (short) 2, CipherConfig.getInstance());

	private DeviceInfo deviceInfo;
	private String sessionId;

	
	public LoginRequest() {
		
	}
	
	public LoginRequest(DeviceInfo deviceInfo, String sessionId) {
		this();
		this.deviceInfo = deviceInfo;
		this.sessionId = sessionId;
	}
	
	public void validate() {
	}

	@Override
	public void write(Protocol oprot) throws ProtocolException {
		validate();
		oprot.writeStructBegin(structDesc);
		// DeviceInfo.write brackets its own struct and stop marker, so only the field header and
		// end are needed around it here.
		if(this.deviceInfo != null) {
			oprot.writeFieldBegin(deviceInfoField);
			deviceInfo.write(oprot);
			oprot.writeFieldEnd();
		}
		if(this.sessionId != null) {
			oprot.writeFieldBegin(sessionIdField);
			oprot.writeString(sessionId);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject jsonObj) throws ProtocolException {
		validate();
		try {
			if(this.deviceInfo != null) {
				// A fresh object is filled and then attached, so the device data stays a nested
				// JSON object rather than mixing its keys into this one.
				JSONObject deviceInfoJson = new JSONObject();
				deviceInfo.toJson(deviceInfoJson);
				jsonObj.put(deviceInfoField.getName(), deviceInfoJson);
			}
			if(this.sessionId != null) {
				jsonObj.put(sessionIdField.getName(), sessionId);
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public boolean hasSessionId() {
		return (this.sessionId != null);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof LoginRequest)) {
			return false;
		}
		return deepEquals((LoginRequest) obj);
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
			switch(field.id) {
			case 1:
				// 12: nested struct
				if(field.type == 12) {
					// A new DeviceInfo is built each time field 1 arrives, so a repeated field 1
					// replaces the earlier one instead of merging into it.
					this.deviceInfo = new DeviceInfo();
					this.deviceInfo.read(iprot);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2:
				// 11: string
				if(field.type == 11) {
					this.sessionId = iprot.readString();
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
		validate();
	}

	@Override
	public void fromJson(JSONObject jsonObj) throws ProtocolException {
		validate();
		// Keys absent from the JSON leave fields as they were, while a present device key always
		// replaces the device with a freshly parsed one.
		try {
			if(jsonObj.has(deviceInfoField.getName())) {
				this.deviceInfo = new DeviceInfo();
				// optJSONObject gives null when the value is not an object. DeviceInfo.fromJson
				// then fails on that null, and the error surfaces as a ProtocolException.
				this.deviceInfo.fromJson(jsonObj.optJSONObject(deviceInfoField.getName()));
			}
			if(jsonObj.has(sessionIdField.getName())) {
				this.sessionId = jsonObj.optString(sessionIdField.getName());
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}

	public boolean hasDeviceInfo() {
		return (this.deviceInfo != null);
	}

	public boolean deepEquals(LoginRequest obj) {
		if(obj == null) {
			return false;
		}
		
		boolean deviceInfoThis = this.hasDeviceInfo();
		boolean deviceInfoOther = obj.hasDeviceInfo();
		// Two absent devices match and one absent device fails; otherwise all four DeviceInfo
		// strings must match.
		if((deviceInfoThis || deviceInfoOther) && (!deviceInfoThis || !deviceInfoOther || !this.deviceInfo.deepEquals(obj.deviceInfo))) {
			return false;
		}
		boolean sessionIdThis = this.hasSessionId();
		boolean sessionIdOther = obj.hasSessionId();
		if((sessionIdThis || sessionIdOther) && (!sessionIdThis || !sessionIdOther || !this.sessionId.equals(obj.sessionId))) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		return 0;
	}
}
