package net.brimeza;

import org.json.JSONObject;

/**
 * Four optional string fields with ids 1 to 4. Each is written only when it is non-null.
 */
public class DeviceInfo implements BinarySerializable {
	
	private static final StructDescriptor structDesc = new StructDescriptor("");
	public static final FieldDescriptor nameField = new FieldDescriptor("A9A670DC8D7F7E56B9D4C7F9C6052726", (byte) 11, (short) 1, CipherConfig.getInstance());
	public static final FieldDescriptor versionField = new FieldDescriptor("0EE5011E7ADAD19D383657C7974DB7C6", (byte) 11, (short) 2, CipherConfig.getInstance());
	public static final FieldDescriptor platformField = new FieldDescriptor("8C98E6AF21CC7067351CDBC6D60D0E55", (byte) 11, (short) 3, CipherConfig.getInstance());
	public static final FieldDescriptor localeField = new FieldDescriptor("F1DE1807F2B98D54113587762725C090", (byte) 11, (short) 4, CipherConfig.getInstance());

	private String name;
	private String version;
	private String platform;
	private String locale;

	
	public DeviceInfo() {
		
	}
	
	public DeviceInfo(String name, String version, String platform, String locale) {
		this();
		this.name = name;
		this.version = version;
		this.platform = platform;
		this.locale = locale;
	}
	
	public void validate() {
	}

	/**
	 * Null strings are omitted, but an empty string is still written, so null and empty stay
	 * distinct on the wire. Adding a field means a new descriptor with an unused id plus matching
	 * branches in read, fromJson and deepEquals.
	 */
	@Override
	public void write(Protocol oprot) throws ProtocolException {
		validate();
		oprot.writeStructBegin(structDesc);
		if(this.name != null) {
			oprot.writeFieldBegin(nameField);
			oprot.writeString(name);
			oprot.writeFieldEnd();
		}
		if(this.version != null) {
			oprot.writeFieldBegin(versionField);
			oprot.writeString(version);
			oprot.writeFieldEnd();
		}
		if(this.platform != null) {
			oprot.writeFieldBegin(platformField);
			oprot.writeString(platform);
			oprot.writeFieldEnd();
		}
		if(this.locale != null) {
			oprot.writeFieldBegin(localeField);
			oprot.writeString(locale);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject jsonObj) throws ProtocolException {
		validate();
		try {
			if(this.name != null) {
				String name = this.name;
				jsonObj.put(nameField.getName(), name);
			}
			if(this.version != null) {
				String version = this.version;
				jsonObj.put(versionField.getName(), version);
			}
			if(this.platform != null) {
				String platform = this.platform;
				jsonObj.put(platformField.getName(), platform);
			}
			if(this.locale != null) {
				String locale = this.locale;
				jsonObj.put(localeField.getName(), locale);
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}

	public boolean hasVersion() {
		return (this.version != null);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof DeviceInfo)) {
			return false;
		}
		return deepEquals((DeviceInfo) obj);
	}
	
	/**
	 * Unknown ids are skipped, so a sender with extra fields can still be read. Fields absent from
	 * the stream keep their previous values, because nothing is reset before the loop.
	 */
	@Override
	public void read(Protocol iprot) throws ProtocolException {
		iprot.readStructBegin();
		while(true) {
			FieldDescriptor field = iprot.readFieldBegin();
			// type 0 marks the end of the struct
			if(field.type == 0) {
				break;
			}
			// every field of this struct is a string (type 11)
			switch(field.id) {
			case 1:
				if(field.type == 11) {
					this.name = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2:
				if(field.type == 11) {
					this.version = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 3:
				if(field.type == 11) {
					this.platform = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 4:
				if(field.type == 11) {
					this.locale = iprot.readString();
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

	/**
	 * Only keys present in jsonObj overwrite fields, and absent keys leave earlier values in
	 * place. A null jsonObj fails on the first has() call and is rethrown as a ProtocolException.
	 */
	@Override
	public void fromJson(JSONObject jsonObj) throws ProtocolException {
		validate();
		try {
			if(jsonObj.has(nameField.getName())) {
				this.name = jsonObj.optString(nameField.getName());
			}
			if(jsonObj.has(versionField.getName())) {
				this.version = jsonObj.optString(versionField.getName());
			}
			if(jsonObj.has(platformField.getName())) {
				this.platform = jsonObj.optString(platformField.getName());
			}
			if(jsonObj.has(localeField.getName())) {
				this.locale = jsonObj.optString(localeField.getName());
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}

	public boolean hasName() {
		return (this.name != null);
	}

	/**
	 * For example, ("a", null, "x", "en") equals ("a", null, "x", "en") but not ("a", "", "x",
	 * "en"), since null and the empty string differ.
	 */
	public boolean deepEquals(DeviceInfo obj) {
		if(obj == null) {
			return false;
		}
		
		boolean nameThis = this.hasName();
		boolean nameOther = obj.hasName();
		if((nameThis || nameOther) && (!nameThis || !nameOther || !this.name.equals(obj.name))) {
			return false;
		}
		boolean versionThis = this.hasVersion();
		boolean versionOther = obj.hasVersion();
		if((versionThis || versionOther) && (!versionThis || !versionOther || !this.version.equals(obj.version))) {
			return false;
		}
		boolean platformThis = this.hasPlatform();
		boolean platformOther = obj.hasPlatform();
		if((platformThis || platformOther) && (!platformThis || !platformOther || !this.platform.equals(obj.platform))) {
			return false;
		}
		boolean localeThis = this.hasLocale();
		boolean localeOther = obj.hasLocale();
		if((localeThis || localeOther) && (!localeThis || !localeOther || !this.locale.equals(obj.locale))) {
			return false;
		}
		return true;
	}
	
	/**
	 * A constant hash stays consistent with deepEquals, but every instance shares one bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	public boolean hasLocale() {
		return (this.locale != null);
	}

	public boolean hasPlatform() {
		return (this.platform != null);
	}
}
