/*
 * Field carrying a string encoded as UTF-8, with type 1.
 */
package net.ixvevel;

import java.io.UnsupportedEncodingException;

public final class StringField extends Field {
    public final String text;

    public StringField(String text) {
        this.text = text;
    }

    @Override
    public void populate() throws UnsupportedEncodingException {
        type = 1;
        value = text.getBytes("UTF-8");
        // Only the low eight bits are kept, so a 300-byte text records length 44.
        length = (byte) (value.length & 0xFF);
    }
}
