/*
 * Abstract field with a type, a value and a one-byte length, all set by populate.
 */
package net.ixvevel;

import java.io.UnsupportedEncodingException;

public abstract class Field {
    public byte type;
    public byte[] value;
    public byte length;

    public abstract void populate() throws UnsupportedEncodingException;
}
