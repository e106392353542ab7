/*
 * Builds a message as one byte array in a fixed order: a version, two language characters, a date,
 * reserved bytes, the field's type, length and value, flags, more reserved bytes, the block's type
 * and value, and a checksum. create calls populate on the field and the block before reading their
 * public members, then passes the joined bytes to the RawPacket constructor.
 */
package net.ixvevel;

import codec.ByteCodec;
import codec.RawPacket;

import java.io.UnsupportedEncodingException;

public class MessagePacket extends RawPacket {
    public MessagePacket(byte[] original) {
        super(original);
    }

    public static MessagePacket create(String lang, long date, Field field, short flags, Block block) throws UnsupportedEncodingException {
        byte[] version = ByteCodec.encodeByte((byte) 1);
        assert version.length == 1;

        // Only the first two characters are used, and a string shorter than two characters throws
        // StringIndexOutOfBoundsException.
        byte[] lang_identifier = ByteCodec.encodeChars(lang.charAt(0), lang.charAt(1));
        assert lang_identifier.length == 2;

        byte[] date_bytes = ByteCodec.encodeLong(date);
        assert date_bytes.length == 8;

        byte[] reserved0 = ByteCodec.reservedShort();
        assert reserved0.length == 2;

        // Must run before type, length and value are read, since populate sets them.
        field.populate();

        byte[] field_type = ByteCodec.encodeByte(field.type);
        assert field_type.length == 1;

        byte[] field_length = ByteCodec.encodeByte(field.length);
        assert field_length.length == 1;

        byte[] field_value = field.value.clone();
        // The mask reads the signed length byte as 0 to 255, so (byte) 200 compares as 200, not
        // -56.
        assert field_value.length == (field.length & 0xFF);

        byte[] flags_bytes = ByteCodec.encodeShort(flags);
        assert flags_bytes.length == 2;

        byte[] reserved1 = ByteCodec.reservedShort();
        assert reserved1.length == 2;

        block.populate();

        byte[] block_type = ByteCodec.encodeByte(block.type);
        assert block_type.length == 1;

        byte[] block_value = block.value.clone();
        assert block_value.length == (block.type & 0xFF);

        byte[] checksum = ByteCodec.checksumBytes();
        assert checksum.length == 4;

        // By the asserted widths, the fixed parts add up to 24 bytes, plus the field and block
        // values.
        return new MessagePacket(ByteCodec.concat(version, lang_identifier, date_bytes, reserved0, field_type, field_length, field_value, flags_bytes, reserved1, block_type, block_value, checksum));
    }

    public static MessagePacket empty() {
        // Any exception from create is caught, and null is returned instead.
        try {
            return MessagePacket.create("", 0, new StringField(""), (short) 0, new EmptyBlock());
        } catch (Exception e) {
            return null;
        }
    }
}
