package net.brimeza;

import org.json.JSONObject;

/**
 * Device and account fields in Protocol or JSON form. Each string is optional and left out when
 * null. version is always written.
 */
public class AccountDetails implements BinarySerializable {
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor(
			"");

	// field type codes: 8 = int, 11 = string
	public static final FieldDescriptor KEY_DESC = new FieldDescriptor(
			"163C8530B336D7032F44E657820FFC46", (byte) 11, (short) 1,
			CipherConfig.getInstance());

	public static final FieldDescriptor TOKEN_DESC = new FieldDescriptor(
			"B46648C40ABFF0431A9949F3FF5BE991", (byte) 11, (short) 2,
			CipherConfig.getInstance());

	public static final FieldDescriptor REGION_DESC = new FieldDescriptor(
			"B1FB7E2E6953FBC5EDFEE5F391EB7788", (byte) 11, (short) 3,
			CipherConfig.getInstance());

	public static final FieldDescriptor VERSION_DESC = new FieldDescriptor(
			"264955B075CD7A33B882EEC126C31AC9", (byte) 8, (short) 4,
			CipherConfig.getInstance());

	public static final FieldDescriptor LABEL_DESC = new FieldDescriptor(
			"E96B02DCA91A8ED1F8708AFADDE0C862", (byte) 11, (short) 5,
			CipherConfig.getInstance());

	public static final FieldDescriptor LOCALE_DESC = new FieldDescriptor(
			"40C6F294FEC9EFED69DF79833D8E53A9", (byte) 11, (short) 6,
			CipherConfig.getInstance());

	public static final FieldDescriptor MODEL_DESC = new FieldDescriptor(
			"22E98842622C1472ED1B95100EFE7853", (byte) 11, (short) 7,
			CipherConfig.getInstance());

	public static final FieldDescriptor OS_NAME_DESC = new FieldDescriptor(
			"4626B4B01E2B6BFE8C8198964FE15DD0", (byte) 11, (short) 8,
			CipherConfig.getInstance());

	public static final FieldDescriptor OS_VERSION_DESC = new FieldDescriptor(
			"1FDEF07EAC78C13A42BCB71D5E709BA2", (byte) 11, (short) 9,
			CipherConfig.getInstance());

	public static final FieldDescriptor APP_ID_DESC = new FieldDescriptor(
			"AF03B2265FFBF9D16A1EBCCEE91E6D5C", (byte) 11, (short) 10,
			CipherConfig.getInstance());

	private String key;
	private String token;
	private String region;
	private int version;
	private String label;
	private String locale;
	private String model;
	private String osName;
	private String osVersion;
	private String appId;
	/**
	 * Only slot 0 is used. It records that version was assigned by setVersion, read or fromJson.
	 */
	private boolean[] issetFlags;

	public AccountDetails() {
		issetFlags = new boolean[1];
	}

