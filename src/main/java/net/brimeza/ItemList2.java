/*
 * Wraps an optional list of ItemSummary records and passes it through the same Protocol and JSON
 * paths as the other structs, handing each element to ItemSummary's own write, read, toJson and
 * fromJson. The list stays null until addItem, read or fromJson creates it. A null list is left
 * out of both encodings, while an empty one is still emitted. read and fromJson replace the whole
 * list when its field is present instead of appending to it. getItems returns the held Vector
 * itself, so callers share its state.
 */
package net.brimeza;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList2 implements BinarySerializable {

	/**
	 * null means absent: size reports 0 for it, but hasItems and isEqualTo treat it as different
	 * from an empty Vector.
	 */
	private Vector<ItemSummary> items;
	
	public Vector<ItemSummary> getItems() {
		return items;
	}

	private static final StructDescriptor structDesc = new StructDescriptor("");

	/**
	 * Field id 1 with type code 15, the list code that read checks for.
	 */
	public static final FieldDescriptor itemsField = new FieldDescriptor("5196ED9D6E7A8ABBFBC73062FD534E2F", (byte) 15, (short) 1, FieldIds.get());

	@Override
	public void write(Protocol oprot) throws ProtocolException {
		validate();

		oprot.writeStructBegin(structDesc);

		if (this.items != null) {
			oprot.writeFieldBegin(itemsField);
			{
				// element type 12 marks nested structs
				oprot.writeListBegin(new ListHeader((byte) 12, items.size()));
				// Elements go out in Vector order, each through ItemSummary.write, and their
				// number must match the size already written in the list header.
				for (Enumeration en = items.elements(); en.hasMoreElements(); ) {
					ItemSummary element = (ItemSummary)en.nextElement();
					element.write(oprot);
				}
				oprot.writeListEnd();
			}
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();

		try {

			if (this.items != null) {
				JSONArray itemsJSONArray = new JSONArray();
				for (Enumeration en = items.elements(); en.hasMoreElements(); ) {
					ItemSummary element = (ItemSummary)en.nextElement();
					JSONObject elementJSON = new JSONObject();
					element.toJson(elementJSON);
					itemsJSONArray.put( elementJSON );
				}
				// An empty Vector yields an empty array rather than no key, so it stays distinct
				// from null after a round trip.
				json.put( itemsField.getName(), itemsJSONArray );
			}

		} catch ( Exception e ) {
			throw new ProtocolException( e );
		}
	}

	@Override
	public boolean equals( Object o ) {
		if ((o == null) || !(o instanceof ItemList2) )
			return false;
		return isEqualTo( (ItemList2)o );
	}

	public int size() {
		// A null list and an empty list both report 0.
		return items == null ? 0 : items.size();
	}

	/**
	 * The Vector is created on the first add; later adds append in order.
	 */
	public void addItem( ItemSummary item ) {
		if ( items == null )
			items = new Vector<ItemSummary>();
		items.addElement(item);
	}

	@Override
	public void read(Protocol iprot) throws ProtocolException {
		FieldDescriptor field;

		iprot.readStructBegin();
		while (true) {
			field = iprot.readFieldBegin();
			// type 0 ends the struct
			switch (field.type) {
			case 0:
				iprot.readStructEnd();
				validate();
				return;
			}
			switch (field.id) {
			case 1:
				if (field.type == 15) {
					{
						ListHeader listHeader = iprot.readListBegin();
						// The header's size both presizes the Vector and bounds the loop; a size
						// of 0 gives an empty, non-null list. Any list held before is discarded.
						items = new Vector<ItemSummary>(listHeader.size);
						for (int i = 0; i < listHeader.size; ++i) {
							ItemSummary element = new ItemSummary();
							element.read(iprot);
							items.addElement(element);
						}
						iprot.readListEnd();
					}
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
	}

	@Override
	public void fromJson(JSONObject json) throws ProtocolException {
		validate();

		try {

			if ( json.has( itemsField.getName() ) ) {
				// If the key holds something other than an array, optJSONArray returns null and
				// the next line throws, which the catch turns into ProtocolException.
				JSONArray itemsJSONArray = json.optJSONArray( itemsField.getName() );
				// The new Vector replaces any earlier list, and entries keep the array's order.
				items = new Vector<ItemSummary>( itemsJSONArray.length() );
				for ( int i = 0; i < itemsJSONArray.length(); ++i ) {
					ItemSummary element = new ItemSummary();
					element.fromJson(itemsJSONArray.optJSONObject(i));
					items.addElement(element);
				}
			}

		} catch ( Exception e ) {
			throw new ProtocolException( e );
		}
	}

	/**
	 * Determines if two objects (or their underlying parts) are equal.
	 */
	public boolean isEqualTo(ItemList2 other) {
	  if ( (other == null) )
      return false;

	  boolean thisHasItems = this.hasItems();
	  boolean otherHasItems = other.hasItems();
	  // An empty list and a null one are not equal; two present lists compare element by element,
	  // in order, through ItemSummary.equals.
	  if ( (thisHasItems || otherHasItems) && !(thisHasItems && otherHasItems && this.items.equals(other.items)))
      return false;
    return true;
	}

	@Override
	public int hashCode() {
		// constant hash; equality is decided by isEqualTo
		return 0;
	};

	public boolean hasItems() {
		return (items != null);
	}

	public void validate() {
	}

}
