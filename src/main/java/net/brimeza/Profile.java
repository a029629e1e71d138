/*
 * Represents a record of eight optional strings, a long updatedAt, an int version and a boolean
 * active, and converts it to and from the binary Protocol and JSON. Strings are written or put
 * only when non-null, while the three primitives are always emitted, defaulting to 0, 0 and false.
 * read and fromJson assign only the fields that arrive and mark the primitives through the three
 * setters backed by setFlags. The full constructor marks all three at once. matches walks the
 * fields in declaration order and stops at the first mismatch.
 */
package net.brimeza;

import org.json.JSONObject;

public class Profile implements BinarySerializable {

  private static final StructDescriptor structDesc = new StructDescriptor("");

  /**
   * Each descriptor pairs a wire id with the type code read checks before reading; ids 1 to 4 and
   * 7 to 10 use 11, the code whose case calls readString.
   */
  public static final FieldDescriptor titleField = new FieldDescriptor("1EE220007C61A82B3DDCF63B1CFAFDEF", (byte) 11, (short) 1, CipherConfig.getInstance());
  public static final FieldDescriptor summaryField = new FieldDescriptor("BEC9A3EAB6989599E533CE3EF7E38E92", (byte) 11, (short) 2, CipherConfig.getInstance());
  public static final FieldDescriptor ownerField = new FieldDescriptor("8C98E6AF21CC7067351CDBC6D60D0E55", (byte) 11, (short) 3, CipherConfig.getInstance());
  public static final FieldDescriptor regionField = new FieldDescriptor("F39AB33066DA5F126FC2D1DA61EBE011", (byte) 11, (short) 4, CipherConfig.getInstance());
  /**
   * Type 10 pairs with readI64 and writeI64 for this long field.
   */
  public static final FieldDescriptor updatedAtField = new FieldDescriptor("C718715068AAF9CFCBD6AA1CE3FBCF2F", (byte) 10, (short) 5, CipherConfig.getInstance());
  /**
   * Type 8 pairs with readI32 and writeI32.
   */
  public static final FieldDescriptor versionField = new FieldDescriptor("B47D0C9A08C45DCBDBCF2A44010478B5", (byte) 8, (short) 6, CipherConfig.getInstance());
  public static final FieldDescriptor locationField = new FieldDescriptor("D010AD8F23EAC695D43CD68FF80CC79BD5550DAFA5D242CCFB0D426734486DBC", (byte) 11, (short) 7, CipherConfig.getInstance());
  public static final FieldDescriptor languageField = new FieldDescriptor("8E8DD9031AF6740D84D40AC827988D69", (byte) 11, (short) 8, CipherConfig.getInstance());
  public static final FieldDescriptor categoryField = new FieldDescriptor("526FBB07BECAA2955D46704A18DAEAE1", (byte) 11, (short) 9, CipherConfig.getInstance());
  public static final FieldDescriptor urlField = new FieldDescriptor("AD84330FE0D64F58D6398AA718011E00", (byte) 11, (short) 10, CipherConfig.getInstance());
  /**
   * Type 2 pairs with readBool and writeBool.
   */
  public static final FieldDescriptor activeField = new FieldDescriptor("2DCC022280094E9D3E8FCA68D76BDC554DABF5DAD7B91AA1EC8C89B1C1A2A488", (byte) 2, (short) 11, CipherConfig.getInstance());
  // Records whether updatedAt, version and active have been assigned.
  private boolean[] setFlags = new boolean[3];
  private String title;
  private String summary;
  private String owner;
  private String region;
  private long updatedAt;
  private int version;
  private String location;
  private String language;
  private String category;
  private String url;
  private boolean active;

  public Profile() {
  }

  /**
   * Assigns every field, keeping null for any string passed as null. It marks all three primitive
   * flags, so even a 0 version or a false active counts as assigned.
   */
  public Profile(String title, String summary, String owner, String region, long updatedAt, int version, String location, String language, String category, String url, boolean active) {
    this();
    this.title = title;
    this.summary = summary;
    this.owner = owner;
    this.region = region;
    this.updatedAt = updatedAt;
    setUpdatedAtSet(true);
    this.version = version;
    setVersionSet(true);
    this.location = location;
    this.language = language;
    this.category = category;
    this.url = url;
    this.active = active;
    setActiveSet(true);
  }

  public boolean hasTitle() {
    return title != null;
  }

  public boolean hasSummary() {
    return summary != null;
  }

  public boolean hasOwner() {
    return owner != null;
  }

  public boolean hasRegion() {
    return region != null;
  }

  public boolean hasLocation() {
    return location != null;
  }

  public boolean hasLanguage() {
    return language != null;
  }

  public boolean hasCategory() {
    return category != null;
  }

  public boolean hasUrl() {
    return url != null;
  }

