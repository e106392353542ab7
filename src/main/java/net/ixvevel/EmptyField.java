/*
 * Field whose populate sets type 2, an empty value and length zero.
 */
package net.ixvevel;

public final class EmptyField extends Field {
    @Override
    public void populate() {
        type = 2;
        value = new byte[0];
        length = 0x00;
    }
}
