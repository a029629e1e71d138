/*
 * Holds one server-list entry and converts it to and from a Protocol field stream and a JSON
 * object keyed by descriptor names. All seven wire fields are optional strings. write and toJson
 * emit only the non-null ones, in id order. read and fromJson set only the fields that arrive with
 * the expected type. latency is set locally through setLatency and takes no part in encoding or in
 * matches, so entries that differ only in latency are equal.
 */
package net.brimeza;

import org.json.JSONObject;

/**
 * One server of the list: flag image URL (title), shown name (subtitle), server type (path), host
 * to ping (url), the token that buys its session, its detail line and the label logged on a pick.
 * The measured latency stays on this side and is not sent.
 */
public class ItemSummary implements BinarySerializable {

  private static final StructDescriptor structDesc = new StructDescriptor("");

  /**
   * Ids 1 to 7 with type code 11 must agree with the cases in read. The string is the key used by
   * toJson and fromJson.
   */
  public static final FieldDescriptor titleField = new FieldDescriptor("1EB9F901194E742165945863B6EE5CC1", (byte) 11, (short) 1, CipherConfig.getInstance());
  public static final FieldDescriptor subtitleField = new FieldDescriptor("D47DC0A8A3360089AD15370BED17EA22", (byte) 11, (short) 2, CipherConfig.getInstance());
  public static final FieldDescriptor pathField = new FieldDescriptor("B09BE5A2A9F5CFF9A8B7114658089CC7", (byte) 11, (short) 3, CipherConfig.getInstance());
  public static final FieldDescriptor urlField = new FieldDescriptor("1238219A396495ED64086DBA3F3CAAFE", (byte) 11, (short) 4, CipherConfig.getInstance());
  public static final FieldDescriptor tokenField = new FieldDescriptor("A91F811F78CA6552B604B1753A1CFDB0", (byte) 11, (short) 5, CipherConfig.getInstance());
  public static final FieldDescriptor detailField = new FieldDescriptor("F8616D0358001D92A7E72E79D1428C50", (byte) 11, (short) 6, CipherConfig.getInstance());
  public static final FieldDescriptor authorField = new FieldDescriptor("7E07191A93A05EEB8052434012FD5256", (byte) 11, (short) 7, CipherConfig.getInstance());
  private String title;
  private String subtitle;
  private String path;
  private String url;
  private String token;
  private String detail;
  private String author;
  // Latency in ms, 0 while not measured.
  private int latency;

  /**
   * Empty entry for read or fromJson to fill. JsonUtils.fromJson creates it through this
   * no-argument constructor.
   */
  public ItemSummary() {
  }

  /**
   * Null strings are kept and later left out.
   */
  public ItemSummary(String title, String subtitle, String path, String url, String token, String detail, String author) {
    this();
    this.title = title;
    this.subtitle = subtitle;
    this.path = path;
    this.url = url;
    this.token = token;
    this.detail = detail;
    this.author = author;
  }

  public boolean hasTitle() {
    return title != null;
  }

  public boolean hasSubtitle() {
    return subtitle != null;
  }

  public boolean hasPath() {
    return path != null;
  }

  public boolean hasUrl() {
    return url != null;
  }

  public boolean hasToken() {
    return token != null;
  }

  public boolean hasDetail() {
    return detail != null;
  }

  public boolean hasAuthor() {
    return author != null;
  }

  /**
   * The flag URL travels in field 1 (title). No other getter returns that field.
   */
  public String getFlagUrl() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getPath() {
    return path;
  }

  public String getUrl() {
    return url;
  }

  public String getToken() {
    return token;
  }

  public String getDetail() {
    return detail;
  }

  public String getAuthor() {
    return author;
  }

  /**
   * The shown name, under which MainActivity titles the connection.
   */
  public String getName() {
    // Returns the same value as getSubtitle.
    return subtitle;
  }

  /**
   * Returns 0 until setLatency is called. Fields start at 0, and neither read nor fromJson touches
   * latency.
   */
  public int getLatency() {
    return latency;
  }

  /**
   * The only place latency changes. A later read or fromJson leaves it as set.
   */
  public void setLatency(int latency) {
    this.latency = latency;
  }

  public void validate() {
  }