	public void validate() {
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		validate();

		protocol.writeStructBegin(STRUCT_DESC);

		// Fields are written in id order, 1 to 10. read accepts them in any order.
		if (key != null) {
			protocol.writeFieldBegin(KEY_DESC);
			protocol.writeString(key);
			protocol.writeFieldEnd();
		}
		if (token != null) {
			protocol.writeFieldBegin(TOKEN_DESC);
			protocol.writeString(token);
			protocol.writeFieldEnd();
		}
		if (region != null) {
			protocol.writeFieldBegin(REGION_DESC);
			protocol.writeString(region);
			protocol.writeFieldEnd();
		}
		// version has no null state, so it is written even when unset, as 0.
		protocol.writeFieldBegin(VERSION_DESC);
		protocol.writeI32(version);
		protocol.writeFieldEnd();

		if (label != null) {
			protocol.writeFieldBegin(LABEL_DESC);
			protocol.writeString(label);
			protocol.writeFieldEnd();
		}
		if (locale != null) {
			protocol.writeFieldBegin(LOCALE_DESC);
			protocol.writeString(locale);
			protocol.writeFieldEnd();
		}
		if (model != null) {
			protocol.writeFieldBegin(MODEL_DESC);
			protocol.writeString(model);
			protocol.writeFieldEnd();
		}
		if (osName != null) {
			protocol.writeFieldBegin(OS_NAME_DESC);
			protocol.writeString(osName);
			protocol.writeFieldEnd();
		}
		if (osVersion != null) {
			protocol.writeFieldBegin(OS_VERSION_DESC);
			protocol.writeString(osVersion);
			protocol.writeFieldEnd();
		}
		if (appId != null) {
			protocol.writeFieldBegin(APP_ID_DESC);
			protocol.writeString(appId);
			protocol.writeFieldEnd();
		}

		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			if (key != null) {
				json.put(KEY_DESC.getName(), key);
			}

			if (token != null) {
				json.put(TOKEN_DESC.getName(), token);
			}

			if (region != null) {
				json.put(REGION_DESC.getName(), region);
			}

			json.put(VERSION_DESC.getName(), version);

			if (label != null) {
				json.put(LABEL_DESC.getName(), label);
			}

			if (locale != null) {
				json.put(LOCALE_DESC.getName(), locale);
			}

			if (model != null) {
				json.put(MODEL_DESC.getName(), model);
			}

			if (osName != null) {
				json.put(OS_NAME_DESC.getName(), osName);
			}

			if (osVersion != null) {
				json.put(OS_VERSION_DESC.getName(), osVersion);
			}

			if (appId != null) {
				json.put(APP_ID_DESC.getName(), appId);
			}

		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	public boolean hasKey() {
		return key != null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof AccountDetails
				&& equalsTo((AccountDetails) obj);
	}

	/**
	 * Only version keeps a set flag. Passing null to a string setter removes that field from both
	 * encodings.
	 */
	public void setVersion(int version) {
		this.version = version;
		setIssetFlag(true);
	}

	public void setKey(String val) {
		key = val;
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

			// Unknown ids, and known ids with an unexpected type, are skipped and leave the field
			// unchanged.
			switch (field.id) {
			case 1:
				if (field.type == 11) {
					key = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 2:
				if (field.type == 11) {
					token = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 3:
				if (field.type == 11) {
					region = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 4:
				if (field.type == 8) {
					version = protocol.readI32();
					setIssetFlag(true);
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 5:
				if (field.type == 11) {
					label = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 6:
				if (field.type == 11) {
					locale = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 7:
				if (field.type == 11) {
					model = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 8:
				if (field.type == 11) {
					osName = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 9:
				if (field.type == 11) {
					osVersion = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			case 10:
				if (field.type == 11) {
					appId = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;

			default:
				ProtocolUtil.skip(protocol, field.type);
			}

			// This runs after a skip as well, so every readFieldBegin is matched by a
			// readFieldEnd.
			protocol.readFieldEnd();
		}

		protocol.readStructEnd();

		validate();
	}

	@Override
	public void fromJson(JSONObject json) throws ProtocolException {
		// validate runs before any key is read, so it sees the state being replaced, not the
		// incoming values.
		validate();
		try {
			if (json.has(KEY_DESC.getName())) {
				// optString turns a non-string value into text, so 5 becomes "5".
				key = json.optString(KEY_DESC.getName());
			}
			if (json.has(TOKEN_DESC.getName())) {
				token = json.optString(TOKEN_DESC.getName());
			}
			if (json.has(REGION_DESC.getName())) {
				region = json.optString(REGION_DESC.getName());
			}
			if (json.has(VERSION_DESC.getName())) {
				// A present but non-numeric value gives 0 and still marks version as set. 3.9
				// truncates to 3.
				version = json.optInt(VERSION_DESC.getName(), 0);
				setIssetFlag(true);
			}
			if (json.has(LABEL_DESC.getName())) {
				label = json.optString(LABEL_DESC.getName());
			}
			if (json.has(LOCALE_DESC.getName())) {
				locale = json.optString(LOCALE_DESC.getName());
			}
			if (json.has(MODEL_DESC.getName())) {
				model = json.optString(MODEL_DESC.getName());
			}
			if (json.has(OS_NAME_DESC.getName())) {
				osName = json.optString(OS_NAME_DESC.getName());
			}
			if (json.has(OS_VERSION_DESC.getName())) {
				osVersion = json.optString(OS_VERSION_DESC.getName());
			}
			if (json.has(APP_ID_DESC.getName())) {
				appId = json.optString(APP_ID_DESC.getName());
			}
		} catch (Exception e) {
			// JSONException and any other failure reach callers as ProtocolException.
			throw new ProtocolException(e);
		}
	}

	public void setIssetFlag(boolean flag) {
		issetFlags[0] = flag;
	}

	public void setLocale(String val) {
		locale = val;
	}

	public boolean hasOsVersion() {
		return osVersion != null;
	}

	/**
	 * For each string, null on both sides counts as equal and null on one side does not. version
	 * is compared even when neither side set it.
	 */
	public boolean equalsTo(AccountDetails other) {
		boolean ret;
		ret = other != null;
		ret = ret
				&& ((!hasKey() && !other.hasKey()) || (hasKey()
						&& other.hasKey() && key.equals(other.key)));
		ret = ret
				&& ((!hasToken() && !other.hasToken()) || (hasToken()
						&& other.hasToken() && token.equals(other.token)));
		ret = ret
				&& ((!hasRegion() && !other.hasRegion()) || (hasRegion()
						&& other.hasRegion() && region.equals(other.region)));
		ret = ret && (version == other.version);
		ret = ret
				&& ((!hasLabel() && !other.hasLabel()) || (hasLabel()
						&& other.hasLabel() && label.equals(other.label)));
		ret = ret
				&& ((!hasLocale() && !other.hasLocale()) || (hasLocale()
						&& other.hasLocale() && locale.equals(other.locale)));
		ret = ret
				&& ((!hasModel() && !other.hasModel()) || (hasModel()
						&& other.hasModel() && model.equals(other.model)));
		ret = ret
				&& ((!hasOsName() && !other.hasOsName()) || (hasOsName()
						&& other.hasOsName() && osName.equals(other.osName)));
		ret = ret
				&& ((!hasOsVersion() && !other.hasOsVersion()) || (hasOsVersion()
						&& other.hasOsVersion() && osVersion
							.equals(other.osVersion)));
		ret = ret
				&& ((!hasAppId() && !other.hasAppId()) || (hasAppId()
						&& other.hasAppId() && this.appId.equals(other.appId)));

		return ret;
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal objects on equal hashes, whatever equalsTo compares.
		return 0;
	}

	public void setOsVersion(String val) {
		osVersion = val;
	}

	public boolean hasLabel() {
		return label != null;
	}

	public void setLabel(String val) {
		label = val;
	}

	public boolean hasRegion() {
		return region != null;
	}

	public void setRegion(String val) {
		region = val;
	}

	public boolean hasModel() {
		return model != null;
	}

	public void setModel(String val) {
		model = val;
	}

	public boolean hasOsName() {
		return osName != null;
	}

	public void setOsName(String val) {
		osName = val;
	}

	public boolean hasAppId() {
		return appId != null;
	}

	public void setToken(String val) {
		token = val;
	}

	public boolean hasToken() {
		return token != null;
	}

	public boolean hasLocale() {
		return locale != null;
	}

}
