/*
 * Holds one session record and converts it between two encodings: a field-by-field Protocol
 * stream, and a JSON object keyed by the descriptors' names. write emits the present fields in id
 * order and then a stop field. read loops until it meets type 0, takes each field whose id and
 * type it expects, and skips the rest, so unknown fields do not break it. toJson and fromJson
 * mirror this with JSON keys. equals compares field by field, and a null string counts as absent.
 */
package net.brimeza;

import org.json.JSONObject;

/**
 * The session a token buys: its id, the proxy's host, port, cipher method and password, and the token.
 */
public class ItemRecord implements BinarySerializable {

  private static final StructDescriptor structDesc = new StructDescriptor("");

  /**
   * Each descriptor pairs a JSON key with a type code (11 string, 8 int) and the id that read
   * switches on. The cases in read must keep matching these ids and codes.
   */
  public static final FieldDescriptor idField = new FieldDescriptor("4294F4606001AF6504FC64F583A3F371", (byte) 11, (short) 1, CipherConfig.getInstance());
  public static final FieldDescriptor hostField = new FieldDescriptor("AFF92F9DA37A5333FA792BDD80730A35", (byte) 11, (short) 2, CipherConfig.getInstance());
  public static final FieldDescriptor portField = new FieldDescriptor("69CC64FF17AC2B04F3AF57CBE22CF5DE", (byte) 8, (short) 3, CipherConfig.getInstance());
  public static final FieldDescriptor methodField = new FieldDescriptor("66B7B85799B2C331C9078BCC65F503C4", (byte) 11, (short) 4, CipherConfig.getInstance());
  public static final FieldDescriptor passwordField = new FieldDescriptor("CA3D3C879A79BD0B0469DA279FC24CB9", (byte) 11, (short) 5, CipherConfig.getInstance());
  public static final FieldDescriptor tokenField = new FieldDescriptor("5D141E39841773F4941F69C99544B555", (byte) 11, (short) 6, CipherConfig.getInstance());
  private String id;
  private String host;
  private int port;
  private String method;
  private String password;
  private String token;
  // Records whether port has been assigned.
  private boolean[] setFlags = new boolean[1];

  /**
   * Empty record for read or fromJson to fill: all strings start null and port starts at 0.
   * JsonUtils.fromJson needs this no-argument constructor.
   */
  public ItemRecord() {
  }

  /**
   * Null strings are kept and later left out; the port is always written.
   */
  public ItemRecord(String id, String host, int port, String method, String password, String token) {
    this();
    this.id = id;
    this.host = host;
    this.port = port;
    // Marks port as assigned, as read and fromJson also do when a port arrives.
    setPortSet(true);
    this.method = method;
    this.password = password;
    this.token = token;
  }

  /**
   * The strings use null to mean absent. port has no has-method because it is always written.
   */
  public boolean hasId() {
    return id != null;
  }

  public boolean hasHost() {
    return host != null;
  }

  public boolean hasMethod() {
    return method != null;
  }

  public boolean hasPassword() {
    return password != null;
  }

  public boolean hasToken() {
    return token != null;
  }

