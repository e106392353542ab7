/*
 * Holds mutable public static integers and integer arrays that callers read to look up ids and
 * positions within those arrays. No method is declared, so the only behavior is field setup when
 * the class first loads. The scalar fields act as positions and the arrays as id lists, and a
 * position is only meaningful against an array long enough to contain it. Every array lists its
 * ids in strictly ascending order with no repeats. No field is final, so any code can reassign a
 * scalar or replace an array at run time.
 */
package app.resources;

/** Attribute indexes and attribute id arrays used when reading styled attributes. */
public abstract class AttrConstants {
    /**
     * The scalars are named by sequence only, so which array each one indexes is not recorded
     * here. Their values range from 0 to 124, and a value n must stay below the length of the
     * array it is used with: for example, 9 is valid for any array of ten or more ids.
     */
    public static int intValue001 = 9;
    public static int intValue002 = 13;
    public static int intValue003 = 8;
    public static int intValue004 = 121;
    public static int intValue005 = 11;
    public static int intValue006 = 21;
    public static int intValue007 = 19;
    /**
     * This repeats the value 9 of intValue001. Many scalars share values, so two fields with the
     * same number may still point into different arrays.
     */
    public static int intValue008 = 9;
    public static int intValue009 = 10;
    public static int intValue010 = 118;
    public static int intValue011 = 18;
    public static int intValue012 = 14;
    /**
     * With no initializer, Java sets this field to 0, which selects the first id of whichever
     * array it is used with. The same holds for every other scalar declared without a value.
     */
    public static int intValue013;
    public static int intValue014 = 2;
    public static int intValue015 = 11;
    public static int intValue016 = 7;
    public static int intValue017 = 115;
    public static int intValue018 = 20;
    public static int intValue019 = 5;
    public static int intValue020 = 10;
    public static int intValue021 = 5;
    public static int intValue022 = 1;
    public static int intValue023 = 3;
    public static int intValue024 = 3;
    public static int intValue025 = 16;
    public static int intValue026;
    public static int intValue027 = 3;
    public static int intValue028 = 13;
    public static int intValue029 = 123;
    public static int intValue030 = 5;
    public static int intValue031;
    public static int intValue032;
    public static int intValue033 = 1;
    public static int intValue034 = 4;
    public static int intValue035;
    public static int intValue036 = 14;
    public static int intValue037 = 2;
    public static int intValue038 = 1;
    public static int intValue039 = 8;
    public static int intValue040 = 2;
    /**
     * 114 belongs to the run of values 114 through 124 spread across this class. Only
     * attrArray015, with 125 ids, is long enough to hold them, since the next longest array has
     * 30.
     */
    public static int intValue041 = 114;
    public static int intValue042 = 5;
    public static int intValue043 = 2;
    public static int intValue044 = 2;
    public static int intValue045 = 2;
    public static int intValue046 = 119;
    public static int intValue047 = 12;
    public static int intValue048 = 12;
    public static int intValue049 = 1;
    public static int intValue050 = 10;
    public static int intValue051 = 25;
    public static int intValue052 = 4;
    public static int intValue053 = 15;
    public static int intValue054 = 15;
    public static int intValue055 = 14;
    public static int intValue056 = 7;
    public static int intValue057 = 4;
    public static int intValue058 = 1;
    public static int intValue059 = 1;
    public static int intValue060 = 21;
    public static int intValue061 = 2;
    public static int intValue062 = 12;
    public static int intValue063 = 26;
    public static int intValue064 = 117;
    public static int intValue065 = 4;
    public static int intValue066 = 2;
    public static int intValue067 = 9;
    public static int intValue068 = 15;
    public static int intValue069 = 3;
    public static int intValue070 = 8;
    public static int intValue071 = 2;
    public static int intValue072;
    public static int intValue073 = 2;
    public static int intValue074 = 6;
    public static int intValue075;
    public static int intValue076 = 1;
    public static int intValue077 = 27;
    public static int intValue078 = 3;
    public static int intValue079 = 6;
    public static int intValue080 = 4;
    public static int intValue081 = 4;
    public static int intValue082 = 122;
    public static int intValue083 = 1;
    public static int intValue084 = 13;
    public static int intValue085 = 26;
    public static int intValue086 = 1;
    public static int intValue087 = 23;
    public static int intValue088 = 10;
    public static int intValue089 = 5;
    public static int intValue090 = 9;
    public static int intValue091 = 4;
    public static int intValue092 = 4;
    public static int intValue093 = 7;
    public static int intValue094 = 7;
    public static int intValue095 = 25;
    public static int intValue096 = 12;
    public static int intValue097 = 2;
    public static int intValue098;
    public static int intValue099 = 8;
    public static int intValue100 = 3;
    public static int intValue101 = 120;
    public static int intValue102 = 13;
    public static int intValue103 = 3;
    public static int intValue104 = 6;
    public static int intValue105 = 11;
    public static int intValue106 = 13;
    public static int intValue107;
    public static int intValue108 = 4;
    public static int intValue109 = 8;
    public static int intValue110 = 3;
    public static int intValue111 = 1;
    public static int intValue112 = 11;
    public static int intValue113 = 12;
    public static int intValue114 = 14;
    public static int intValue115 = 17;
    public static int intValue116 = 1;
    public static int intValue117;
    public static int intValue118;
    public static int intValue119 = 3;
    public static int intValue120 = 15;
    public static int intValue121 = 15;
    public static int intValue122;
    public static int intValue123 = 28;
    public static int intValue124 = 17;
    public static int intValue125 = 17;
    public static int intValue126 = 22;
    public static int intValue127 = 10;
    public static int intValue128;
    /**
     * 29 is the largest value below 84. attrArray001 holds 29 ids (indexes 0 to 28), so 29 fits
     * only attrArray039, which has 30 ids, or attrArray015.
     */
    public static int intValue129 = 29;
    public static int intValue130 = 22;
    public static int intValue131 = 20;
    public static int intValue132 = 3;
    public static int intValue133 = 2;
    public static int intValue134 = 12;
    public static int intValue135 = 3;
    public static int intValue136 = 1;
    public static int intValue137 = 3;
    public static int intValue138 = 6;
    public static int intValue139 = 4;
    public static int intValue140 = 13;
    public static int intValue141 = 7;
    public static int intValue142 = 9;
    public static int intValue143 = 4;
    public static int intValue144 = 1;
    public static int intValue145 = 1;
    public static int intValue146 = 5;
    public static int intValue147;
    public static int intValue148;
    public static int intValue149;
    public static int intValue150 = 7;
    public static int intValue151 = 18;
    public static int intValue152;
    public static int intValue153 = 13;
    public static int intValue154 = 6;
    public static int intValue155 = 1;
    public static int intValue156 = 2;
    public static int intValue157 = 1;
    public static int intValue158 = 5;
    public static int intValue159 = 2;
    public static int intValue160 = 14;
    public static int intValue161 = 16;
    public static int intValue162 = 10;
    public static int intValue163 = 1;
    public static int intValue164 = 3;
    public static int intValue165;
    public static int intValue166 = 7;
    public static int intValue167 = 12;
    public static int intValue168 = 1;
    public static int intValue169 = 1;
    public static int intValue170 = 17;
    public static int intValue171 = 116;
    public static int intValue172;
    public static int intValue173 = 9;
    public static int intValue174 = 8;
    public static int intValue175 = 24;
    public static int intValue176 = 27;
    public static int intValue177 = 16;
    public static int intValue178 = 5;
    public static int intValue179 = 3;
    public static int intValue180;
    /**
     * 124 is the largest value here and the last valid position in attrArray015, whose 125 ids
     * span indexes 0 to 124. Inserting an id into that array anywhere but the end would move every
     * later id, so the scalars pointing past the insertion would no longer match.
     */
    public static int intValue181 = 124;
    public static int intValue182 = 14;
    public static int intValue183;
    public static int intValue184 = 20;
    public static int intValue185 = 22;
    public static int intValue186 = 11;
    public static int intValue187;
    public static int intValue188 = 3;
    public static int intValue189 = 2;
    public static int intValue190 = 11;
    public static int intValue191;
    public static int intValue192 = 5;
    public static int intValue193 = 10;
    public static int intValue194 = 6;
    public static int intValue195 = 5;
    public static int intValue196;
    public static int intValue197 = 7;
    public static int intValue198 = 1;
    public static int intValue199 = 2;
    /**
     * 84 exceeds the length of every array except attrArray015, so it can only point into that
     * array.
     */
    public static int intValue200 = 84;
    public static int intValue201;
    public static int intValue202 = 4;
    public static int intValue203 = 3;
    public static int intValue204 = 2;
    public static int intValue205 = 18;
    public static int intValue206 = 1;
    public static int intValue207 = 5;
    public static int intValue208 = 5;
    public static int intValue209 = 6;
    public static int intValue210 = 3;
    public static int intValue211 = 19;
    public static int intValue212 = 4;
    public static int intValue213 = 7;
    public static int intValue214;
    public static int intValue215 = 28;
    public static int intValue216 = 2;
    public static int intValue217 = 6;
    public static int intValue218 = 2;
    public static int intValue219 = 8;
    /**
     * The ids are in strictly ascending order, as in every array below. New ids are best appended
     * at the end, because the scalars refer to positions and an insertion anywhere else moves
     * later entries.
     */
    public static int[] attrArray001 = {2130903098, 2130903105, 2130903106, 2130903239, 2130903240, 2130903241,
            2130903242, 2130903243, 2130903244, 2130903280, 2130903296, 2130903297, 2130903321, 2130903407, 2130903413,
            2130903419, 2130903420, 2130903423, 2130903433, 2130903447, 2130903554, 2130903610, 2130903653, 2130903660,
            2130903661, 2130903735, 2130903738, 2130903825, 2130903835};
    /**
     * This single-element array shares its one id with the first slot of attrArray025. The two are
     * separate array objects, so writing an element of one leaves the other unchanged.
     */
    public static int[] attrArray002 = {16842931};
    public static int[] attrArray003 = {16843071};
    /**
     * This array has zero length, so every index, including the default 0, is out of range.
     * Reading it by position throws ArrayIndexOutOfBoundsException.
     */
    public static int[] attrArray004 = new int[0];
    public static int[] attrArray005 = {2130903098, 2130903105, 2130903204, 2130903407, 2130903738, 2130903835};
    public static int[] attrArray006 = {2130903340, 2130903434};
    public static int[] attrArray007 = {16842994, 2130903152, 2130903153, 2130903543, 2130903544, 2130903607,
            2130903699, 2130903701};
    public static int[] attrArray008 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] attrArray009 = {16842960, 16843161};
    public static int[] attrArray010 = {16843161, 16843849, 16843850, 16843851};
    public static int[] attrArray011 = {16843033, 2130903714, 2130903823, 2130903824};
    public static int[] attrArray012 = {16843074, 2130903820, 2130903821, 2130903822};
    public static int[] attrArray013 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] attrArray014 = {16842804, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096,
            2130903305, 2130903306, 2130903307, 2130903308, 2130903310, 2130903311, 2130903312, 2130903313, 2130903363,
            2130903385, 2130903393, 2130903468, 2130903537, 2130903778, 2130903806};
    /**
     * This is the longest array, with 125 ids. Because of the ascending order, the ids smaller
     * than 2130903040 come first. The large scalar values 84 and 114 to 124 can only refer to this
     * array.
     */
    public static int[] attrArray015 = {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043,
            2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052,
            2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062,
            2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903074,
            2130903075, 2130903076, 2130903077, 2130903078, 2130903091, 2130903128, 2130903145, 2130903146, 2130903147,
            2130903148, 2130903149, 2130903154, 2130903155, 2130903167, 2130903174, 2130903210, 2130903211, 2130903212,
            2130903213, 2130903214, 2130903215, 2130903216, 2130903223, 2130903224, 2130903230, 2130903252, 2130903293,
            2130903294, 2130903295, 2130903298, 2130903300, 2130903315, 2130903316, 2130903318, 2130903319, 2130903320,
            2130903419, 2130903432, 2130903539, 2130903540, 2130903541, 2130903542, 2130903545, 2130903546, 2130903547,
            2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903630, 2130903631, 2130903632,
            2130903652, 2130903654, 2130903664, 2130903666, 2130903667, 2130903668, 2130903684, 2130903685, 2130903686,
            2130903687, 2130903711, 2130903712, 2130903745, 2130903789, 2130903791, 2130903792, 2130903793, 2130903795,
            2130903796, 2130903797, 2130903798, 2130903801, 2130903802, 2130903837, 2130903838, 2130903839, 2130903840,
            2130903866, 2130903875, 2130903876, 2130903877, 2130903878, 2130903879, 2130903880, 2130903881, 2130903882,
            2130903883, 2130903884};
    public static int[] attrArray016 = {2130903079};
    public static int[] attrArray017 = {16843173, 16843551, 2130903080};
    public static int[] attrArray018 = {16843015, 2130903150, 2130903156, 2130903157};
    public static int[] attrArray019 = {2130903088, 2130903089, 2130903112, 2130903209, 2130903309, 2130903398,
            2130903710, 2130903810};
    public static int[] attrArray020 = {2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391};
    /**
     * This array has the same ascending layout as the others, written one id per line. Its ten ids
     * take indexes 0 to 9.
     */
    public static int[] attrArray021 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903384,
            2130903392,
            2130903393,
            2130903394,
            2130903861
    };
    public static int[] attrArray022 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Its first id also opens attrArray017, so index 0 picks the same id in both arrays. Index 1
     * differs between them.
     */
    public static int[] attrArray023 = {16843173, 16844052};
    public static int[] attrArray024 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903297, 2130903299,
            2130903587, 2130903695};
    public static int[] attrArray025 = {16842931, 16842996, 16842997, 16843137};
    public static int[] attrArray026 = {16843436, 16843437};
    public static int[] attrArray027 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] attrArray028 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073,
            2130903081, 2130903238, 2130903429, 2130903430, 2130903614, 2130903694, 2130903842};
    public static int[] attrArray029 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130903658, 2130903733};
    public static int[] attrArray030 = {16843126, 16843465, 2130903621};
    public static int[] attrArray031 = {2130903722};
    public static int[] attrArray032 = {2130903623, 2130903629};
    public static int[] attrArray033 = {16842970, 16843039, 16843296, 16843364, 2130903197, 2130903231,
            2130903288, 2130903403, 2130903431, 2130903469, 2130903662, 2130903663, 2130903682, 2130903683, 2130903734,
            2130903742, 2130903868};
    public static int[] attrArray034 = {16842930, 16843126, 16843131, 16843362, 2130903653};
    /**
     * This array holds the same six ids in the same order as attrArray008 but is a distinct
     * object. A position valid for one is therefore valid for the other, while writes stay
     * separate.
     */
    public static int[] attrArray035 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * This one-element array's only id is also the first of attrArray010 and the second of
     * attrArray009. Only index 0 is valid here.
     */
    public static int[] attrArray036 = {16843161};
    public static int[] attrArray037 = {16843044, 16843045, 16843074, 2130903698, 2130903713, 2130903743,
            2130903744, 2130903746, 2130903814, 2130903815, 2130903816, 2130903846, 2130903851, 2130903852};
    /**
     * It ends with the same four ids that attrArray014 holds at indexes 15, 16, 19 and 20:
     * 2130903385, 2130903393, 2130903778 and 2130903806. Here they sit at indexes 12 to 15, so a
     * position taken from one array does not carry over to the other.
     */
    public static int[] attrArray038 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130903385, 2130903393, 2130903778, 2130903806};
    /**
     * With 30 ids, this is the second longest array, so values up to 29 are valid against it.
     */
    public static int[] attrArray039 = {16842927, 16843072, 2130903151, 2130903205, 2130903206, 2130903239,
            2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903554, 2130903555, 2130903579, 2130903588,
            2130903608, 2130903609, 2130903653, 2130903735, 2130903736, 2130903737, 2130903825, 2130903827, 2130903828,
            2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834};
    public static int[] attrArray040 = {16842752, 16842970, 2130903625, 2130903628, 2130903808};
    public static int[] attrArray041 = {16842964, 2130903107, 2130903108};
    /**
     * Its first id also appears first in attrArray009 and third in attrArray027 and attrArray028.
     * The same id can therefore sit at different positions in different arrays, and a position
     * from one array cannot be reused with another.
     */
    public static int[] attrArray042 = {16842960, 16842994, 16842995};
}
