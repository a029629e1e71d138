/*
 * Request envelope that encodes itself through Protocol or as JSON. write sends only the non-null
 * parts. read fills parts from the fields that arrive and drops the rest with ProtocolUtil.skip.
 * toJson and fromJson use each descriptor's getName() as the JSON key. matches compares part by
 * part, using DeviceInfo.deepEquals and Profile.matches.
 */
package net.brimeza;

import org.json.JSONObject;

/**
 * Three optional parts: a DeviceInfo header as field 1, a token string as field 2 and a Profile as
 * field 3. Null parts are left out of both the binary form and the JSON form.
 */
public class TokenRequest implements BinarySerializable {

  /**
   * One shared descriptor, passed to writeStructBegin on every write.
   */
  private static final StructDescriptor structDesc = new StructDescriptor("");

  /**
   * Type code 12 marks a struct and id 1 is the number read() switches on. getName() of this
   * descriptor supplies the JSON key.
   */
  public static final FieldDescriptor headerField = new FieldDescriptor("B0C849140F7F20DD431F7A7EB2C43DF4", (byte) 12, (short) 1, CipherConfig.getInstance());
  /**
   * Type 11 (string), id 2.
   */
  public static final FieldDescriptor tokenField = new FieldDescriptor("A64B44289EF29EAC0012AE31D44A61D4", (byte) 11, (short) 2, CipherConfig.getInstance());
  /**
   * Type 12 (struct), id 3. The ids must stay in step with the cases in read().
   */
  public static final FieldDescriptor profileField = new FieldDescriptor("281B4D665925F187CD407C39E54E91E0", (byte) 12, (short) 3, CipherConfig.getInstance());
  /**
   * Each part is null when absent, and the has* methods test exactly that.
   */
  private DeviceInfo header;
  private String token;
  private Profile profile;

  public TokenRequest() {
  }

  /**
   * The arguments are stored as given, and any of them may be null.
   */
  public TokenRequest(DeviceInfo header, String token, Profile profile) {
    this();
    this.header = header;
    this.token = token;
    this.profile = profile;
  }

  public String getToken() {
    return token;
  }

  public Profile getProfile() {
    return profile;
  }

  public boolean hasHeader() {
    return header != null;
  }

  public boolean hasToken() {
    return token != null;
  }

  public boolean hasProfile() {
    return profile != null;
  }

  /**
   * Called at the start of write, toJson and fromJson and at both ends of read, so a rule placed
   * here guards every path.
   */
  public void validate() {
  }

  @Override
  public void write(Protocol OProtocol) throws ProtocolException {
    validate();
    OProtocol.writeStructBegin(structDesc);
    // Fields go out in ascending id order. With all three parts null only the stop marker is
    // written, and that reads back as an envelope with every part null.
    if(header != null) {
      OProtocol.writeFieldBegin(headerField);
      // The nested value is written by DeviceInfo.write between this field's begin and end.
      header.write(OProtocol);
      OProtocol.writeFieldEnd();
    }
    if(token != null) {
      OProtocol.writeFieldBegin(tokenField);
      OProtocol.writeString(token);
      OProtocol.writeFieldEnd();
    }
    if(profile != null) {
      OProtocol.writeFieldBegin(profileField);
      profile.write(OProtocol);
      OProtocol.writeFieldEnd();
    }
    // read() leaves its field loop only on this marker; without it the reader would run past this
    // struct.
    OProtocol.writeFieldStop();
    OProtocol.writeStructEnd();
  }

  @Override
  public void read(Protocol IProtocol) throws ProtocolException {
    IProtocol.readStructBegin();
    while (true)
    {
        FieldDescriptor field = IProtocol.readFieldBegin();
        // Type 0 is the stop marker from write(). Parts that are absent keep their earlier values.
        if(field.type == 0) { 
            break;
        }
        // Fields are matched by id, not by position, so they may arrive in any order.
        switch(field.id)
        {
          case 1: {
            // A field 1 with an unexpected type is skipped and the part keeps its previous value.
            // Each accepted struct is read into a fresh instance, so a repeated id replaces the
            // earlier one.
            if (field.type == 12) {
              header = new DeviceInfo();
              header.read(IProtocol);
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 2: {
            // Example: a field 2 that arrives with type code 8 is dropped with one readI32, and
            // token keeps its earlier value.
            if (field.type == 11) {
              token = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 3: {
            if (field.type == 12) {
              profile = new Profile();
              profile.read(IProtocol);
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          // Any id other than 1 to 3 is consumed and dropped, so extra fields do not stop the
          // read.
          default: {
            ProtocolUtil.skip(IProtocol, field.type);
          }
          break;
        }
        // Called for every field, skipped ones included, so begin and end calls stay paired.
        IProtocol.readFieldEnd();
    }
    IProtocol.readStructEnd();
    validate();
  }

  @Override
  public void toJson(JSONObject json) throws ProtocolException {
    validate();
    // Any failure, whether from the nested toJson calls or JSONObject.put, is rethrown wrapped in
    // ProtocolException.
    try {
      if (header != null) {
        JSONObject headerJSON = new JSONObject();
        header.toJson(headerJSON);
        // Nested parts become nested JSON objects under their field names.
        json.put(headerField.getName(), headerJSON);
      }
      if (token != null) {
         json.put(tokenField.getName(), token);
      }
      if (profile != null) {
        JSONObject profileJSON = new JSONObject();
        profile.toJson(profileJSON);
        json.put(profileField.getName(), profileJSON);
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public void fromJson(JSONObject json) throws ProtocolException {
    validate();
    try {
      // Presence of the key decides, so a key holding JSON null still creates a fresh DeviceInfo.
      if (json.has(headerField.getName())) {
        header = new DeviceInfo();
        // A header value that is not a JSON object reaches DeviceInfo.fromJson as null.
        header.fromJson(json.optJSONObject(headerField.getName()));
      }
      if (json.has(tokenField.getName())) {
        // optString turns a non-string value into its text form instead of rejecting it.
        token = json.optString(tokenField.getName());
      }
      if (json.has(profileField.getName())) {
        profile = new Profile();
        profile.fromJson(json.optJSONObject(profileField.getName()));
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public boolean equals(Object other) {
    // Null and other types give false; a TokenRequest goes on to matches.
    return (other != null && other instanceof TokenRequest) ? matches((TokenRequest) other) : false;
  }

  public boolean matches(TokenRequest other) {
    boolean result = false;
    if (other == null) {
      return false;
    }
    boolean thisHasHeader = this.hasHeader();
    boolean otherHasHeader = other.hasHeader();
    // Each part must be null on both sides or present and equal on both. A part that is present on
    // one side only makes the envelopes unequal.
    if ((thisHasHeader == false && otherHasHeader == false) || (thisHasHeader && otherHasHeader && this.header.deepEquals(other.header))) {
      boolean thisHasToken = this.hasToken();
      boolean otherHasToken = other.hasToken();
      // Tokens compare with String.equals, so case and whitespace must agree exactly.
      if ((thisHasToken == false && otherHasToken == false) || (thisHasToken && otherHasToken && this.token.equals(other.token))) {
        boolean thisHasProfile = this.hasProfile();
        boolean otherHasProfile = other.hasProfile();
        // Example: equal headers, both tokens null and a profile on one side only give false.
        if ((thisHasProfile == false && otherHasProfile == false) || (thisHasProfile && otherHasProfile && this.profile.matches(other.profile))) {
          result = true;
        }
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // A constant hash stays consistent with matches(), but every instance shares one hash bucket.
    return 0;
  }
}
