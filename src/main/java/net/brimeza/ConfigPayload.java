/*
 * Holds two optional nested values, a DeviceInfo and a Profile, and converts them to and from a
 * field-tagged binary Protocol stream and a JSONObject. write and toJson emit only the values that
 * are non-null. read and fromJson create a fresh nested object for each field they find and leave
 * the other field as it was. JSON keys come from the two FieldDescriptor constants, while read
 * matches the literal ids 1 and 2, so those literals must agree with the descriptors' ids.
 */
package net.brimeza;

import org.json.JSONObject;

public class ConfigPayload implements BinarySerializable {
	
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor(""); 

	/**
	 * Id 1 with type 12. read() parses a DeviceInfo only when it sees type 12 under this id; any
	 * other type under id 1 is skipped.
	 */
	public static final FieldDescriptor SETTINGS_FIELD = new FieldDescriptor("B0C849140F7F20DD431F7A7EB2C43DF4", (byte)12, (short)1, CipherConfig.getInstance());
	
	/**
	 * Id 2, also type 12, read back as a Profile; the literal case 2 in read() must change
	 * together with this id.
	 */
	public static final FieldDescriptor STATS_FIELD = new FieldDescriptor("281B4D665925F187CD407C39E54E91E0", (byte)12, (short)2, CipherConfig.getInstance());

	private DeviceInfo settings;
	
	private Profile stats;
	
    
	@Override
	public void write(Protocol out) throws ProtocolException {
		validate();
		
		out.writeStructBegin(STRUCT_DESC);

		// A null field is left out entirely rather than written as empty, so a reader finds no
		// field with that id and keeps its own value.
		if (this.settings != null) {
			out.writeFieldBegin(SETTINGS_FIELD);
			this.settings.write(out);
			out.writeFieldEnd();
		}
		
		if (this.stats != null) {
			out.writeFieldBegin(STATS_FIELD);
			this.stats.write(out);
			out.writeFieldEnd();
		}
		
		// The stop marker ends the field list that read() loops over until it meets type 0.
		out.writeFieldStop();
		out.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject out) throws ProtocolException {
		validate();
		
		// Each nested value goes into its own JSONObject under the descriptor's name; any
		// exception, including one from put, is rethrown as ProtocolException.
		try {
			if (this.settings != null) {
				JSONObject json = new JSONObject();
				this.settings.toJson(json);
				out.put(SETTINGS_FIELD.getName(), json);
			}
			
			if (this.stats != null) {
				JSONObject json = new JSONObject();
				this.stats.toJson(json);
				out.put(STATS_FIELD.getName(), json);
			}
		} catch (Exception e) {

			throw new ProtocolException(e);
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ConfigPayload)) {
            return false;
        }
        
        return equalsPayload((ConfigPayload)o);
	}
	
	
	@Override
	public void read(Protocol in) throws ProtocolException {
		in.readStructBegin();
		// Loops over fields until the stop marker. Unknown ids, and known ids with an unexpected
		// type, are passed to ProtocolUtil.skip, so fields this class does not handle are passed
		// over rather than failing.
		do {
			FieldDescriptor field = in.readFieldBegin();
			// type 0 marks the end of the struct
			if (field.type == 0) {
				break;
            }
            
            // These ids are literals and must match SETTINGS_FIELD and STATS_FIELD.
            switch (field.id) {
			case 1:
                if (field.type == 12) {
                	this.settings = new DeviceInfo();
                    this.settings.read(in);
                } else {
                	ProtocolUtil.skip(in, field.type);
                }
				break;

			case 2:
                if (field.type == 12) {
                	this.stats = new Profile();
                    this.stats.read(in);
                } else {
                	ProtocolUtil.skip(in, field.type);
                }

				break;

			default:
				ProtocolUtil.skip(in, field.type);
			}	
			
			// readFieldEnd runs after every field, skipped ones included, so begin and end calls
			// stay paired.
			in.readFieldEnd();
        } while (true);
        in.readStructEnd();
        
        validate();
	}

	@Override
	public void fromJson(JSONObject in) throws ProtocolException {
		validate();

		try {
			// An absent key leaves the current field untouched, so fromJson on a reused instance
			// can mix old and new values.
			if (in.has(SETTINGS_FIELD.getName())) {
				this.settings = new DeviceInfo();
				this.settings.fromJson(in.optJSONObject(SETTINGS_FIELD.getName()));
			}
			
			if (in.has(STATS_FIELD.getName())) {
				this.stats = new Profile();
				this.stats.fromJson(in.optJSONObject(STATS_FIELD.getName()));
			}
		} catch (Exception e) {

			throw new ProtocolException(e);
		}

	}

	public boolean hasSettings() {
		return (this.settings != null);
	}

	public boolean hasStats() {
		return (this.stats != null);
	}

	/**
	 * Two payloads match when each field is either absent in both or present in both and equal by
	 * the nested object's own test: deepEquals for settings, matches for stats. Example: a payload
	 * with settings only, compared against one with settings and stats, passes the settings check
	 * and returns false at the stats check. Two empty payloads return true, and a null argument
	 * returns false.
	 */
	public boolean equalsPayload(ConfigPayload e) {
		boolean flag = false;
		
		if (e != null) {
			flag = true;
			
			boolean hasSettings = hasSettings();
            boolean hasSettings2 = e.hasSettings();
            
            if (hasSettings || hasSettings2) {
                if (!hasSettings || !hasSettings2 || !this.settings.deepEquals(e.settings)) {
                	flag = false;
                    return flag;
                }
                
            }
            
            boolean hasStats = hasStats();
            boolean hasStats2 = e.hasStats();
            
            if (hasStats || hasStats2) {
                if (!hasStats || !hasStats2 || !this.stats.matches(e.stats)) {
                	flag = false;
                    return flag;
                }
                
            }
		}
		
		return flag;
	}
	
	@Override
	public int hashCode() {
		// A constant hash stays consistent with equals whatever the field values are.
		return 0;
	}
	
	public void validate() {
	}

	public Profile getStats() {
		return stats;
	}

	public void setStats(Profile stats) {
		this.stats = stats;
	}

	public void setSettings(DeviceInfo settings) {
		this.settings = settings;
	}
	
}
