/*
 * Models a page made of an int page number, an optional cursor and an optional nested ItemRecord,
 * converted to and from the binary Protocol and JSON. It follows the same layout as ItemPage, and
 * its three descriptors are built from the same arguments, but field 3 holds a single ItemRecord
 * rather than an ItemList. write and toJson always emit the page number and include cursor and
 * summary only when they are non-null. read and fromJson assign only what arrives. matches checks
 * the page number, the cursor and then the record through ItemRecord.matches.
 */
package net.brimeza;

import org.json.JSONObject;

public class SummaryPage implements BinarySerializable {

  private static final StructDescriptor structDesc = new StructDescriptor("");

  public static final FieldDescriptor pageNumberField = new FieldDescriptor("50906B670F1DC447911539013AE9CA29", (byte) 8, (short) 1, CipherConfig.getInstance());
  public static final FieldDescriptor cursorField = new FieldDescriptor("37F3C4C14132B4F12DCA9D96DBA9429F", (byte) 11, (short) 2, CipherConfig.getInstance());
  /**
   * Field 3 is a nested struct of type 12; read builds an ItemRecord for it and lets
   * ItemRecord.read consume its fields.
   */
  public static final FieldDescriptor summaryField = new FieldDescriptor("13EA8A01846175329F95BCD9121D4B4C", (byte) 12, (short) 3, CipherConfig.getInstance());
  private int pageNumber;
  private String cursor;
  private ItemRecord summary;
  // Records whether pageNumber has been assigned.
  private boolean[] setFlags = new boolean[1];

  public SummaryPage() {
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public boolean hasCursor() {
    return cursor != null;
  }

  public boolean hasSummary() {
    return summary != null;
  }

  public ItemRecord getSummary() {
    return summary;
  }

  public void validate() {
  }

  @Override
  public void write(Protocol OProtocol) throws ProtocolException {
    validate();
    OProtocol.writeStructBegin(structDesc);
    OProtocol.writeFieldBegin(pageNumberField);
    // Written without a presence check, so a page that was never filled in sends 0.
    OProtocol.writeI32(pageNumber);
    OProtocol.writeFieldEnd();
    if(cursor != null) {
      OProtocol.writeFieldBegin(cursorField);
      OProtocol.writeString(cursor);
      OProtocol.writeFieldEnd();
    }
    if(summary != null) {
      OProtocol.writeFieldBegin(summaryField);
      summary.write(OProtocol);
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
        // A type 0 field, the kind write produces with writeFieldStop, ends the loop.
        if(field.type == 0) { 
            break;
        }
        switch(field.id)
        {
          case 1: {
            if (field.type == 8) {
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
              // A repeated field 3 replaces the earlier record; a field 3 of another type is
              // skipped, and summary keeps its previous value.
              summary = new ItemRecord();
              summary.read(IProtocol);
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
      // pageNumber is put even when it was never assigned, so the JSON always carries this key.
      json.put(pageNumberField.getName(), pageNumber);
      if (cursor != null) {
         json.put(cursorField.getName(), cursor);
      }
      if (summary != null) {
        JSONObject summaryJSON = new JSONObject();
        summary.toJson(summaryJSON);
        json.put(summaryField.getName(), summaryJSON);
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
        pageNumber = json.optInt(pageNumberField.getName());
        setPageNumberSet(true);
      }
      if (json.has(cursorField.getName())) {
        cursor = json.optString(cursorField.getName());
      }
      if (json.has(summaryField.getName())) {
        // When the key holds something other than a JSON object, optJSONObject yields null and
        // ItemRecord.fromJson receives null; any exception this raises is caught below and
        // rethrown as ProtocolException.
        summary = new ItemRecord();
        summary.fromJson(json.optJSONObject(summaryField.getName()));
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  /**
   * Sets slot 0 of setFlags; both read and fromJson call it once they take in a page number.
   */
  public void setPageNumberSet(boolean aValue) {
    setFlags[0] = aValue;
  }

  @Override
  public boolean equals(Object other) {
    return (other != null && other instanceof SummaryPage) ? matches((SummaryPage) other) : false;
  }

  public boolean matches(SummaryPage other) {
    boolean result = false;
    if (other == null) {
      return false;
    }
    // An early return on a page number mismatch skips the cursor and record comparisons, so pages
    // numbered 1 and 2 are unequal whatever else they hold.
    if (this.pageNumber != other.pageNumber) {
      return false;
    }
    boolean thisHasCursor = this.hasCursor();
    boolean otherHasCursor = other.hasCursor();
    if ((thisHasCursor == false && otherHasCursor == false) || (thisHasCursor && otherHasCursor && this.cursor.equals(other.cursor))) {
      boolean thisHasSummary = this.hasSummary();
      boolean otherHasSummary = other.hasSummary();
      // Two absent records match. When both exist, ItemRecord.matches decides, and one absent
      // record with one present record gives false.
      if ((thisHasSummary == false && otherHasSummary == false) || (thisHasSummary && otherHasSummary && this.summary.matches(other.summary))) {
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
