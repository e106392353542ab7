/*
 * Holds a fixed table of integers: several hundred scalar int fields, each a small value from 0 to
 * 61, and a run of int arrays whose entries fall in two numeric bands, one around 16842xxx to
 * 16844xxx and one around 2130903xxx. Nothing here computes anything; each value comes from its
 * initializer, or is zero where a field has none, and the JVM assigns them all once, in
 * declaration order, when the class is first initialized. All members are public, static and
 * non-final, so they form one global state for all code loaded by the same class loader. Any
 * caller can overwrite a scalar, swap an array reference, or change an array element in place.
 */
package app.ui.styles;

/**
 * Marking the class abstract stops direct construction with new. The class declares no instance
 * members and only the implicit constructor, which matters only to a subclass. Every member is
 * therefore reached through the class name, for example StyleableIds.attr001, which reads 1 unless
 * some code has reassigned it.
 */
public abstract class StyleableIds {
   /**
    * Scalar values repeat freely across fields: attr001, attr009, attr018, attr033 and many more
    * all hold 1. A value read back cannot show which field it came from, so code that maps a
    * number back to a field name would find many matches.
    */
   public static int attr001 = 1;
   public static int attr002 = 15;
   public static int attr003 = 5;
   public static int attr004 = 16;
   public static int attr005 = 2;
   /**
    * None of these fields is final, so javac does not treat them as constant expressions. Each
    * read fetches the current value at run time rather than a copy inlined where it is used. Java
    * also rejects them as switch case labels, which need constants. Writes carry no visibility
    * guarantee between threads unless the callers add their own synchronization.
    */
   public static int findChildHolder = 39;
   /**
    * getGroupPosition (12), groupPosition (1) and setGroupPosition (31) are three separate int
    * fields. Nothing links their values, and changing one leaves the others as they are.
    */
   public static int getGroupPosition = 12;
   public static int attr006 = 7;
   public static int attr007 = 5;
   public static int attr008 = 6;
   public static int attr009 = 1;
   public static int attr010 = 9;
   public static int attr011 = 2;
   public static int attr012 = 55;
   public static int attr013 = 40;
   public static int attr014 = 3;
   public static int attr015 = 8;
   public static int getPlayer = 9;
   public static int attr016 = 15;
   /**
    * With no initializer, dialogHandler holds 0 until some code assigns it. The same is true of
    * attr027, attr032, childPosition, sentenceAdapter, timeText and every other bare declaration.
    * A read cannot tell a field that was never set from one set to 0.
    */
   public static int dialogHandler;
   public static int attr017 = 16;
   public static int attr018 = 1;
   public static int attr019 = 8;
   public static int attr020 = 2;
   /**
    * At 61, attr021 is the largest scalar in the class. styleable078 has 62 entries, so 61 is its
    * last valid index. Used as an index into styleable001, which has 29 entries and indices 0 to
    * 28, the same value would throw ArrayIndexOutOfBoundsException.
    */
   public static int attr021 = 61;
   public static int attr022 = 9;
   public static int attr023 = 27;
   public static int attr024 = 2;
   public static int attr025 = 49;
   public static int attr026 = 12;
   /**
    * Despite the is prefix, this is an int holding 11, not a boolean. Java will not accept it on
    * its own as an if or while condition, so callers must compare it as a number.
    */
   public static int isTranslationShown = 11;
   public static int attr027;
   public static int attr028 = 6;
   public static int attr029 = 47;
   public static int attr030 = 14;
   public static int audioScore = 7;
   public static int attr031 = 16;
   public static int modeSwitchLayout = 5;
   public static int attr032;
   public static int attr033 = 1;
   public static int attr034 = 3;
   public static int childPosition;
   public static int attr035 = 7;
   public static int attr036 = 3;
   public static int setPlaying = 23;
   public static int attr037 = 4;
   public static int attr038 = 9;
   public static int attr039 = 25;
   public static int attr040 = 43;
   public static int attr041 = 3;
   public static int attr042 = 5;
   public static int getLearnModeLayout = 14;
   public static int attr043 = 4;
   public static int attr044 = 46;
   public static int attr045 = 17;
   public static int attr046 = 1;
   public static int attr047 = 13;
   public static int attr048;
   public static int sentenceList = 5;
   public static int attr049 = 6;
   public static int attr050 = 6;
   public static int attr051 = 4;
   public static int hintText = 4;
   public static int sentenceAdapter;
   public static int timeText;
   public static int attr052 = 1;
   public static int attr053 = 14;
   public static int attr054 = 23;
   public static int attr055 = 19;
   public static int attr056 = 14;
   public static int attr057 = 44;
   public static int titleText = 7;
   public static int attr058 = 12;
   public static int attr059;
   public static int attr060 = 3;
   public static int attr061 = 11;
   public static int attr062 = 13;
   public static int attr063 = 5;
   public static int attr064 = 16;
   public static int attr065 = 2;
   public static int attr066 = 27;
   public static int attr067 = 39;
   public static int attr068 = 8;
   public static int attr069 = 5;
   /**
    * binding (5) and binding2 (13) are independent fields. Neither is computed from the other, and
    * reassigning one does not affect the other.
    */
   public static int binding = 5;
   public static int attr070 = 1;
   public static int attr071 = 2;
   public static int attr072 = 29;
   public static int attr073;
   public static int attr074;
   public static int attr075 = 12;
   public static int recordPlayer = 10;
   public static int attr076 = 4;
   public static int attr077 = 22;
   public static int attr078 = 1;
   public static int attr079 = 54;
   public static int attr080;
   public static int getBookId = 2;
   public static int attr081 = 10;
   public static int attr082 = 6;
   public static int attr083 = 4;
   public static int attr084 = 7;
   public static int attr085 = 6;
   public static int attr086 = 2;
   public static int attr087;
   public static int attr088 = 13;
   public static int attr089;
   public static int attr090 = 6;
   public static int attr091;
   public static int attr092 = 2;
   public static int attr093;
   public static int attr094 = 1;
   public static int attr095 = 2;
   public static int attr096 = 20;
   public static int attr097 = 31;
   public static int attr098 = 7;
   public static int attr099;
   public static int attr100;
   public static int attr101 = 3;
   public static int attr102 = 60;
   public static int attr103 = 8;
   public static int attr104 = 17;
   public static int attr105 = 4;
   public static int attr106 = 25;
   public static int attr107 = 30;
   public static int attr108 = 21;
   public static int attr109;
   public static int attr110;
   public static int attr111 = 15;
   public static int attr112 = 8;
   public static int wordLookup = 8;
   public static int setCurrentSentences = 22;
   public static int attr113 = 8;
   public static int attr114 = 5;
   public static int attr115 = 9;
   public static int attr116 = 8;
   /**
    * groupPosition holds 1, the same value as attr001 and attr018, so equality with any of them
    * says nothing about which field a value came from.
    */
   public static int groupPosition = 1;
   public static int attr118 = 1;
   public static int progressIcon = 9;
   public static int attr119;
   public static int attr120;
   public static int attr121 = 4;
   public static int attr122 = 14;
   public static int attr123 = 50;
   public static int attr124 = 2;
   public static int attr125 = 24;
   /**
    * This is the plain int 1. Nothing in this class attaches a unit, a timer or any behaviour to
    * it; whatever meaning it has depends on the code that reads it.
    */
   public static int tickIntervalMs = 1;
   public static int attr126;
   public static int attr127 = 18;
   public static int attr128;
   public static int attr129 = 4;
   public static int attr130 = 18;
   public static int currentSentences = 6;
   public static int attr131 = 6;
   public static int attr132 = 14;
   public static int attr133 = 3;
   public static int attr134 = 2;
   public static int attr135 = 10;
   public static int attr136 = 2;
   public static int attr137 = 1;
   public static int attr138 = 4;
   public static int attr139 = 13;
   public static int unitId = 4;
   public static int attr140 = 36;
   public static int attr141 = 10;
   public static int attr142 = 6;
   /**
    * playing is an int holding 2, not a flag. As with isTranslationShown, it has to be compared
    * numerically rather than used as a condition.
    */
   public static int playing = 2;
   public static int attr143 = 1;
   public static int setGroupPosition = 31;
   public static int attr144 = 9;
   public static int attr145 = 5;
   public static int attr146 = 14;
   public static int attr147 = 11;
   public static int binding2 = 13;
   public static int closeButton = 10;
   public static int attr148 = 34;
   public static int attr149 = 11;
   public static int attr150 = 4;
   public static int attr151 = 1;
   public static int attr152 = 5;
   public static int attr153 = 11;
   public static int attr154 = 6;
   public static int attr155 = 7;
   public static int attr156 = 1;
   public static int attr157 = 15;
   public static int attr158 = 29;
   public static int attr159 = 6;
   public static int attr160 = 2;
   public static int attr161 = 1;
   public static int attr162 = 3;
   public static int attr163;
   public static int getChildPosition = 11;
   public static int attr164 = 4;
   public static int attr165 = 56;
   public static int attr166 = 6;
   public static int attr167 = 14;
   public static int attr168 = 17;
   public static int attr169 = 1;
   public static int attr170 = 48;
   public static int attr171 = 1;
   public static int attr172 = 12;
   public static int translateButton = 9;
   public static int attr173 = 3;
   public static int attr174 = 4;
   public static int attr175 = 1;
   public static int attr176 = 15;
   public static int attr177 = 16;
   public static int attr178 = 16;
   public static int attr179 = 24;
   public static int attr180 = 7;
   /**
    * base has no initializer and so reads 0, the same as the other bare fields. It is not a
    * starting value for any other field; no initializer in this class refers to another member.
    */
   public static int base;
   public static int attr181 = 1;
   public static int attr182 = 17;
   public static int attr183 = 8;
   public static int attr184 = 37;
   public static int attr185 = 2;
   public static int sentenceListView = 6;
   public static int playButtonText = 3;
   public static int attr186 = 1;
   public static int attr187 = 8;
   public static int attr188 = 16;
   public static int attr189 = 19;
   public static int attr190;
   public static int attr191 = 7;
   public static int attr192 = 2;
   public static int attr193 = 8;
   public static int attr194 = 26;
   public static int attr195 = 12;
   public static int attr196 = 6;
   public static int attr197 = 12;
   public static int attr198 = 18;
   public static int attr199 = 1;
   public static int attr200 = 3;
   public static int attr201 = 10;
   public static int attr202 = 4;
   public static int attr203 = 3;
   public static int attr204 = 28;
   public static int attr205 = 5;
   public static int attr206 = 10;
   public static int attr207 = 6;
   public static int attr208 = 2;
   public static int attr209;
   public static int attr210 = 13;
   public static int attr211 = 19;
   public static int scoreAudio = 1;
   public static int attr212 = 9;
   public static int attr213 = 2;
   public static int attr214 = 11;
   public static int attr215 = 10;
   public static int attr216 = 34;
   public static int attr217 = 36;
   public static int attr218 = 11;
   public static int attr219 = 15;
   public static int attr220;
   public static int attr221 = 5;
   public static int attr222 = 8;
   public static int attr223 = 10;
   public static int attr224 = 3;
   public static int attr225 = 6;
   public static int attr226 = 35;
   public static int attr227 = 22;
   public static int attr228 = 5;
   public static int attr229;
   public static int attr230 = 2;
   public static int attr231 = 23;
   public static int attr232;
   public static int attr233 = 20;
   public static int attr234 = 1;
   public static int attr235 = 3;
   public static int attr236 = 32;
   public static int attr237 = 2;
   public static int attr238 = 5;
   public static int attr239;
   public static int attr240 = 58;
   public static int attr241 = 3;
   public static int attr242 = 3;
   public static int navigateButton = 11;
   public static int attr243 = 1;
   public static int attr244 = 33;
   public static int backButton = 3;
   public static int attr245;
   public static int attr246 = 2;
   public static int attr247 = 2;
   public static int attr248 = 11;
   public static int attr249;
   public static int attr250 = 3;
   public static int attr251 = 1;
   public static int attr252 = 7;
   public static int attr253 = 1;
   public static int attr254 = 20;
   public static int sentenceItems = 7;
   public static int attr255;
   /**
    * pageIndex (9), bookId (3) and getBookId (2) are separate literals with no computed link.
    * Renumbering one leaves the others untouched.
    */
   public static int pageIndex = 9;
   public static int bookId = 3;
   public static int attr256 = 3;
   public static int attr257 = 41;
   public static int attr258 = 7;
   public static int attr259 = 4;
   public static int attr260 = 5;
   public static int attr261 = 1;
   public static int attr262 = 57;
   public static int attr263 = 21;
   public static int attr264 = 26;
   public static int autoAdvance = 8;
   public static int attr265 = 6;
   public static int attr266 = 2;
   public static int attr267 = 28;
   public static int attr268 = 2;
   public static int attr269 = 9;
   public static int attr270 = 9;
   public static int attr271 = 6;
   public static int attr272;
   public static int attr273 = 15;
   public static int attr274 = 19;
   public static int attr275 = 35;
   public static int attr276 = 19;
   public static int attr277 = 2;
   public static int playRecording = 40;
   public static int attr278 = 1;
   public static int attr279 = 7;
   public static int attr280 = 2;
   /**
    * releaseResources is a bare int, so it stays 0 until assigned. Nothing in this class runs when
    * it is read or written.
    */
   public static int releaseResources;
   public static int playButton = 8;
   public static int attr281 = 3;
   public static int attr282 = 12;
   public static int attr283 = 1;
   public static int isReadingMode = 10;
   public static int attr284 = 10;
   public static int attr285 = 9;
   public static int attr286 = 7;
   public static int setReadingMode = 24;
   public static int attr287 = 38;
   public static int attr288 = 4;
   public static int attr289 = 5;
   public static int attr290 = 7;
   public static int attr291 = 59;
   public static int attr292 = 4;
   public static int attr293;
   public static int setChildPosition = 30;
   public static int attr294 = 17;
   public static int attr295 = 1;
   public static int attr296 = 42;
   public static int readingMode = 6;
   public static int attr297 = 20;
   public static int attr298 = 21;
   public static int attr299 = 7;
   public static int attr300 = 1;
   public static int attr301 = 1;
   public static int attr302 = 5;
   public static int attr303 = 7;
   public static int attr304 = 18;
   /**
    * AppConfig is a scalar int holding 4 and AppConfig2 is an int array. They are two unrelated
    * members of different types, and code written for one will not compile against the other.
    */
   public static int AppConfig = 4;
   public static int playRecordingFile = 32;
   public static int attr305 = 4;
   public static int attr306 = 20;
   public static int attr307 = 5;
   public static int attr308 = 9;
   public static int attr309 = 8;
   public static int currentPath = 2;
   public static int attr310;
   public static int attr311 = 9;
   public static int attr312 = 12;
   public static int attr313 = 51;
   public static int attr314 = 38;
   public static int attr315 = 16;
   public static int playSentenceAt = 33;
   public static int attr316 = 4;
   public static int uiHandler = 4;
   public static int attr317 = 1;
   public static int getSentenceList = 2;
   public static int attr318 = 15;
   public static int attr319 = 3;
   public static int attr320 = 8;
   public static int translationShown = 5;
   public static int attr321 = 13;
   public static int attr322 = 3;
   public static int attr323;
   /**
    * isMemberFlag holds 3. It is an int, not a boolean, so code must test it with a numeric
    * comparison.
    */
   public static int isMemberFlag = 3;
   public static int attr324 = 45;
   public static int attr325;
   public static int attr326 = 10;
   public static int attr327 = 18;
   /**
    * Arrays are created during class initialization, in declaration order, after the scalars above
    * them. styleable001 has 29 entries, all in the upper band and in increasing order. Because the
    * field is not final, reassigning it hands later readers a new array, while code that kept the
    * old reference goes on seeing the old contents.
    */
   public static int[] styleable001 = new int[]{2130903098, 2130903105, 2130903106, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903280, 2130903296, 2130903297, 2130903321, 2130903407, 2130903413, 2130903419, 2130903420, 2130903423, 2130903433, 2130903447, 2130903554, 2130903610, 2130903653, 2130903660, 2130903661, 2130903735, 2130903738, 2130903825, 2130903835};
   /**
    * styleable002 holds one value, 16842931. The same value is also the first entry of
    * styleable023 and of styleable037. Each array is its own object, so editing one leaves the
    * others unchanged.
    */
   public static int[] styleable002 = new int[]{16842931};
   public static int[] styleable003 = new int[]{16843071};
   /**
    * styleable004 is an empty array with length 0, not null. A loop over it runs zero times, and
    * reading any index, even 0, throws ArrayIndexOutOfBoundsException.
    */
   public static int[] styleable004 = new int[0];
   public static int[] styleable005 = new int[]{2130903098, 2130903105, 2130903204, 2130903407, 2130903738, 2130903835};
   public static int[] styleable006 = new int[]{2130903340, 2130903434};
   public static int[] styleable007 = new int[]{16842994, 2130903152, 2130903153, 2130903543, 2130903544, 2130903607, 2130903699, 2130903701};
   /**
    * styleable008 and styleable070 contain the same six values in the same order but are separate
    * objects. Comparing them with == gives false, while Arrays.equals gives true, and writing into
    * one does not change the other.
    */
   public static int[] styleable008 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static int[] styleable009 = new int[]{16842960, 16843161};
   public static int[] styleable010 = new int[]{16843161, 16843849, 16843850, 16843851};
   public static int[] styleable011 = new int[]{16842964, 16843919, 16844096, 2130903321, 2130903341, 2130903534, 2130903535, 2130903729};
   public static int[] styleable012 = new int[]{2130903723, 2130903724, 2130903726, 2130903727};
   public static int[] styleable013 = new int[]{2130903532, 2130903533};
   public static int[] styleable014 = new int[]{16843033, 2130903714, 2130903823, 2130903824};
   public static int[] styleable015 = new int[]{16843074, 2130903820, 2130903821, 2130903822};
   public static int[] styleable016 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   public static int[] styleable017 = new int[]{16842804, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096, 2130903305, 2130903306, 2130903307, 2130903308, 2130903310, 2130903311, 2130903312, 2130903313, 2130903363, 2130903385, 2130903393, 2130903468, 2130903537, 2130903778, 2130903806};
   /**
    * styleable018 is the longest array here. Its first two entries come from the lower band and
    * all the rest from the upper band, so code that assumes one band per array would misread it.
    */
   public static int[] styleable018 = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903091, 2130903128, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903154, 2130903155, 2130903167, 2130903174, 2130903210, 2130903211, 2130903212, 2130903213, 2130903214, 2130903215, 2130903216, 2130903223, 2130903224, 2130903230, 2130903252, 2130903293, 2130903294, 2130903295, 2130903298, 2130903300, 2130903315, 2130903316, 2130903318, 2130903319, 2130903320, 2130903419, 2130903432, 2130903539, 2130903540, 2130903541, 2130903542, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903630, 2130903631, 2130903632, 2130903652, 2130903654, 2130903664, 2130903666, 2130903667, 2130903668, 2130903684, 2130903685, 2130903686, 2130903687, 2130903711, 2130903712, 2130903745, 2130903789, 2130903791, 2130903792, 2130903793, 2130903795, 2130903796, 2130903797, 2130903798, 2130903801, 2130903802, 2130903837, 2130903838, 2130903839, 2130903840, 2130903866, 2130903875, 2130903876, 2130903877, 2130903878, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883, 2130903884};
   /**
    * AppConfig2 holds seven upper-band values. Like every array field, its contents can be changed
    * in place by any caller, and those changes are seen by every other reader of the same array.
    */
   public static int[] AppConfig2 = new int[]{2130903099, 2130903109, 2130903111, 2130903421, 2130903580, 2130903613, 2130903865};
   public static int[] unitName = new int[]{2130903107, 2130903321, 2130903351, 2130903352, 2130903353, 2130903354, 2130903355, 2130903414, 2130903624, 2130903626, 2130903627};
   public static int[] player = new int[]{2130903107, 2130903321, 2130903439, 2130903442, 2130903444, 2130903445, 2130903448, 2130903460, 2130903461, 2130903462, 2130903467, 2130903588};
   public static int[] learnModeButton = new int[]{16843840, 2130903107, 2130903118, 2130903119, 2130903120, 2130903121, 2130903122, 2130903124, 2130903125, 2130903126, 2130903399, 2130903689, 2130903692};
   public static int[] expandIcon = new int[]{2130903079};
   public static int[] lockIcon = new int[]{16843071, 16843072, 2130903158, 2130903159, 2130903160, 2130903162, 2130903163, 2130903164, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249};
   /**
    * messageHandler is an int array, not an object that handles messages. Its first six entries
    * are lower-band values and the remaining entries are upper-band values.
    */
   public static int[] messageHandler = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903170, 2130903171, 2130903172, 2130903173, 2130903175, 2130903176, 2130903177, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903190, 2130903191, 2130903192, 2130903194, 2130903197, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203, 2130903332, 2130903412, 2130903424, 2130903428, 2130903675, 2130903689, 2130903692, 2130903696, 2130903803, 2130903807};
   public static int[] playCurrentSentence = new int[]{2130903169, 2130903186, 2130903187, 2130903188, 2130903688, 2130903702, 2130903703};
   public static int[] styleable019 = new int[]{2130903207, 2130903208, 2130903250, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 2130903348, 2130903583, 2130903679, 2130903681, 2130903730, 2130903825, 2130903826, 2130903836};
   public static int[] styleable020 = new int[]{2130903476, 2130903477};
   public static int[] styleable021 = new int[]{16843173, 16843551, 2130903080};
   /**
    * common holds four entries: one lower-band value followed by three upper-band values. Its name
    * does not mean other arrays refer to it, because no initializer reads another member.
    */
   public static int[] common = new int[]{16843015, 2130903150, 2130903156, 2130903157};
   public static int[] styleable022 = new int[]{2130903464, 2130903728};
   public static int[] styleable023 = new int[]{16842931, 2130903473, 2130903474, 2130903475, 2130903520, 2130903529, 2130903530};
   public static int[] styleable024 = new int[]{2130903088, 2130903089, 2130903112, 2130903209, 2130903309, 2130903398, 2130903710, 2130903810};
   public static int[] styleable025 = new int[]{2130903321, 2130903349, 2130903412, 2130903696, 2130903700};
   public static int[] styleable026 = new int[]{2130903116, 2130903117};
   public static int[] styleable027 = new int[]{16842766, 2130903107, 2130903108, 2130903127, 2130903321, 2130903332, 2130903356, 2130903357, 2130903412, 2130903422, 2130903582, 2130903659, 2130903675, 2130903689, 2130903692, 2130903696, 2130903862};
   public static int[] styleable028 = new int[]{2130903116};
   public static int[] styleable029 = new int[]{2130903456, 2130903538};
   public static int[] styleable030 = new int[]{2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391};
   /**
    * styleable031 splits evenly, with five lower-band entries followed by five upper-band entries,
    * ten in all.
    */
   public static int[] styleable031 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903384, 2130903392, 2130903393, 2130903394, 2130903861};
   public static int[] styleable032 = new int[]{16843017, 16843264, 2130903395};
   public static int[] styleable033 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static int[] styleable034 = new int[]{16843173, 16844052};
   public static int[] styleable035 = new int[]{2130903624, 2130903626, 2130903627};
   public static int[] styleable036 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903297, 2130903299, 2130903587, 2130903695};
   public static int[] styleable037 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static int[] styleable038 = new int[]{16843436, 16843437};
   public static int[] styleable039 = new int[]{2130903100, 2130903101, 2130903102, 2130903103};
   public static int[] styleable040 = new int[]{2130903557, 2130903558, 2130903559, 2130903560, 2130903561};
   /**
    * styleable041 holds one value, 16843296. The same number is also an entry inside styleable063,
    * but the two arrays share no storage.
    */
   public static int[] styleable041 = new int[]{16843296};
   public static int[] styleable042 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903107, 2130903108, 2130903259, 2130903321, 2130903423, 2130903425, 2130903426, 2130903427, 2130903429, 2130903430, 2130903675, 2130903689, 2130903692, 2130903731, 2130903732};
   public static int[] styleable043 = new int[]{2130903168, 2130903688, 2130903703};
   public static int[] styleable044 = new int[]{16843277, 2130903283, 2130903284, 2130903285, 2130903286, 2130903665, 2130903885, 2130903886, 2130903887};
   public static int[] styleable045 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903440, 2130903449, 2130903450, 2130903457, 2130903458, 2130903462};
   public static int[] styleable046 = new int[]{16843237, 2130903161, 2130903170, 2130903172, 2130903675, 2130903689, 2130903692, 2130903725, 2130903731, 2130903732};
   /**
    * styleable047 and styleable048 both hold {2130903156, 2130903863} as separate objects.
    * styleable073 holds just the second of those values.
    */
   public static int[] styleable047 = new int[]{2130903156, 2130903863};
   public static int[] styleable048 = new int[]{2130903156, 2130903863};
   public static int[] styleable049 = new int[]{2130903689, 2130903692};
   public static int[] styleable050 = new int[]{16844159, 2130903537};
   public static int[] styleable051 = new int[]{16842804, 16844159, 2130903537};
   public static int[] styleable052 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static int[] styleable053 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903081, 2130903238, 2130903429, 2130903430, 2130903614, 2130903694, 2130903842};
   public static int[] styleable054 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903658, 2130903733};
   public static int[] styleable055 = new int[]{16842964, 16842973, 16843039, 2130903321, 2130903406, 2130903439, 2130903441, 2130903443, 2130903444, 2130903445, 2130903446, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903459, 2130903462, 2130903588};
   public static int[] styleable056 = new int[]{16843126, 16843465, 2130903621};
   public static int[] styleable057 = new int[]{2130903722};
   public static int[] styleable058 = new int[]{2130903864};
   public static int[] styleable059 = new int[]{2130903623, 2130903629};
   public static int[] styleable060 = new int[]{16842948, 16842987, 16842993, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362, 2130903472, 2130903674, 2130903709, 2130903715};
   public static int[] styleable061 = new int[]{2130903435};
   public static int[] styleable062 = new int[]{2130903123};
   public static int[] styleable063 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903197, 2130903231, 2130903288, 2130903403, 2130903431, 2130903469, 2130903662, 2130903663, 2130903682, 2130903683, 2130903734, 2130903742, 2130903868};
   public static int[] styleable064 = new int[]{2130903254, 2130903255, 2130903256, 2130903257, 2130903258, 2130903260, 2130903261, 2130903262, 2130903263, 2130903264};
   public static int[] styleable065 = new int[]{2130903689, 2130903692, 2130903731, 2130903732};
   public static int[] styleable066 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903404, 2130903405, 2130903465, 2130903466, 2130903811, 2130903812, 2130903813, 2130903817, 2130903818, 2130903819, 2130903847, 2130903848, 2130903849, 2130903850};
   public static int[] styleable067 = new int[]{2130903706, 2130903707, 2130903708};
   public static int[] styleable068 = new int[]{16843039, 2130903072, 2130903084, 2130903104, 2130903107, 2130903108, 2130903321, 2130903578};
   public static int[] styleable069 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903653};
   public static int[] styleable070 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static int[] styleable071 = new int[]{16843161};
   public static int[] styleable072 = new int[]{16843044, 16843045, 16843074, 2130903698, 2130903713, 2130903743, 2130903744, 2130903746, 2130903814, 2130903815, 2130903816, 2130903846, 2130903851, 2130903852};
   public static int[] styleable073 = new int[]{2130903863};
   public static int[] styleable074 = new int[]{16842754, 16842994, 16843087};
   /**
    * styleable075 has 25 entries, all from the upper band, with no lower-band values at all.
    */
   public static int[] styleable075 = new int[]{2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903770, 2130903771, 2130903772};
   /**
    * styleable076 has 16 entries: twelve from the lower band followed by four from the upper band.
    */
   public static int[] styleable076 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903385, 2130903393, 2130903778, 2130903806};
   public static int[] styleable077 = new int[]{2130903804};
   /**
    * styleable078 has 62 entries: three lower-band values followed by 59 upper-band values. Valid
    * indices run from 0 to 61.
    */
   public static int[] styleable078 = new int[]{16842766, 16842906, 16843088, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903265, 2130903266, 2130903267, 2130903268, 2130903269, 2130903270, 2130903324, 2130903325, 2130903326, 2130903327, 2130903328, 2130903329, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130903408, 2130903409, 2130903410, 2130903411, 2130903415, 2130903416, 2130903417, 2130903418, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903647, 2130903648, 2130903649, 2130903655, 2130903656, 2130903657, 2130903689, 2130903692, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903739, 2130903740, 2130903741};
   public static int[] styleable079 = new int[]{16842804, 2130903330, 2130903331};
   public static int[] styleable080 = new int[]{16842927, 16843072, 2130903151, 2130903205, 2130903206, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903554, 2130903555, 2130903579, 2130903588, 2130903608, 2130903609, 2130903653, 2130903735, 2130903736, 2130903737, 2130903825, 2130903827, 2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834};
   public static int[] styleable081 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903107};
   public static int[] styleable082 = new int[]{16842752, 16842970, 2130903625, 2130903628, 2130903808};
   public static int[] styleable083 = new int[]{16842964, 2130903107, 2130903108};
   public static int[] styleable084 = new int[]{16842948};
   /**
    * styleable085 is the last member to be initialized and holds three lower-band values. Once its
    * assignment finishes, class initialization is complete and every field above has its starting
    * value.
    */
   public static int[] styleable085 = new int[]{16842960, 16842994, 16842995};
}
