/*
 * Holds a checkpoint record made of an int id, an optional string name and a long time, and
 * converts it to and from a field-tagged Protocol stream and a JSONObject. write and toJson emit
 * id and time on every call, but emit name only when it is non-null. read and fromJson fill
 * whichever fields they find and leave the others untouched. validate runs at the start of write,
 * toJson and fromJson, and at the end of read. Equality compares all three fields.
 */
package net.brimeza;

import org.json.JSONObject;

public class Checkpoint implements BinarySerializable {

	private int id;
	private String name;
	private long time;
	private static final StructDescriptor structDesc = new StructDescriptor("");

	/**
	 * Field id 1 with type code 8, the code read checks before calling readI32; the getName() of
	 * this descriptor is the JSON key for id. The three descriptors call FieldIds.get() in
	 * declaration order when the class is initialized.
	 */
	public static final FieldDescriptor idField = new FieldDescriptor("6DDEE0FF84F5144E4C839F8A5B588167", (byte) 8, (short) 1, FieldIds.get());
	public static final FieldDescriptor nameField = new FieldDescriptor("0D5C8231DF345892655B73FC60BA49D0", (byte) 11, (short) 2, FieldIds.get());
	public static final FieldDescriptor timeField = new FieldDescriptor("0E70DE63DD91EADD76AE3A85A75C9800", (byte) 10, (short) 3, FieldIds.get());

	/**
	 * One flag per tracked field, raised by read and fromJson: index 0 for id, index 1 for time.
	 * name has no flag, and its presence is judged by null instead.
	 */
	private boolean[] setFlags = new boolean[2];

	public Checkpoint() {
		// -1 marks an id never assigned, and write still emits it because id is written
		// unconditionally.
		this.id = -1;
	}

	public int getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	@Override
	public void write(Protocol oprot) throws ProtocolException {
		validate();

		oprot.writeStructBegin(structDesc);
		oprot.writeFieldBegin(idField);
		oprot.writeI32(id);
		oprot.writeFieldEnd();
		// A null name writes no field at all, so a reader keeps whatever name it already held.
		if (this.name != null) {
			oprot.writeFieldBegin(nameField);
			oprot.writeString(name);
			oprot.writeFieldEnd();
		}
			// time is written on every call, as 0 if it was never assigned.
			oprot.writeFieldBegin(timeField);
			oprot.writeI64(time);
			oprot.writeFieldEnd();
		// The stop marker is what read's type-0 case waits for.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();

		try {
			json.put( idField.getName(), id );

			if (this.name != null) {
				json.put( nameField.getName(), name );
			}

			json.put( timeField.getName(), time );

		} catch ( Exception e ) {
			// Any failure from put is wrapped so that callers only ever see ProtocolException.
			throw new ProtocolException( e );
		}
	}

	@Override
	public boolean equals( Object o ) {
		if ((o == null) || !(o instanceof Checkpoint) )
			return false;
		return isEqualTo( (Checkpoint)o );
	}

	public void setIdSet(boolean value) {
		this.setFlags[0] = value;
	}

	public void setTimeSet(boolean value) {
		this.setFlags[1] = value;
	}

	@Override
	public void read(Protocol iprot) throws ProtocolException {
		FieldDescriptor field;
		iprot.readStructBegin();
		while (true) {
			// The loop exits only through the type-0 case, so each pass consumes exactly one field
			// header and its value.
			field = iprot.readFieldBegin();
			// type 0 ends the struct
			switch (field.type) {
			case 0:
				iprot.readStructEnd();
				// validate runs only after every field present in the stream has been assigned.
				validate();
				return;
			}
			switch (field.id) {
			case 1:
				// A known id carrying an unexpected type is skipped rather than misread, which
				// leaves id and its flag unchanged.
				if (field.type == 8) {
					id = iprot.readI32();
					setIdSet(true);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2:
				if (field.type == 11) {
					name = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 3:
				if (field.type == 10) {
					time = iprot.readI64();
					setTimeSet(true);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			// Unknown ids are skipped, so streams carrying extra fields still parse.
			default:
				ProtocolUtil.skip(iprot, field.type);
				break;
			}
			iprot.readFieldEnd();
		}
	}

	@Override
	public void fromJson(JSONObject json) throws ProtocolException {
		validate();

		try {


			if ( json.has( idField.getName() ) ) {
				// optInt falls back to 0 for a non-numeric value, yet the flag is still raised
				// because only the key's presence is checked.
				id = json.optInt( idField.getName() );
				setIdSet(true);
			}

			if ( json.has( nameField.getName() ) ) {
				name = json.optString( nameField.getName() );
			}


			if ( json.has( timeField.getName() ) ) {
				time = json.optLong( timeField.getName() );
				setTimeSet(true);
			}

		} catch ( Exception e ) {
			throw new ProtocolException( e );
		}
	}

	/**
	 * Determines if two objects (or their underlying parts) are equal.
	 */
	public boolean isEqualTo(Checkpoint other) {
	  if ( (other == null) )
      return false;

	  if ( !(this.id == other.id) )
      return false;
	  boolean this_present_name = this.hasName();
	  boolean other_present_name = other.hasName();
	  // Names match when both are null, or when both are non-null and equal; for example, null
	  // against "a" returns false. The set flags are not compared.
	  if ( (this_present_name || other_present_name) && !(this_present_name && other_present_name && this.name.equals(other.name)))
      return false;
	  if ( !(this.time == other.time) )
      return false;
    return true;
	}

	@Override
	public int hashCode() {
		// constant hash; equality is decided by isEqualTo
		return 0;
	};

	public boolean hasName() {
		return (name != null);
	}

	public void validate() {
	}

}
