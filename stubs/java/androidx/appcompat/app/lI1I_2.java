package androidx.appcompat.app;

/**
 * Stands in for a decompiler leftover the code calls as lI1I_2.OOO〇o0〇0o(obj) where a lost body
 * stood (PayDemoActivity, UserVcodeActivity, ...). No androidx release has it; it takes the object
 * and does nothing with it.
 */
public final class lI1I_2 {
    public static void OOO〇o0〇0o(Object obj) {
    }
}