  public void validate() {
  }

  @Override
  public void write(Protocol OProtocol) throws ProtocolException {
    validate();
    OProtocol.writeStructBegin(structDesc);
    // Null strings are left out of the stream entirely, so a reader sees them as absent and its
    // own field stays null.
    if(title != null) {
      OProtocol.writeFieldBegin(titleField);
      OProtocol.writeString(title);
      OProtocol.writeFieldEnd();
    }
    if(summary != null) {
      OProtocol.writeFieldBegin(summaryField);
      OProtocol.writeString(summary);
      OProtocol.writeFieldEnd();
    }
    if(owner != null) {
      OProtocol.writeFieldBegin(ownerField);
      OProtocol.writeString(owner);
      OProtocol.writeFieldEnd();
    }
    if(region != null) {
      OProtocol.writeFieldBegin(regionField);
      OProtocol.writeString(region);
      OProtocol.writeFieldEnd();
    }
    // updatedAt, version and active have no presence check; a Profile built with the empty
    // constructor writes 0, 0 and false.
    OProtocol.writeFieldBegin(updatedAtField);
    OProtocol.writeI64(updatedAt);
    OProtocol.writeFieldEnd();
    OProtocol.writeFieldBegin(versionField);
    OProtocol.writeI32(version);
    OProtocol.writeFieldEnd();
    if(location != null) {
      OProtocol.writeFieldBegin(locationField);
      OProtocol.writeString(location);
      OProtocol.writeFieldEnd();
    }
    if(language != null) {
      OProtocol.writeFieldBegin(languageField);
      OProtocol.writeString(language);
      OProtocol.writeFieldEnd();
    }
    if(category != null) {
      OProtocol.writeFieldBegin(categoryField);
      OProtocol.writeString(category);
      OProtocol.writeFieldEnd();
    }
    if(url != null) {
      OProtocol.writeFieldBegin(urlField);
      OProtocol.writeString(url);
      OProtocol.writeFieldEnd();
    }
    OProtocol.writeFieldBegin(activeField);
    OProtocol.writeBool(active);
    OProtocol.writeFieldEnd();
    // The stop field must follow the last field, since read's loop ends only on a type 0 field.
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
        // Fields may arrive in any order. Each case checks the type code before reading, so a
        // mistyped field is skipped instead of being read with the wrong method.
        switch(field.id)
        {
          case 1: {
            if (field.type == 11) {
              title = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 2: {
            if (field.type == 11) {
              summary = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 3: {
            if (field.type == 11) {
              owner = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 4: {
            if (field.type == 11) {
              region = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 5: {
            if (field.type == 10) {
              // Only a correctly typed value sets the updatedAt flag; a skipped one leaves both
              // the value and the flag unchanged.
              updatedAt = IProtocol.readI64();
              setUpdatedAtSet(true);
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 6: {
            if (field.type == 8) {
              version = IProtocol.readI32();
              setVersionSet(true);
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 7: {
            if (field.type == 11) {
              location = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 8: {
            if (field.type == 11) {
              language = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 9: {
            if (field.type == 11) {
              category = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 10: {
            if (field.type == 11) {
              url = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 11: {
            if (field.type == 2) {
              active = IProtocol.readBool();
              setActiveSet(true);
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          // Ids outside 1 to 11 go to ProtocolUtil.skip, and the loop then calls readFieldEnd and
          // moves to the next field.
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
      if (title != null) {
         String titleVal = title;
         json.put(titleField.getName(), titleVal);
      }
      if (summary != null) {
         String summaryVal = summary;
         json.put(summaryField.getName(), summaryVal);
      }
      if (owner != null) {
         String ownerVal = owner;
         json.put(ownerField.getName(), ownerVal);
      }
      if (region != null) {
         String regionVal = region;
         json.put(regionField.getName(), regionVal);
      }
      // The primitives are boxed and always put, so the JSON always carries these three keys, even
      // for an object whose flags were never set.
      Long updatedAtVal = updatedAt;
      json.put(updatedAtField.getName(), updatedAtVal);
      Integer versionVal = version;
      json.put(versionField.getName(), versionVal);
      if (location != null) {
         String locationVal = location;
         json.put(locationField.getName(), locationVal);
      }
      if (language != null) {
         String languageVal = language;
         json.put(languageField.getName(), languageVal);
      }
      if (category != null) {
         String categoryVal = category;
         json.put(categoryField.getName(), categoryVal);
      }
      if (url != null) {
         String urlVal = url;
         json.put(urlField.getName(), urlVal);
      }
      Boolean activeVal = active;
      json.put(activeField.getName(), activeVal);
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public void fromJson(JSONObject json) throws ProtocolException {
    validate();
    try {
      // Each key is read only when present. Keys missing from the JSON leave the existing field
      // value in place rather than clearing it, so calling fromJson on a used object merges into
      // it.
      if (json.has(titleField.getName())) {
        title = json.optString(titleField.getName());
      }
      if (json.has(summaryField.getName())) {
        summary = json.optString(summaryField.getName());
      }
      if (json.has(ownerField.getName())) {
        owner = json.optString(ownerField.getName());
      }
      if (json.has(regionField.getName())) {
        region = json.optString(regionField.getName());
      }
      if (json.has(updatedAtField.getName())) {
        // optLong falls back to 0 when the value can't be read as a number, and the flag is still
        // set because only the key's presence was tested.
        updatedAt = json.optLong(updatedAtField.getName());
        setUpdatedAtSet(true);
      }
      if (json.has(versionField.getName())) {
        version = json.optInt(versionField.getName());
        setVersionSet(true);
      }
      if (json.has(locationField.getName())) {
        location = json.optString(locationField.getName());
      }
      if (json.has(languageField.getName())) {
        language = json.optString(languageField.getName());
      }
      if (json.has(categoryField.getName())) {
        category = json.optString(categoryField.getName());
      }
      if (json.has(urlField.getName())) {
        url = json.optString(urlField.getName());
      }
      if (json.has(activeField.getName())) {
        // optBoolean gives false for a value it can't read as a boolean, and the active flag is
        // still set.
        active = json.optBoolean(activeField.getName());
        setActiveSet(true);
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  /**
   * Uses slot 0 of setFlags; setVersionSet and setActiveSet use slots 1 and 2, so each primitive
   * has its own slot.
   */
  public void setUpdatedAtSet(boolean aValue) {
    setFlags[0] = aValue;
  }

  public void setVersionSet(boolean aValue) {
    setFlags[1] = aValue;
  }

  public void setActiveSet(boolean aValue) {
    setFlags[2] = aValue;
  }

  @Override
  public boolean equals(Object other) {
    return (other != null && other instanceof Profile) ? matches((Profile) other) : false;
  }

  public boolean matches(Profile other) {
    boolean result = false;
    if (other == null) {
      return false;
    }
    boolean thisHasTitle = this.hasTitle();
    boolean otherHasTitle = other.hasTitle();
    // Two nulls match, a null never matches a non-null, and two non-nulls compare with
    // String.equals; so a null title and an empty title are unequal.
    if ((thisHasTitle == false && otherHasTitle == false) || (thisHasTitle && otherHasTitle && this.title.equals(other.title))) {
      boolean thisHasSummary = this.hasSummary();
      boolean otherHasSummary = other.hasSummary();
      if ((thisHasSummary == false && otherHasSummary == false) || (thisHasSummary && otherHasSummary && this.summary.equals(other.summary))) {
        boolean thisHasOwner = this.hasOwner();
        boolean otherHasOwner = other.hasOwner();
        if ((thisHasOwner == false && otherHasOwner == false) || (thisHasOwner && otherHasOwner && this.owner.equals(other.owner))) {
          boolean thisHasRegion = this.hasRegion();
          boolean otherHasRegion = other.hasRegion();
          if ((thisHasRegion == false && otherHasRegion == false) || (thisHasRegion && otherHasRegion && this.region.equals(other.region))) {
            // Reaching here means the four leading strings all matched; the primitives then return
            // false at once on any difference.
            if (this.updatedAt != other.updatedAt) {
              return false;
            }
            if (this.version != other.version) {
              return false;
            }
            boolean thisHasLocation = this.hasLocation();
            boolean otherHasLocation = other.hasLocation();
            if ((thisHasLocation == false && otherHasLocation == false) || (thisHasLocation && otherHasLocation && this.location.equals(other.location))) {
              boolean thisHasLanguage = this.hasLanguage();
              boolean otherHasLanguage = other.hasLanguage();
              if ((thisHasLanguage == false && otherHasLanguage == false) || (thisHasLanguage && otherHasLanguage && this.language.equals(other.language))) {
                boolean thisHasCategory = this.hasCategory();
                boolean otherHasCategory = other.hasCategory();
                if ((thisHasCategory == false && otherHasCategory == false) || (thisHasCategory && otherHasCategory && this.category.equals(other.category))) {
                  boolean thisHasUrl = this.hasUrl();
                  boolean otherHasUrl = other.hasUrl();
                  if ((thisHasUrl == false && otherHasUrl == false) || (thisHasUrl && otherHasUrl && this.url.equals(other.url))) {
                    // active is the last check, and result becomes true only when every earlier
                    // comparison has passed.
                    if (this.active != other.active) {
                      return false;
                    }
                    result = true;
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // A constant hash agrees with the matches-based equals, since any two equal objects share it.
    return 0;
  }
}
