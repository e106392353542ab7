/*
 * Block whose populate sets type 0 and a zero-length value.
 */
package net.ixvevel;

public final class EmptyBlock extends Block {
    @Override
    public void populate() {
        type = 0;
        value = new byte[0];
    }
}
