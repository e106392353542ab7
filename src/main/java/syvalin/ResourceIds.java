package syvalin;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class ResourceIds {
	/**
	 * Each value is an Android resource ID laid out as 0xPPTTEEEE: package byte 0x7f, type byte
	 * 0x08, then a 16-bit entry index. The base 0x7f080000 is 2131230720, and entry 0x255 is 597,
	 * which gives 2131231317.
	 */
	public static int res7f080255=2131231317;
	/**
	 * The fields are public static but not final, so they are not compile-time constants. Callers
	 * read the value at run time, any code can reassign it, and none of them can be used as a
	 * switch case label.
	 */
	public static int res7f080249=2131231305;
	/**
	 * Going from a value back to its name needs no table: subtract 2131230720 and write the
	 * remainder in hex. For 2131231027 the remainder is 307, which is 0x133 and matches the field
	 * name.
	 */
	public static int res7f080133=2131231027;
	/**
	 * These are not constant variables, so the first read of any field here initializes this
	 * class. That assigns every field in declaration order.
	 */
	public static int res7f080117=2131230999;
	/**
	 * Entries past 0xff still add straight onto the base: 0x1bb is 443, and 2131230720 plus 443 is
	 * 2131231163. No carry reaches the type byte until an entry passes 0xffff.
	 */
	public static int res7f0801bb=2131231163;
	public static int res7f080261=2131231329;
	public static int res7f08025f=2131231327;
	public static int res7f08014b=2131231051;
	/**
	 * Neighbouring entries differ by exactly one. 0x5d is 93 and 0x5e is 94, so these two values
	 * are 2131230813 and 2131230814, and a field for entry 0x60 would hold 2131230816.
	 */
	public static int res7f08005d=2131230813;
	public static int res7f08005e=2131230814;
	/**
	 * Declaration order carries no meaning here. Fields are scattered across entries rather than
	 * sorted, and each is reached by name, not by position.
	 */
	public static int res7f080114=2131230996;
	public static int res7f08010b=2131230987;
	public static int res7f0801be=2131231166;
	public static int res7f080070=2131230832;
	/**
	 * Renaming a field changes nothing at run time. Changing a value without its name breaks the
	 * rule that every name spells its value in hex.
	 */
	public static int res7f080232=2131231282;
	public static int res7f080128=2131231016;
	public static int res7f0801d3=2131231187;
	public static int res7f080100=2131230976;
	public static int res7f08005c=2131230812;
	public static int res7f080111=2131230993;
	public static int res7f080160=2131231072;
	public static int res7f0800b0=2131230896;
	public static int res7f08011b=2131231003;
	public static int res7f0800ed=2131230957;
	public static int res7f0801ba=2131231162;
	public static int res7f080251=2131231313;
	public static int res7f080139=2131231033;
	public static int res7f080099=2131230873;
	public static int res7f080122=2131231010;
	public static int res7f080073=2131230835;
	public static int res7f08015c=2131231068;
	/**
	 * Names carry all eight hex digits, including the leading 7f. So res7f080044 maps to
	 * 0x7f080044, which is 2131230720 plus 68, or 2131230788.
	 */
	public static int res7f080044=2131230788;
	public static int res7f080270=2131231344;
	public static int res7f080051=2131230801;
	public static int res7f080227=2131231271;
	public static int res7f080119=2131231001;
	public static int res7f080165=2131231077;
	public static int res7f0801cf=2131231183;
	public static int res7f08024d=2131231309;
	public static int res7f080090=2131230864;
	public static int res7f080140=2131231040;
	public static int res7f0800ec=2131230956;
	public static int res7f0800b5=2131230901;
	public static int res7f0800e2=2131230946;
	public static int res7f080276=2131231350;
	public static int res7f08024a=2131231306;
	public static int res7f080096=2131230870;
	public static int res7f0800cf=2131230927;
	public static int res7f0801b6=2131231158;
	public static int res7f0801ac=2131231148;
	public static int res7f080110=2131230992;
	public static int res7f0800bf=2131230911;
	public static int res7f080163=2131231075;
	public static int res7f08012a=2131231018;
	public static int res7f08008a=2131230858;
	public static int res7f0800b3=2131230899;
	public static int res7f08006f=2131230831;
	public static int res7f0800e5=2131230949;
	public static int res7f080141=2131231041;
	public static int res7f080115=2131230997;
	public static int res7f08022e=2131231278;
	public static int res7f080224=2131231268;
	public static int res7f08005f=2131230815;
	public static int res7f0801a8=2131231144;
	public static int res7f080239=2131231289;
	public static int res7f080265=2131231333;
	public static int res7f0801cb=2131231179;
	public static int res7f080282=2131231362;
	public static int res7f08015b=2131231067;
	public static int res7f080197=2131231127;
	public static int res7f08024b=2131231307;
	public static int res7f08025a=2131231322;
	public static int res7f080253=2131231315;
	public static int res7f080281=2131231361;
	public static int res7f080150=2131231056;
	public static int res7f080126=2131231014;
	public static int res7f080120=2131231008;
	public static int res7f080285=2131231365;
	public static int res7f080231=2131231281;
	public static int res7f0800b1=2131230897;
	public static int res7f080161=2131231073;
	public static int res7f080121=2131231009;
	public static int res7f080258=2131231320;
	public static int res7f080069=2131230825;
	public static int res7f080113=2131230995;
	public static int res7f08009a=2131230874;
	public static int res7f080280=2131231360;
	public static int res7f08006c=2131230828;
	public static int res7f0800fa=2131230970;
	public static int res7f080064=2131230820;
	public static int res7f0801e8=2131231208;
	public static int res7f080254=2131231316;
	public static int res7f080288=2131231368;
	public static int res7f080050=2131230800;
	public static int res7f0800b6=2131230902;
	public static int res7f080192=2131231122;
	public static int res7f0800e1=2131230945;
	public static int res7f08014c=2131231052;
	public static int res7f080091=2131230865;
	public static int res7f080267=2131231335;
	public static int res7f080076=2131230838;
	public static int res7f080252=2131231314;
	public static int res7f080250=2131231312;
	public static int res7f0801ea=2131231210;
	public static int res7f080118=2131231000;
	public static int res7f08008f=2131230863;
	public static int res7f0800b7=2131230903;
	public static int res7f080062=2131230818;
	public static int res7f080266=2131231334;
	public static int res7f08012c=2131231020;
	public static int res7f080263=2131231331;
	public static int res7f080156=2131231062;
	public static int res7f0801b1=2131231153;
	public static int res7f080155=2131231061;
	public static int res7f0800dc=2131230940;
	public static int res7f08012f=2131231023;
	public static int res7f080153=2131231059;
	public static int res7f080208=2131231240;
	public static int res7f080068=2131230824;
	public static int res7f08027d=2131231357;
	public static int res7f080248=2131231304;
	public static int res7f08014e=2131231054;
	public static int res7f080138=2131231032;
	public static int res7f08016b=2131231083;
	public static int res7f0800b4=2131230900;
	public static int res7f080116=2131230998;
	public static int res7f080159=2131231065;
	public static int res7f0801c9=2131231177;
	public static int res7f0800ef=2131230959;
	public static int res7f080247=2131231303;
	public static int res7f080102=2131230978;
	public static int res7f08011c=2131231004;
	public static int res7f080286=2131231366;
	public static int res7f080271=2131231345;
	public static int res7f080154=2131231060;
	public static int res7f08024c=2131231308;
	public static int res7f0800d3=2131230931;
	public static int res7f0800e4=2131230948;
	public static int res7f080157=2131231063;
	public static int res7f080158=2131231064;
	public static int res7f08015a=2131231066;
	public static int res7f080065=2131230821;
	public static int res7f0801d6=2131231190;
	public static int res7f08018c=2131231116;
	public static int res7f0800c0=2131230912;
	public static int res7f0800e6=2131230950;
	public static int res7f08025b=2131231323;
	public static int res7f0801bf=2131231167;
	public static int res7f0801ce=2131231182;
	public static int res7f080046=2131230790;
	public static int res7f08006b=2131230827;
	public static int res7f08010a=2131230986;
	public static int res7f08015d=2131231069;
	public static int res7f080262=2131231330;
	public static int res7f080127=2131231015;
	public static int res7f080256=2131231318;
	public static int res7f08010c=2131230988;
	public static int res7f080198=2131231128;
	public static int res7f080284=2131231364;
	public static int res7f08026e=2131231342;
	public static int res7f080067=2131230823;
	public static int res7f080260=2131231328;
	public static int res7f080142=2131231042;
	public static int res7f080137=2131231031;
	public static int res7f080075=2131230837;
	public static int res7f080101=2131230977;
	public static int res7f0801ad=2131231149;
	public static int res7f0801c6=2131231174;
	public static int res7f080235=2131231285;
	public static int res7f080131=2131231025;
	public static int res7f080237=2131231287;
	public static int res7f080259=2131231321;
	public static int res7f0801b5=2131231157;
	public static int res7f0801b9=2131231161;
	public static int res7f0801b0=2131231152;
	public static int res7f08004b=2131230795;
	public static int res7f08010e=2131230990;
	public static int res7f080130=2131231024;
	public static int res7f08006d=2131230829;
	public static int res7f08027e=2131231358;
	public static int res7f08013f=2131231039;
	public static int res7f0801c2=2131231170;
	public static int res7f080166=2131231078;
	public static int res7f08015e=2131231070;
	public static int res7f08011f=2131231007;
	public static int res7f0801bd=2131231165;
	public static int res7f08009c=2131230876;
	public static int res7f080279=2131231353;
	public static int res7f08027c=2131231356;
	public static int res7f080164=2131231076;
	public static int res7f0800df=2131230943;
	public static int res7f08024e=2131231310;
	public static int res7f080105=2131230981;
	public static int res7f08025c=2131231324;
	public static int res7f08020f=2131231247;
	public static int res7f08027f=2131231359;
	public static int res7f08008c=2131230860;
	public static int res7f08014f=2131231055;
	public static int res7f0801c4=2131231172;
	public static int res7f0800f3=2131230963;
	public static int res7f0801bc=2131231164;
	public static int res7f0800b2=2131230898;
	public static int res7f08008e=2131230862;
	public static int res7f08025d=2131231325;
	public static int res7f080112=2131230994;
	public static int res7f08013a=2131231034;
	public static int res7f08019e=2131231134;
	public static int res7f080135=2131231029;
	public static int res7f08020a=2131231242;
	public static int res7f0800f9=2131230969;
	public static int res7f080264=2131231332;
	public static int res7f08006a=2131230826;
	public static int res7f080289=2131231369;
	public static int res7f0801c0=2131231168;
	public static int res7f080148=2131231048;
	public static int res7f080129=2131231017;
	public static int res7f08024f=2131231311;
	public static int res7f0801a7=2131231143;
	public static int res7f080272=2131231346;
	public static int res7f08011a=2131231002;
	public static int res7f080063=2131230819;
	public static int res7f0801d5=2131231189;
	public static int res7f08011e=2131231006;
	public static int res7f080066=2131230822;
	public static int res7f080134=2131231028;
	public static int res7f080162=2131231074;
	public static int res7f080257=2131231319;
	public static int res7f08008d=2131230861;
	public static int res7f080136=2131231030;
	public static int res7f0800d0=2131230928;
	public static int res7f080210=2131231248;
	public static int res7f080074=2131230836;
	public static int res7f080238=2131231288;
	public static int res7f080196=2131231126;
	public static int res7f0800fc=2131230972;
	public static int res7f080152=2131231058;
	public static int res7f080151=2131231057;
	public static int res7f080230=2131231280;
	public static int res7f080123=2131231011;
	public static int res7f080132=2131231026;
	public static int res7f080199=2131231129;
	/**
	 * 0x28a is 650, so this value is 2131231370. With package byte 0x7f the sign bit stays clear,
	 * so every ID in this type range is a positive int, at most 2131296255 for entry 0xffff.
	 */
	public static int res7f08028a=2131231370;
	public static int res7f0801c8=2131231176;
	public static int res7f08010f=2131230991;
	public static int res7f08012b=2131231019;
	public static int res7f080143=2131231043;
	public static int res7f0800af=2131230895;
	public static int res7f080189=2131231113;
	public static int res7f08011d=2131231005;
	public static int res7f0800b9=2131230905;
	public static int res7f08012d=2131231021;
	public static int res7f08025e=2131231326;
	public static int res7f08014d=2131231053;
	public static int res7f080071=2131230833;
	public static int res7f08009b=2131230875;
	public static int res7f0801eb=2131231211;
	public static int res7f0801b4=2131231156;
	public static int res7f08012e=2131231022;
	public static int res7f08015f=2131231071;
	public static int res7f080086=2131230854;
	public static int res7f08009d=2131230877;
	public static int res7f080283=2131231363;
	public static int res7f08010d=2131230989;
	public static int res7f08026f=2131231343;
	public static int res7f08009e=2131230878;
	public static int res7f080268=2131231336;
	public static int res7f0801db=2131231195;
	public static int res7f0801ec=2131231212;
	public static int res7f0800b8=2131230904;
	public static int res7f080209=2131231241;
}