  public String getId() {
    return id;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getMethod() {
    return method;
  }

  public String getPassword() {
    return password;
  }

  public String getToken() {
    return token;
  }

  /**
   * Called at the start of write, toJson and fromJson and at the end of read, so a check placed
   * here covers every path.
   */
  public void validate() {
  }

  @Override
  public void write(Protocol OProtocol) throws ProtocolException {
    validate();
    OProtocol.writeStructBegin(structDesc);
    // A null string is left out entirely rather than written as empty, so reading the stream into
    // a new record leaves it null again.
    if(id != null) {
      OProtocol.writeFieldBegin(idField);
      OProtocol.writeString(id);
      OProtocol.writeFieldEnd();
    }
    if(host != null) {
      OProtocol.writeFieldBegin(hostField);
      OProtocol.writeString(host);
      OProtocol.writeFieldEnd();
    }
    // Port is written unconditionally, so a record whose port was never set goes out as 0.
    OProtocol.writeFieldBegin(portField);
    OProtocol.writeI32(port);
    OProtocol.writeFieldEnd();
    if(method != null) {
      OProtocol.writeFieldBegin(methodField);
      OProtocol.writeString(method);
      OProtocol.writeFieldEnd();
    }
    if(password != null) {
      OProtocol.writeFieldBegin(passwordField);
      OProtocol.writeString(password);
      OProtocol.writeFieldEnd();
    }
    if(token != null) {
      OProtocol.writeFieldBegin(tokenField);
      OProtocol.writeString(token);
      OProtocol.writeFieldEnd();
    }
    // The stop field ends the struct. read depends on it, because its loop breaks only on a field
    // of type 0.
    OProtocol.writeFieldStop();
    OProtocol.writeStructEnd();
  }

  @Override
  public void read(Protocol IProtocol) throws ProtocolException {
    IProtocol.readStructBegin();
    while (true)
    {
        // Only the type and id of the returned descriptor are used here.
        FieldDescriptor field = IProtocol.readFieldBegin();
        if(field.type == 0) { 
            break;
        }
        // Each case takes its id only with the expected type; on a mismatch the value is skipped
        // and the field keeps its previous value. Example: field 3 arriving as type 11 is skipped,
        // and port and its flag stay as they were.
        switch(field.id)
        {
          case 1: {
            if (field.type == 11) {
              id = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 2: {
            if (field.type == 11) {
              host = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 3: {
            if (field.type == 8) {
              port = IProtocol.readI32();
              setPortSet(true);
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 4: {
            if (field.type == 11) {
              method = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 5: {
            if (field.type == 11) {
              password = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 6: {
            if (field.type == 11) {
              token = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          // Ids outside 1 to 6 are skipped, so data carrying extra fields still reads.
          default: {
            ProtocolUtil.skip(IProtocol, field.type);
          }
          break;
        }
        // readFieldEnd follows every field, whether it was read or skipped.
        IProtocol.readFieldEnd();
    }
    IProtocol.readStructEnd();
    validate();
  }

  @Override
  public void toJson(JSONObject json) throws ProtocolException {
    validate();
    try {
      if (id != null) {
         json.put(idField.getName(), id);
      }
      if (host != null) {
         json.put(hostField.getName(), host);
      }
      // Port gets a key even in an empty record, with value 0.
      json.put(portField.getName(), port);
      if (method != null) {
         json.put(methodField.getName(), method);
      }
      if (password != null) {
         json.put(passwordField.getName(), password);
      }
      if (token != null) {
         json.put(tokenField.getName(), token);
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public void fromJson(JSONObject json) throws ProtocolException {
    validate();
    try {
      // Only keys that are present change a field, so fromJson on a filled record merges into it.
      // A present key whose value is not a string is stored as that value's text.
      if (json.has(idField.getName())) {
        id = json.optString(idField.getName());
      }
      if (json.has(hostField.getName())) {
        host = json.optString(hostField.getName());
      }
      if (json.has(portField.getName())) {
        // optInt converts a numeric string: "8388" gives 8388, while "abc" gives 0. Both still
        // mark port as set.
        port = json.optInt(portField.getName());
        setPortSet(true);
      }
      if (json.has(methodField.getName())) {
        method = json.optString(methodField.getName());
      }
      if (json.has(passwordField.getName())) {
        password = json.optString(passwordField.getName());
      }
      if (json.has(tokenField.getName())) {
        token = json.optString(tokenField.getName());
      }
    } catch (Exception e) {
      // Every failure is wrapped in ProtocolException, so callers handle a single exception type.
      throw new ProtocolException(e);
    }
  }

  public void setPortSet(boolean aValue) {
    setFlags[0] = aValue;
  }

  @Override
  public boolean equals(Object other) {
    return (other != null && other instanceof ItemRecord) ? matches((ItemRecord) other) : false;
  }

  /**
   * Port is compared directly. Each string must be null on both sides or equal on both. Example: a
   * null id here against "a1" there gives false.
   */
  public boolean matches(ItemRecord other) {
    if (other == null) {
      return false;
    }
    if (this.port != other.port) {
      return false;
    }
    boolean thisHasId = this.hasId();
    boolean otherHasId = other.hasId();
    if ((thisHasId || otherHasId) && !(thisHasId && otherHasId && this.id.equals(other.id))) {
      return false;
    }
    boolean thisHasHost = this.hasHost();
    boolean otherHasHost = other.hasHost();
    if ((thisHasHost || otherHasHost) && !(thisHasHost && otherHasHost && this.host.equals(other.host))) {
      return false;
    }
    boolean thisHasMethod = this.hasMethod();
    boolean otherHasMethod = other.hasMethod();
    if ((thisHasMethod || otherHasMethod) && !(thisHasMethod && otherHasMethod && this.method.equals(other.method))) {
      return false;
    }
    boolean thisHasPassword = this.hasPassword();
    boolean otherHasPassword = other.hasPassword();
    if ((thisHasPassword || otherHasPassword) && !(thisHasPassword && otherHasPassword && this.password.equals(other.password))) {
      return false;
    }
    boolean thisHasToken = this.hasToken();
    boolean otherHasToken = other.hasToken();
    if ((thisHasToken || otherHasToken) && !(thisHasToken && otherHasToken && this.token.equals(other.token))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // A constant 0 keeps equal records on equal hashes. Hash-based collections then place every
    // record in one bucket.
    return 0;
  }
}
