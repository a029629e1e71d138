/*
 * Carries four optional strings describing a device and app, and converts them to and from a
 * field-tagged binary Protocol stream and a JSONObject. write emits ids 1 to 4 in order and skips
 * nulls; read accepts the ids in any order and skips unknown ids or wrong types. toJson and
 * fromJson use the same presence rule, keyed by each descriptor's getName(). deepEquals compares
 * field by field and backs equals, and the has methods report which strings are non-null.
 */
package net.brimeza;

import org.json.JSONObject;

public class DeviceInfo implements BinarySerializable {
	
	private static final StructDescriptor structDesc = new StructDescriptor("");
	/**
	 * Each descriptor pairs a wire id and type code (11, string) with the name used as the JSON
	 * key. Ids must stay unique within this struct because read dispatches on them.
	 */
	public static final FieldDescriptor manufacturerField = new FieldDescriptor("A9A670DC8D7F7E56B9D4C7F9C6052726", (byte) 11, (short) 1, CipherConfig.getInstance());
	public static final FieldDescriptor localeField = new FieldDescriptor("0EE5011E7ADAD19D383657C7974DB7C6", (byte) 11, (short) 2, CipherConfig.getInstance());
	public static final FieldDescriptor packageNameField = new FieldDescriptor("8C98E6AF21CC7067351CDBC6D60D0E55", (byte) 11, (short) 3, CipherConfig.getInstance());
	public static final FieldDescriptor versionCodeField = new FieldDescriptor("F1DE1807F2B98D54113587762725C090", (byte) 11, (short) 4, CipherConfig.getInstance());

	private String manufacturer;
	private String locale;
	private String packageName;
	private String versionCode;

	
	public DeviceInfo() {
		
	}
	
	/**
	 * Any argument may be null, and a null one is simply left out when written.
	 */
	public DeviceInfo(String manufacturer, String locale, String packageName, String versionCode) {
		this();
		this.manufacturer = manufacturer;
		this.locale = locale;
		this.packageName = packageName;
		this.versionCode = versionCode;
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
		if(this.manufacturer != null) {
			oprot.writeFieldBegin(manufacturerField);
			oprot.writeString(manufacturer);
			oprot.writeFieldEnd();
		}
		if(this.locale != null) {
			oprot.writeFieldBegin(localeField);
			oprot.writeString(locale);
			oprot.writeFieldEnd();
		}
		if(this.packageName != null) {
			oprot.writeFieldBegin(packageNameField);
			oprot.writeString(packageName);
			oprot.writeFieldEnd();
		}
		if(this.versionCode != null) {
			oprot.writeFieldBegin(versionCodeField);
			oprot.writeString(versionCode);
			oprot.writeFieldEnd();
		}
		// The stop marker is what read's loop waits for to end the struct; without it a reader
		// would run on into the bytes that follow.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject jsonObj) throws ProtocolException {
		validate();
		try {
			if(this.manufacturer != null) {
				jsonObj.put(manufacturerField.getName(), manufacturer);
			}
			if(this.locale != null) {
				jsonObj.put(localeField.getName(), locale);
			}
			if(this.packageName != null) {
				jsonObj.put(packageNameField.getName(), packageName);
			}
			if(this.versionCode != null) {
				jsonObj.put(versionCodeField.getName(), versionCode);
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}

	public boolean hasLocale() {
		return (this.locale != null);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof DeviceInfo)) {
			return false;
		}
		return deepEquals((DeviceInfo) obj);
	}
	
	@Override
	public void read(Protocol iprot) throws ProtocolException {
		// Fields are not reset first, so any field absent from the stream keeps its current value,
		// including one left by an earlier read on the same instance.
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
				// A string field sent with another type is consumed by ProtocolUtil.skip and
				// leaves the field unchanged rather than failing.
				if(field.type == 11) {
					this.manufacturer = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2:
				if(field.type == 11) {
					this.locale = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 3:
				if(field.type == 11) {
					this.packageName = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 4:
				if(field.type == 11) {
					this.versionCode = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			default:
				// Ids other than 1 to 4 are consumed and dropped so the stream stays aligned on
				// the next field header.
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
		try {
			// Only keys that are present overwrite a field, so a JSON object that lacks some keys
			// merges into the instance's existing values.
			if(jsonObj.has(manufacturerField.getName())) {
				this.manufacturer = jsonObj.optString(manufacturerField.getName());
			}
			if(jsonObj.has(localeField.getName())) {
				this.locale = jsonObj.optString(localeField.getName());
			}
			if(jsonObj.has(packageNameField.getName())) {
				this.packageName = jsonObj.optString(packageNameField.getName());
			}
			if(jsonObj.has(versionCodeField.getName())) {
				this.versionCode = jsonObj.optString(versionCodeField.getName());
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}

	public boolean hasManufacturer() {
		return (this.manufacturer != null);
	}

	public boolean deepEquals(DeviceInfo obj) {
		if(obj == null) {
			return false;
		}
		
		boolean manufacturerThis = this.hasManufacturer();
		boolean manufacturerOther = obj.hasManufacturer();
		// The same rule applies to each of the four fields: both null passes, one null fails,
		// otherwise String.equals decides. For example, locale null against "en" returns false at
		// this step, before packageName is checked.
		if((manufacturerThis || manufacturerOther) && (!manufacturerThis || !manufacturerOther || !this.manufacturer.equals(obj.manufacturer))) {
			return false;
		}
		boolean localeThis = this.hasLocale();
		boolean localeOther = obj.hasLocale();
		if((localeThis || localeOther) && (!localeThis || !localeOther || !this.locale.equals(obj.locale))) {
			return false;
		}
		boolean packageNameThis = this.hasPackageName();
		boolean packageNameOther = obj.hasPackageName();
		if((packageNameThis || packageNameOther) && (!packageNameThis || !packageNameOther || !this.packageName.equals(obj.packageName))) {
			return false;
		}
		boolean versionCodeThis = this.hasVersionCode();
		boolean versionCodeOther = obj.hasVersionCode();
		if((versionCodeThis || versionCodeOther) && (!versionCodeThis || !versionCodeOther || !this.versionCode.equals(obj.versionCode))) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		return 0;
	}

	public boolean hasVersionCode() {
		return (this.versionCode != null);
	}

	public boolean hasPackageName() {
		return (this.packageName != null);
	}
}
