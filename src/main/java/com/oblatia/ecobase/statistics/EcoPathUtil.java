/*
 * Holds statistics path codes as string constants, each name carrying its value and a running
 * index, so the names stay unique although many values repeat; "001000" and "002000", for example,
 * appear many times. Codes run in groups: a three-digit code, then that code followed by "000000",
 * then six-digit codes ending in "000". The same values appear as literals in
 * EcoTaeStatisticsManager, where three-digit codes are page ids given to selectController and
 * nine-digit ones are page codes sent with a statistic.
 */
package com.oblatia.ecobase.statistics;

import com.oblatia.app.common.util.PathUtil;

/**
 * 统计路径编码
 */
public class EcoPathUtil extends PathUtil {
	/**
	 * The first group opens with six-digit codes and has no three-digit code before it.
	 */
	public final static String STAT_CODE_020000_1 = "020000";
	public final static String STAT_CODE_021000_2 = "021000";
	public final static String STAT_CODE_022000_3 = "022000";
	public final static String STAT_CODE_002000_4 = "002000";
	public final static String STAT_CODE_003000_5 = "003000";
	/**
	 * "024" starts a group and "024000000" is that code padded with six zeros; each later group
	 * with a nine-digit entry follows the same pattern.
	 */
	public final static String STAT_CODE_024_6 = "024";
	public final static String STAT_CODE_024000000_7 = "024000000";
	public final static String STAT_CODE_001000_8 = "001000";
	public final static String STAT_CODE_002000_9 = "002000";
	public final static String STAT_CODE_025_10 = "025";
	public final static String STAT_CODE_025000000_11 = "025000000";
	public final static String STAT_CODE_001000_12 = "001000";
	public final static String STAT_CODE_002000_13 = "002000";
	public final static String STAT_CODE_026_14 = "026";
	public final static String STAT_CODE_026000000_15 = "026000000";
	public final static String STAT_CODE_001000_16 = "001000";
	public final static String STAT_CODE_002000_17 = "002000";
	public final static String STAT_CODE_003000_18 = "003000";
	public final static String STAT_CODE_027_19 = "027";
	public final static String STAT_CODE_027000000_20 = "027000000";
	public final static String STAT_CODE_001000_21 = "001000";
	public final static String STAT_CODE_002000_22 = "002000";
	public final static String STAT_CODE_003000_23 = "003000";
	public final static String STAT_CODE_004000_24 = "004000";
	public final static String STAT_CODE_005000_25 = "005000";
	public final static String STAT_CODE_006000_26 = "006000";
	/**
	 * "027" and "027000000" appear a second time here under new indexes, so two different names
	 * compare equal by value.
	 */
	public final static String STAT_CODE_027_27 = "027";
	public final static String STAT_CODE_027000000_28 = "027000000";
	public final static String STAT_CODE_002000_29 = "002000";
	public final static String STAT_CODE_028_30 = "028";
	public final static String STAT_CODE_028000000_31 = "028000000";
	public final static String STAT_CODE_004000_32 = "004000";
	public final static String STAT_CODE_005000_33 = "005000";
	/**
	 * "007" is the id EcoTaeStatisticsManager selects for item detail URLs, and "007000000" is the
	 * code it sends for that page.
	 */
	public final static String STAT_CODE_007_34 = "007";
	public final static String STAT_CODE_007000000_35 = "007000000";
	public final static String STAT_CODE_001000_36 = "001000";
	public final static String STAT_CODE_002000_37 = "002000";
	public final static String STAT_CODE_002000_38 = "002000";
	public final static String STAT_CODE_003000_39 = "003000";
	/**
	 * The "010" group has no nine-digit entry; "010" is the id trackPages gives to order list
	 * URLs.
	 */
	public final static String STAT_CODE_010_40 = "010";
	public final static String STAT_CODE_001000_41 = "001000";
	public final static String STAT_CODE_002000_42 = "002000";
	public final static String STAT_CODE_003000_43 = "003000";
	public final static String STAT_CODE_005000_44 = "005000";
	public final static String STAT_CODE_006000_45 = "006000";
	public final static String STAT_CODE_021_46 = "021";
	public final static String STAT_CODE_021000000_47 = "021000000";
	public final static String STAT_CODE_001000_48 = "001000";
	public final static String STAT_CODE_002000_49 = "002000";
	public final static String STAT_CODE_003000_50 = "003000";
	public final static String STAT_CODE_004000_51 = "004000";
	public final static String STAT_CODE_005000_52 = "005000";
	public final static String STAT_CODE_006000_53 = "006000";
	public final static String STAT_CODE_023_54 = "023";
	public final static String STAT_CODE_023000000_55 = "023000000";
	public final static String STAT_CODE_001000_56 = "001000";
	public final static String STAT_CODE_002000_57 = "002000";
	public final static String STAT_CODE_001000_58 = "001000";
	public final static String STAT_CODE_036_59 = "036";
	public final static String STAT_CODE_036000000_60 = "036000000";
	public final static String STAT_CODE_001000_61 = "001000";
	public final static String STAT_CODE_037_62 = "037";
	public final static String STAT_CODE_037000000_63 = "037000000";
	public final static String STAT_CODE_001000_64 = "001000";
	public final static String STAT_CODE_038_65 = "038";
	public final static String STAT_CODE_038000000_66 = "038000000";
	public final static String STAT_CODE_001000_67 = "001000";
	public final static String STAT_CODE_039_68 = "039";
	public final static String STAT_CODE_039000000_69 = "039000000";
	public final static String STAT_CODE_001000_70 = "001000";
	/**
	 * From "029" on, each group carries one to three six-digit codes after its nine-digit entry,
	 * except "035", which carries none.
	 */
	public final static String STAT_CODE_029_71 = "029";
	public final static String STAT_CODE_029000000_72 = "029000000";
	public final static String STAT_CODE_001000_73 = "001000";
	public final static String STAT_CODE_002000_74 = "002000";
	public final static String STAT_CODE_030_75 = "030";
	public final static String STAT_CODE_030000000_76 = "030000000";
	public final static String STAT_CODE_001000_77 = "001000";
	public final static String STAT_CODE_002000_78 = "002000";
	public final static String STAT_CODE_031_79 = "031";
	public final static String STAT_CODE_031000000_80 = "031000000";
	public final static String STAT_CODE_001000_81 = "001000";
	public final static String STAT_CODE_002000_82 = "002000";
	public final static String STAT_CODE_032_83 = "032";
	public final static String STAT_CODE_032000000_84 = "032000000";
	public final static String STAT_CODE_001000_85 = "001000";
	/**
	 * "033" is the id trackPages uses for both order submit fragments, and "033000000" is the code
	 * trackOrderSubmit sends.
	 */
	public final static String STAT_CODE_033_86 = "033";
	public final static String STAT_CODE_033000000_87 = "033000000";
	public final static String STAT_CODE_001000_88 = "001000";
	/**
	 * "034000000" is the code trackAlipay sends or flushes, while "034" is the controller it
	 * resolves.
	 */
	public final static String STAT_CODE_034_89 = "034";
	public final static String STAT_CODE_034000000_90 = "034000000";
	public final static String STAT_CODE_001000_91 = "001000";
	public final static String STAT_CODE_002000_92 = "002000";
	public final static String STAT_CODE_003000_93 = "003000";
	/**
	 * "035" is the id trackPages gives to order detail URLs.
	 */
	public final static String STAT_CODE_035_94 = "035";
	public final static String STAT_CODE_035000000_95 = "035000000";
}
