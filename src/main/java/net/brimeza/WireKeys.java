/*
 * Gathers string constants, each taken from the getName() of a FieldDescriptor built with type
 * code 11, field id 0 and a fresh FieldIds.get() value. Only the name is kept, and the descriptor
 * itself is dropped. All forty-five fields are initialized in declaration order when the class is
 * first initialized, so the FieldIds.get() calls happen in that order. Some constructors reuse a
 * first argument that also appears in the struct classes, while others repeat one within this
 * class.
 */
package net.brimeza;

/**
 * Holds only static final String fields, so they can be read without creating an instance.
 */
public class WireKeys {
	/**
	 * Neither Checkpoint.read nor ItemList2.read has a case for id 0, so these descriptors serve
	 * only to supply names.
	 */
	public static final String wireKey1 = new FieldDescriptor("07E86640D56D802208D97C3EAA938F34", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey2 = new FieldDescriptor("8FA53123B5DD5AD762A7E1AE01DDE51E", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey3 = new FieldDescriptor("18799963951223191C40683FA57CFFBB", (byte) 11, (short) 0, FieldIds.get()).getName();
	/**
	 * Built from the same first argument as Checkpoint.timeField, but with type code 11 instead of
	 * 10 and id 0 instead of 3.
	 */
	public static final String wireKey4 = new FieldDescriptor("0E70DE63DD91EADD76AE3A85A75C9800", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey5 = new FieldDescriptor("33F8DE263D9708C84E4476FFB8D6BEFB", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey6 = new FieldDescriptor("2054D12EDD7862E8477AC7696FF3F32C", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey7 = new FieldDescriptor("8F3EA5C7DE1E4284471FE7CE46641F2A", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey8 = new FieldDescriptor("128E7F6A0780CA76364CF713CA42467A11E07D0C9B15599A82054BE6FDB1DC10", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey9 = new FieldDescriptor("4608803A9786598661410AAB49986C0E151B0F529E317CF97F1425E353502A6C", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey10 = new FieldDescriptor("448A3F626EC9826AD6C198874342A4F86DC9B355636C3C5A8BCA8C3F9AA89B4CB98D2BF41A9595EECC9386196AAF92A5", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey11 = new FieldDescriptor("25EEA317F99FC236EF316F40ECF8AAB7B0B0FF99ECE224CA596EA43D56571E5B", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey12 = new FieldDescriptor("B374933D7F3091B8960E5BB3486F514F1231BEA9479B309B333959BE76BE64BA", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey13 = new FieldDescriptor("7934D1A8F2CB3B1D6E3263DA5A91AA8C", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey14 = new FieldDescriptor("A5E15F2D785C769ABEA821AD92909F5D", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey15 = new FieldDescriptor("36CA4330D5EFCE36B37F4399C3F576A4BC90607FC0CE7DBAB6F47783078708C1", (byte) 11, (short) 0, FieldIds.get()).getName();
	/**
	 * wireKey16, wireKey18 and wireKey19 share their first 32 characters and differ only after
	 * them.
	 */
	public static final String wireKey16 = new FieldDescriptor("E880983591020A08A9DED63A7245330C45805C72C4DCC68BE962033A31A191ED", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey17 = new FieldDescriptor("C736C3BF631790ADCB3D026C0420BB0B7C9338AE71671BE9984B7FBF24CF5406D23D434598290A95EB47ED415265CFEF", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey18 = new FieldDescriptor("E880983591020A08A9DED63A7245330CA4A1D66928DFA20A0AC5A76E0682D244", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey19 = new FieldDescriptor("E880983591020A08A9DED63A7245330C0F4D98C7B148B43752BBEC14D2C0FF99", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey20 = new FieldDescriptor("C1322B19DC144D02175EEA0B0C533E8F97C0D288B24A30F5249D8E5161598ADD", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey21 = new FieldDescriptor("1EC6E859C98575DA8B953187AF097507AFC203FCF4AD8557F498B64B0D7DCB0B", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey22 = new FieldDescriptor("049EFAA12653754C43EEA3DE12B6FD9D23612F40C0D25E31FC02F984CDC5951C", (byte) 11, (short) 0, FieldIds.get()).getName();
	/**
	 * wireKey23 and wireKey24 likewise share a leading run of characters before they diverge.
	 */
	public static final String wireKey23 = new FieldDescriptor("2F9ABAAE185B023A0D2AB1C1E5F57906965F7746B10D80D37F74E4D5F86F5921", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey24 = new FieldDescriptor("2F9ABAAE185B023A0D2AB1C1E5F579064E034C47B93DBB4CEE7D29BC7B3358E4", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey25 = new FieldDescriptor("DC70C6555006DA582FDE79CCA4D6085B69A48DC1A1B7B72376C40B3B1020EF911C77B2E3C1996EE7ED7F47E0CD7ADEDD", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey26 = new FieldDescriptor("81598F19D8146F15D496CC3DD8A16F5A", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey27 = new FieldDescriptor("50D44AE1959D65D1BEBDAB398036D71A", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey28 = new FieldDescriptor("89A86DC0A66613584C2319914EAFBB18", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey29 = new FieldDescriptor("4962A66F2C04C2BF1884EB6896B79164", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey30 = new FieldDescriptor("83E74F0F6685D3A39F1E12AB9DF24099", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey31 = new FieldDescriptor("893FF3305078BCEC79EBDC7F936BB4B4", (byte) 11, (short) 0, FieldIds.get()).getName();
	/**
	 * Built from the same first argument as ItemList2.itemsField, here with type code 11 instead
	 * of 15.
	 */
	public static final String wireKey32 = new FieldDescriptor("5196ED9D6E7A8ABBFBC73062FD534E2F", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey33 = new FieldDescriptor("2EF8F409F59429BBFCB5EFAFCFA6895C", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey34 = new FieldDescriptor("3FAD25DB02E0CD0CCF29786CF44C254C", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey35 = new FieldDescriptor("AD38EED121E0AE89FF3CEF23706F59DE", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey36 = new FieldDescriptor("4036E1950277F12CA923E758DB128986", (byte) 11, (short) 0, FieldIds.get()).getName();
	/**
	 * wireKey37 to wireKey39 share their opening characters, and wireKey38 and wireKey39 share a
	 * longer run before they differ.
	 */
	public static final String wireKey37 = new FieldDescriptor("B8E65E78B9EE48D05BFC6C0A001A54E83E20939B9C1AAA7A3755AD30FD4ADCD1C9E983A22DA0AFE338154C359128166B", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey38 = new FieldDescriptor("B8E65E78B9EE48D05BFC6C0A001A54E8D1F89135EF5AD2CF580FE68252023E4D6E691A08E20539D51323F0CF8BDA12DE", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey39 = new FieldDescriptor("B8E65E78B9EE48D05BFC6C0A001A54E8D1F89135EF5AD2CF580FE68252023E4D4A48A42DBA16261C9C6C17445B18BC6D", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey40 = new FieldDescriptor("800D35C62EC310FE207F1DB49596A531", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey41 = new FieldDescriptor("C18A58D6655103D0B4AB79F8C5E8722A", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey42 = new FieldDescriptor("07A629DBE9661384C7E0C72F3E23155C", (byte) 11, (short) 0, FieldIds.get()).getName();
	/**
	 * wireKey43 and wireKey44 are built from identical first arguments, yet each still makes its
	 * own FieldIds.get() call.
	 */
	public static final String wireKey43 = new FieldDescriptor("A984B5ADA4FFE3BB37615969048C9A1D", (byte) 11, (short) 0, FieldIds.get()).getName();
	public static final String wireKey44 = new FieldDescriptor("A984B5ADA4FFE3BB37615969048C9A1D", (byte) 11, (short) 0, FieldIds.get()).getName();
	/**
	 * As the last field declared, this makes the final FieldIds.get() call of this class's
	 * initialization.
	 */
	public static final String wireKey45 = new FieldDescriptor("630C0EF3F1A70A5EB4AA389B6D4B79BE75A447A5FE3E8FB4C643D1E7E8338761AEF576A628246B0D473FF06E81421A86", (byte) 11, (short) 0, FieldIds.get()).getName();
}
