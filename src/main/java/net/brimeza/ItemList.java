/*
 * Holds an optional Vector of ItemSummary elements and moves it between the binary Protocol form
 * and a JSON object. write emits the list as field 1 only when it is non-null, and read rebuilds
 * it from that field. toJson and fromJson follow the same presence rule, using a JSON array under
 * itemsField's name. Each element's own write, read, toJson and fromJson handle its contents, so
 * this class only frames the list. Equality treats a null list and an empty list as different.
 */
package net.brimeza;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList implements BinarySerializable {

  private static final StructDescriptor structDesc = new StructDescriptor("");

  /**
   * Field 1 uses type 15, the code read checks before calling readListBegin; the list header in
   * write declares its elements as type 12.
   */
  public static final FieldDescriptor itemsField = new FieldDescriptor("4C7B97E56D58FE2FA5979548B003126B", (byte) 15, (short) 1, CipherConfig.getInstance());
  /**
   * Null means the list is absent, which decides both whether the field is written and what
   * hasItems returns; elements are cast to ItemSummary when read back.
   */
  private Vector items;

  public ItemList() {
  }

  public boolean hasItems() {
    return items != null;
  }

  public Vector getItems() {
    return items;
  }

  public void validate() {
  }

  @Override
  public void write(Protocol OProtocol) throws ProtocolException {
    validate();
    OProtocol.writeStructBegin(structDesc);
    if(items != null) {
      OProtocol.writeFieldBegin(itemsField);
      // The header carries the element count, which tells the reader how many ItemSummary structs
      // follow; an empty Vector still writes a header with size 0.
      OProtocol.writeListBegin(new ListHeader((byte) 12, items.size()));
      Enumeration iter = items.elements();
      while (iter.hasMoreElements())
      {
        ItemSummary element = (ItemSummary)iter.nextElement();
        element.write(OProtocol);
      }
      OProtocol.writeListEnd();
      OProtocol.writeFieldEnd();
    }
    OProtocol.writeFieldStop();
    OProtocol.writeStructEnd();
  }

  @Override
  public void read(Protocol IProtocol) throws ProtocolException {
    IProtocol.readStructBegin();
    while (true)
    {
        FieldDescriptor field = IProtocol.readFieldBegin();
        // A field of type 0 ends the loop, matching the writeFieldStop call in write.
        if(field.type == 0) { 
            break;
        }
        switch(field.id)
        {
          case 1: {
            if (field.type == 15) {
              {
                ListHeader listHeader = IProtocol.readListBegin();
                // A repeated field 1 replaces any earlier list instead of appending to it; the
                // header size both presizes the Vector and bounds the loop.
                items = new Vector(listHeader.size);
                for (int i = 0; i < listHeader.size; ++i)
                {
                  ItemSummary element = new ItemSummary();
                  element.read(IProtocol);
                  items.addElement(element);
                }
                IProtocol.readListEnd();
              }
            } else { 
              // A field 1 carrying any other type is handed to ProtocolUtil.skip, and items keeps
              // its previous value.
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          default: {
            ProtocolUtil.skip(IProtocol, field.type);
          }
          break;
        }
        IProtocol.readFieldEnd();
    }
    IProtocol.readStructEnd();
    validate();
  }

  @Override
  public void toJson(JSONObject json) throws ProtocolException {
    validate();
    try {
      if (items != null) {
        JSONArray itemsJSONArray = new JSONArray();
        Enumeration iter = items.elements();
        while (iter.hasMoreElements())
        {
          ItemSummary element = (ItemSummary)iter.nextElement();
          JSONObject elementJSON = new JSONObject();
          element.toJson(elementJSON);
          itemsJSONArray.put(elementJSON);
        }
        json.put(itemsField.getName(), itemsJSONArray);
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public void fromJson(JSONObject json) throws ProtocolException {
    validate();
    try {
      if (json.has(itemsField.getName())) {
        // If the key holds something other than an array, optJSONArray returns null and the length
        // call throws, which the catch below turns into a ProtocolException; an absent key leaves
        // items unchanged.
        JSONArray itemsJSONArray = json.optJSONArray(itemsField.getName());
        items = new Vector(itemsJSONArray.length());
        for (int i = 0; i < itemsJSONArray.length(); ++i)
        {
          ItemSummary element = new ItemSummary();
          element.fromJson(itemsJSONArray.optJSONObject(i));
          items.addElement(element);
        }
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public boolean equals(Object other) {
    return (other != null && other instanceof ItemList) ? matches((ItemList) other) : false;
  }

  public boolean matches(ItemList other) {
    boolean result = false;
    if (other == null) {
      return false;
    }
    boolean thisHasItems = this.hasItems();
    boolean otherHasItems = other.hasItems();
    // True when both lists are null, or both are non-null and Vector.equals holds; that compares
    // elements pairwise in order using ItemSummary.equals, so a null list against an empty Vector
    // gives false.
    if ((thisHasItems == false && otherHasItems == false) || (thisHasItems && otherHasItems && this.items.equals(other.items))) {
      result = true;
    }
    return result;
  }

  @Override
  public int hashCode() {
    return 0;
  }
}
