package syvalin;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class LayoutIds {
    /**
     * This uses the same 0xPPTTEEEE layout with type byte 0x0c, whose base 0x7f0c0000 is
     * 2131492864. Entry 0x0006 adds 6, which gives 2131492870.
     */
    public static int res7f0c0006=2131492870;
    public static int res7f0c0007=2131492871;
    /**
     * 0x20 is 32, so this value is 2131492896. The last four hex digits of each name equal the
     * value minus 2131492864.
     */
    public static int res7f0c0020=2131492896;
    public static int res7f0c0005=2131492869;
    public static int res7f0c003b=2131492923;
    public static int res7f0c0034=2131492916;
    public static int res7f0c0022=2131492898;
    /**
     * Entry 0x0000 is valid and maps to the base itself, 2131492864, so a zero entry does not mean
     * a missing value.
     */
    public static int res7f0c0000=2131492864;
    public static int res7f0c0004=2131492868;
    public static int res7f0c0031=2131492913;
    public static int res7f0c0040=2131492928;
    public static int res7f0c0033=2131492915;
    public static int res7f0c0048=2131492936;
    public static int res7f0c0046=2131492934;
    public static int res7f0c002c=2131492908;
    public static int res7f0c003e=2131492926;
    public static int res7f0c001f=2131492895;
    public static int res7f0c0008=2131492872;
    public static int res7f0c003c=2131492924;
    public static int res7f0c001a=2131492890;
    public static int res7f0c0035=2131492917;
    public static int res7f0c001d=2131492893;
    public static int res7f0c0010=2131492880;
    public static int res7f0c0003=2131492867;
    public static int res7f0c0041=2131492929;
    public static int res7f0c0032=2131492914;
    public static int res7f0c0027=2131492903;
    public static int res7f0c0030=2131492912;
    public static int res7f0c0042=2131492930;
    public static int res7f0c0009=2131492873;
    /**
     * 0x4c is 76, which gives 2131492940. Declaration order is unrelated to entry order, and
     * nothing here relies on it.
     */
    public static int res7f0c004c=2131492940;
    public static int res7f0c0017=2131492887;
    public static int res7f0c003f=2131492927;
    public static int res7f0c004a=2131492938;
    public static int res7f0c0011=2131492881;
    public static int res7f0c0047=2131492935;
    public static int res7f0c0001=2131492865;
    public static int res7f0c001c=2131492892;
    public static int res7f0c0014=2131492884;
    public static int res7f0c0024=2131492900;
    public static int res7f0c0002=2131492866;
    public static int res7f0c001e=2131492894;
    public static int res7f0c0037=2131492919;
    public static int res7f0c004d=2131492941;
    public static int res7f0c002d=2131492909;
    public static int res7f0c003d=2131492925;
    public static int res7f0c002f=2131492911;
    public static int res7f0c001b=2131492891;
    public static int res7f0c000f=2131492879;
    public static int res7f0c0012=2131492882;
    public static int res7f0c002e=2131492910;
    public static int res7f0c0049=2131492937;
    public static int res7f0c0023=2131492899;
    public static int res7f0c003a=2131492922;
    public static int res7f0c0045=2131492933;
    public static int res7f0c0021=2131492897;
    public static int res7f0c0036=2131492918;
    public static int res7f0c002b=2131492907;
    public static int res7f0c0038=2131492920;
    public static int res7f0c0039=2131492921;
    public static int res7f0c0043=2131492931;
}
