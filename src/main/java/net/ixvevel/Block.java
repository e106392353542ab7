/*
 * Abstract base for a payload with a one-byte type and a byte-array value.
 */
package net.ixvevel;

public abstract class Block {
    public byte type;
    public byte[] value;

    public abstract void populate();
}