  @Override
  public void write(Protocol OProtocol) throws ProtocolException {
    validate();
    OProtocol.writeStructBegin(structDesc);
    // Each field is written only when non-null. An entry built with the no-argument constructor
    // therefore writes just the stop marker.
    if(title != null) {
      OProtocol.writeFieldBegin(titleField);
      OProtocol.writeString(title);
      OProtocol.writeFieldEnd();
    }
    if(subtitle != null) {
      OProtocol.writeFieldBegin(subtitleField);
      OProtocol.writeString(subtitle);
      OProtocol.writeFieldEnd();
    }
    if(path != null) {
      OProtocol.writeFieldBegin(pathField);
      OProtocol.writeString(path);
      OProtocol.writeFieldEnd();
    }
    if(url != null) {
      OProtocol.writeFieldBegin(urlField);
      OProtocol.writeString(url);
      OProtocol.writeFieldEnd();
    }
    if(token != null) {
      OProtocol.writeFieldBegin(tokenField);
      OProtocol.writeString(token);
      OProtocol.writeFieldEnd();
    }
    if(detail != null) {
      OProtocol.writeFieldBegin(detailField);
      OProtocol.writeString(detail);
      OProtocol.writeFieldEnd();
    }
    if(author != null) {
      OProtocol.writeFieldBegin(authorField);
      OProtocol.writeString(author);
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
        // The loop ends at the first field of type 0, which write emits through writeFieldStop.
        FieldDescriptor field = IProtocol.readFieldBegin();
        if(field.type == 0) { 
            break;
        }
        // A case takes its id only with type 11 and skips anything else without changing the
        // field. Example: field 4 arriving as type 8 is skipped and url keeps its previous value.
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
              subtitle = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 3: {
            if (field.type == 11) {
              path = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 4: {
            if (field.type == 11) {
              url = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 5: {
            if (field.type == 11) {
              token = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 6: {
            if (field.type == 11) {
              detail = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          case 7: {
            if (field.type == 11) {
              author = IProtocol.readString();
            } else { 
              ProtocolUtil.skip(IProtocol, field.type); 
            }
          }
          break;
          // Ids outside 1 to 7 are skipped, so data carrying extra fields still reads.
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
      // A null field gets no key at all, so the JSON never holds a JSON null. An entry with only
      // subtitle set yields a one-key object.
      if (title != null) {
         json.put(titleField.getName(), title);
      }
      if (subtitle != null) {
         json.put(subtitleField.getName(), subtitle);
      }
      if (path != null) {
         json.put(pathField.getName(), path);
      }
      if (url != null) {
         json.put(urlField.getName(), url);
      }
      if (token != null) {
         json.put(tokenField.getName(), token);
      }
      if (detail != null) {
         json.put(detailField.getName(), detail);
      }
      if (author != null) {
         json.put(authorField.getName(), author);
      }
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public void fromJson(JSONObject json) throws ProtocolException {
    validate();
    try {
      // Only keys that are present change a field, so a partial object merges into the existing
      // values. A non-string value is stored as its text.
      if (json.has(titleField.getName())) {
        title = json.optString(titleField.getName());
      }
      if (json.has(subtitleField.getName())) {
        subtitle = json.optString(subtitleField.getName());
      }
      if (json.has(pathField.getName())) {
        path = json.optString(pathField.getName());
      }
      if (json.has(urlField.getName())) {
        url = json.optString(urlField.getName());
      }
      if (json.has(tokenField.getName())) {
        token = json.optString(tokenField.getName());
      }
      if (json.has(detailField.getName())) {
        detail = json.optString(detailField.getName());
      }
      if (json.has(authorField.getName())) {
        author = json.optString(authorField.getName());
      }
    } catch (Exception e) {
      // Every failure is wrapped in ProtocolException, so callers handle a single exception type.
      throw new ProtocolException(e);
    }
  }

  @Override
  public boolean equals(Object other) {
    return (other != null && other instanceof ItemSummary) ? matches((ItemSummary) other) : false;
  }

  /**
   * Each string must be null on both sides or equal on both. Example: the same subtitle with a
   * null detail here and "x" there gives false.
   */
  public boolean matches(ItemSummary other) {
    if (other == null) {
      return false;
    }
    boolean thisHasTitle = this.hasTitle();
    boolean otherHasTitle = other.hasTitle();
    if ((thisHasTitle || otherHasTitle) && !(thisHasTitle && otherHasTitle && this.title.equals(other.title))) {
      return false;
    }
    boolean thisHasSubtitle = this.hasSubtitle();
    boolean otherHasSubtitle = other.hasSubtitle();
    if ((thisHasSubtitle || otherHasSubtitle) && !(thisHasSubtitle && otherHasSubtitle && this.subtitle.equals(other.subtitle))) {
      return false;
    }
    boolean thisHasPath = this.hasPath();
    boolean otherHasPath = other.hasPath();
    if ((thisHasPath || otherHasPath) && !(thisHasPath && otherHasPath && this.path.equals(other.path))) {
      return false;
    }
    boolean thisHasUrl = this.hasUrl();
    boolean otherHasUrl = other.hasUrl();
    if ((thisHasUrl || otherHasUrl) && !(thisHasUrl && otherHasUrl && this.url.equals(other.url))) {
      return false;
    }
    boolean thisHasToken = this.hasToken();
    boolean otherHasToken = other.hasToken();
    if ((thisHasToken || otherHasToken) && !(thisHasToken && otherHasToken && this.token.equals(other.token))) {
      return false;
    }
    boolean thisHasDetail = this.hasDetail();
    boolean otherHasDetail = other.hasDetail();
    if ((thisHasDetail || otherHasDetail) && !(thisHasDetail && otherHasDetail && this.detail.equals(other.detail))) {
      return false;
    }
    boolean thisHasAuthor = this.hasAuthor();
    boolean otherHasAuthor = other.hasAuthor();
    if ((thisHasAuthor || otherHasAuthor) && !(thisHasAuthor && otherHasAuthor && this.author.equals(other.author))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // A constant 0 keeps equal entries on equal hashes, which is needed because matches ignores
    // latency. Hash-based collections then place every entry in one bucket.
    return 0;
  }
}
