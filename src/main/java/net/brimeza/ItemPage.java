/*
 * Models one page: an int page number, an optional cursor string and an optional nested ItemList,
 * converted to and from the binary Protocol and JSON. write and toJson always emit the page
 * number, even when it was never assigned and is still 0, but emit cursor and items only when they
 * are non-null. read and fromJson fill whichever fields arrive and record an assigned page number
 * through setPageNumberSet. The nested list is delegated to ItemList.read and ItemList.fromJson.
 * matches compares the page number, then the cursor, then the lists through ItemList.matches.
 */
package net.brimeza;

import org.json.JSONObject;

public class ItemPage implements BinarySerializable {

  private static final StructDescriptor structDesc = new StructDescriptor("");

  public static final FieldDescriptor pageNumberField = new FieldDescriptor("50906B670F1DC447911539013AE9CA29", (byte) 8, (short) 1, CipherConfig.getInstance());
  public static final FieldDescriptor cursorField = new FieldDescriptor("37F3C4C14132B4F12DCA9D96DBA9429F", (byte) 11, (short) 2, CipherConfig.getInstance());
  /**
   * Field 3 carries a whole nested struct of type 12, which read hands to ItemList.read.
   */
  public static final FieldDescriptor itemsField = new FieldDescriptor("13EA8A01846175329F95BCD9121D4B4C", (byte) 12, (short) 3, CipherConfig.getInstance());
  private int pageNumber;
  private String cursor;
  private ItemList items;
  // Records whether pageNumber has been assigned.
  private boolean[] setFlags = new boolean[1];

  public ItemPage() {
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public boolean hasCursor() {
    return cursor != null;
  }

  public boolean hasItems() {
    return items != null;
  }

  public ItemList getItems() {
    return items;
  }

  public void validate() {
  }

  @Override
  public void write(Protocol OProtocol) throws ProtocolException {
    validate();
    OProtocol.writeStructBegin(structDesc);
    // There is no presence check here, so a freshly built ItemPage writes page number 0.
    OProtocol.writeFieldBegin(pageNumberField);
    OProtocol.writeI32(pageNumber);
    OProtocol.writeFieldEnd();
    if(cursor != null) {
      OProtocol.writeFieldBegin(cursorField);
      OProtocol.writeString(cursor);
      OProtocol.writeFieldEnd();
    }
    if(items != null) {
      OProtocol.writeFieldBegin(itemsField);
      items.write(OProtocol);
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
        if(field.type == 0) { 
            break;
        }
        switch(field.id)
        {
          case 1: {
            if (field.type == 8) {
              // Only a field 1 of the expected type marks the page number as assigned; a mistyped
              // one is skipped and leaves both the value and the flag alone.
              pageNumber = IProtocol.readI32();
              setPageNumberSet(true);
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 2: {
            if (field.type == 11) {
              cursor = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 3: {
            if (field.type == 12) {
              // A new ItemList is built for each field 3, so a repeated field replaces the earlier
              // list; ItemList.read consumes the nested struct up to its own stop field.
              items = new ItemList();
              items.read(IProtocol);
            } else { 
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
      json.put(pageNumberField.getName(), pageNumber);
      if (cursor != null) {
         json.put(cursorField.getName(), cursor);
      }
      if (items != null) {
        JSONObject itemsJSON = new JSONObject();
        items.toJson(itemsJSON);
        json.put(itemsField.getName(), itemsJSON);
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public void fromJson(JSONObject json) throws ProtocolException {
    validate();
    try {
      if (json.has(pageNumberField.getName())) {
        // optInt gives 0 when the value can't be read as a number, yet the flag is still set,
        // because only the key's presence was tested.
        pageNumber = json.optInt(pageNumberField.getName());
        setPageNumberSet(true);
      }
      if (json.has(cursorField.getName())) {
        cursor = json.optString(cursorField.getName());
      }
      if (json.has(itemsField.getName())) {
        items = new ItemList();
        // If the key's value is not a JSON object, optJSONObject returns null; ItemList.fromJson
        // then fails on the has call and throws ProtocolException.
        items.fromJson(json.optJSONObject(itemsField.getName()));
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  public void setPageNumberSet(boolean aValue) {
    setFlags[0] = aValue;
  }

  @Override
  public boolean equals(Object other) {
    return (other != null && other instanceof ItemPage) ? matches((ItemPage) other) : false;
  }

  public boolean matches(ItemPage other) {
    boolean result = false;
    if (other == null) {
      return false;
    }
    // The page number is checked first and returns at once; cursor and items are compared only
    // after it matches. For example, two pages both numbered 2 with cursors null and "a" give
    // false at the cursor step.
    if (this.pageNumber != other.pageNumber) {
      return false;
    }
    boolean thisHasCursor = this.hasCursor();
    boolean otherHasCursor = other.hasCursor();
    if ((thisHasCursor == false && otherHasCursor == false) || (thisHasCursor && otherHasCursor && this.cursor.equals(other.cursor))) {
      boolean thisHasItems = this.hasItems();
      boolean otherHasItems = other.hasItems();
      if ((thisHasItems == false && otherHasItems == false) || (thisHasItems && otherHasItems && this.items.matches(other.items))) {
        result = true;
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    return 0;
  }
}
