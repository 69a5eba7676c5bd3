/*
 * Holds compile-time data only: int constants and int arrays, with no methods and no state that
 * changes at run time. Each array lists attribute ids in strictly ascending order. Each int
 * constant, from 0 to 124, is meant as a zero-based position into one of those arrays, as the
 * class comment describes. Nothing here records which array a constant belongs to; the pairing
 * holds only while the numbers line up with the array entries. Inserting, removing or reordering
 * an array entry moves every later position, so the matching constants must change with it.
 */
package app.resources;

/**
 * Attribute indexes and attribute id arrays used to read styled resource attributes.
 */
public final class ResourceIds {

  /**
   * Values repeat freely, with 0, 1 and 2 each appearing many times, because each constant indexes
   * its own array. Two constants with equal values need not refer to the same attribute.
   */
  public static final int INT_001 = 3;
  public static final int INT_002 = 7;
  /**
   * 122 is past the end of every array except INT_ARRAY_11, which holds 125 ids (15 rows of 8 plus
   * 5). So this position, like every other one from 30 upward, can only refer to that array.
   */
  public static final int INT_003 = 122;
  public static final int INT_004 = 4;
  public static final int INT_005 = 118;
  public static final int INT_006 = 1;
  public static final int INT_007 = 1;
  public static final int INT_008 = 124;
  public static final int INT_009 = 16;
  /**
   * 0 is in range for every array in this class, since none of them is empty.
   */
  public static final int INT_010 = 0;
  public static final int INT_011 = 15;
  public static final int INT_012 = 7;
  public static final int INT_013 = 17;
  public static final int INT_014 = 22;
  public static final int INT_015 = 0;
  public static final int INT_016 = 1;
  public static final int INT_017 = 1;
  public static final int INT_018 = 5;
  public static final int INT_019 = 16;
  public static final int INT_020 = 0;
  public static final int INT_021 = 0;
  public static final int INT_022 = 20;
  public static final int INT_023 = 0;
  public static final int INT_024 = 22;
  public static final int INT_025 = 9;
  public static final int INT_026 = 3;
  public static final int INT_027 = 116;
  public static final int INT_028 = 7;
  public static final int INT_029 = 1;
  public static final int INT_030 = 21;
  public static final int INT_031 = 8;
  public static final int INT_032 = 0;
  public static final int INT_033 = 0;
  public static final int INT_034 = 3;
  public static final int INT_035 = 0;
  public static final int INT_036 = 5;
  public static final int INT_037 = 13;
  public static final int INT_038 = 6;
  public static final int INT_039 = 11;
  public static final int INT_040 = 1;
  public static final int INT_041 = 27;
  public static final int INT_042 = 5;
  public static final int INT_043 = 2;
  public static final int INT_044 = 1;
  public static final int INT_045 = 13;
  public static final int INT_046 = 13;
  public static final int INT_047 = 13;
  public static final int INT_048 = 1;
  public static final int INT_049 = 22;
  public static final int INT_050 = 2;
  public static final int INT_051 = 8;
  public static final int INT_052 = 10;
  public static final int INT_053 = 9;
  public static final int INT_054 = 3;
  public static final int INT_055 = 3;
  public static final int INT_056 = 5;
  public static final int INT_057 = 15;
  public static final int INT_058 = 17;
  public static final int INT_059 = 20;
  public static final int INT_060 = 2;
  public static final int INT_061 = 2;
  /**
   * 28 fits INT_ARRAY_01 (29 ids, so its last index is 28), INT_ARRAY_26 and INT_ARRAY_11, and no
   * shorter array.
   */
  public static final int INT_062 = 28;
  public static final int INT_063 = 20;
  public static final int INT_064 = 3;
  public static final int INT_065 = 3;
  public static final int INT_066 = 120;
  public static final int INT_067 = 10;
  public static final int INT_068 = 12;
  public static final int INT_069 = 3;
  public static final int INT_070 = 26;
  public static final int INT_071 = 9;
  public static final int INT_072 = 5;
  public static final int INT_073 = 18;
  public static final int INT_074 = 14;
  public static final int INT_075 = 0;
  public static final int INT_076 = 28;
  public static final int INT_077 = 2;
  public static final int INT_078 = 0;
  public static final int INT_079 = 1;
  public static final int INT_080 = 0;
  public static final int INT_081 = 8;
  public static final int INT_082 = 17;
  public static final int INT_083 = 4;
  public static final int INT_084 = 1;
  public static final int INT_085 = 19;
  public static final int INT_086 = 0;
  public static final int INT_087 = 2;
  public static final int INT_088 = 13;
  public static final int INT_089 = 6;
  public static final int INT_090 = 123;
  public static final int INT_091 = 4;
  public static final int INT_092 = 3;
  public static final int INT_093 = 13;
  public static final int INT_094 = 5;
  public static final int INT_095 = 18;
  public static final int INT_096 = 6;
  public static final int INT_097 = 5;
  public static final int INT_098 = 4;
  /**
   * 84 is the only value between 29 and 114. INT_ARRAY_11 is the one array long enough to hold it.
   */
  public static final int INT_099 = 84;
  public static final int INT_100 = 4;
  public static final int INT_101 = 121;
  public static final int INT_102 = 0;
  public static final int INT_103 = 12;
  public static final int INT_104 = 23;
  public static final int INT_105 = 0;
  public static final int INT_106 = 7;
  public static final int INT_107 = 0;
  public static final int INT_108 = 14;
  public static final int INT_109 = 2;
  public static final int INT_110 = 24;
  public static final int INT_111 = 0;
  public static final int INT_112 = 12;
  public static final int INT_113 = 11;
  public static final int INT_114 = 14;
  public static final int INT_115 = 3;
  public static final int INT_116 = 16;
  public static final int INT_117 = 3;
  public static final int INT_118 = 0;
  public static final int INT_119 = 7;
  public static final int INT_120 = 5;
  public static final int INT_121 = 8;
  public static final int INT_122 = 17;
  public static final int INT_123 = 1;
  public static final int INT_124 = 6;
  public static final int INT_125 = 27;
  public static final int INT_126 = 8;
  public static final int INT_127 = 114;
  public static final int INT_128 = 3;
  public static final int INT_129 = 2;
  public static final int INT_130 = 3;
  public static final int INT_131 = 1;
  public static final int INT_132 = 26;
  public static final int INT_133 = 25;
  public static final int INT_134 = 1;
  public static final int INT_135 = 1;
  public static final int INT_136 = 12;
  public static final int INT_137 = 6;
  public static final int INT_138 = 14;
  public static final int INT_139 = 2;
  public static final int INT_140 = 5;
  public static final int INT_141 = 5;
  public static final int INT_142 = 4;
  public static final int INT_143 = 12;
  public static final int INT_144 = 12;
  public static final int INT_145 = 10;
  public static final int INT_146 = 3;
  public static final int INT_147 = 4;
  public static final int INT_148 = 21;
  public static final int INT_149 = 9;
  public static final int INT_150 = 1;
  public static final int INT_151 = 2;
  public static final int INT_152 = 7;
  public static final int INT_153 = 5;
  public static final int INT_154 = 2;
  public static final int INT_155 = 1;
  public static final int INT_156 = 6;
  public static final int INT_157 = 0;
  public static final int INT_158 = 0;
  public static final int INT_159 = 119;
  public static final int INT_160 = 1;
  public static final int INT_161 = 10;
  public static final int INT_162 = 8;
  public static final int INT_163 = 25;
  public static final int INT_164 = 3;
  public static final int INT_165 = 4;
  public static final int INT_166 = 10;
  public static final int INT_167 = 1;
  public static final int INT_168 = 11;
  public static final int INT_169 = 8;
  public static final int INT_170 = 10;
  public static final int INT_171 = 1;
  public static final int INT_172 = 14;
  public static final int INT_173 = 2;
  public static final int INT_174 = 2;
  public static final int INT_175 = 10;
  public static final int INT_176 = 4;
  public static final int INT_177 = 4;
  public static final int INT_178 = 4;
  public static final int INT_179 = 6;
  public static final int INT_180 = 2;
  public static final int INT_181 = 3;
  public static final int INT_182 = 0;
  public static final int INT_183 = 15;
  public static final int INT_184 = 0;
  public static final int INT_185 = 5;
  public static final int INT_186 = 4;
  public static final int INT_187 = 12;
  public static final int INT_188 = 15;
  public static final int INT_189 = 7;
  public static final int INT_190 = 4;
  public static final int INT_191 = 18;
  public static final int INT_192 = 6;
  public static final int INT_193 = 19;
  public static final int INT_194 = 15;
  public static final int INT_195 = 11;
  public static final int INT_196 = 2;
  public static final int INT_197 = 11;
  public static final int INT_198 = 2;
  /**
   * 29 is the highest position below 84. Only INT_ARRAY_26 (30 ids) and INT_ARRAY_11 are long
   * enough to reach it.
   */
  public static final int INT_199 = 29;
  public static final int INT_200 = 7;
  public static final int INT_201 = 7;
  public static final int INT_202 = 1;
  public static final int INT_203 = 9;
  public static final int INT_204 = 0;
  public static final int INT_205 = 13;
  public static final int INT_206 = 1;
  public static final int INT_207 = 2;
  public static final int INT_208 = 0;
  public static final int INT_209 = 9;
  public static final int INT_210 = 0;
  public static final int INT_211 = 0;
  public static final int INT_212 = 2;
  public static final int INT_213 = 2;
  public static final int INT_214 = 117;
  public static final int INT_215 = 14;
  public static final int INT_216 = 0;
  public static final int INT_217 = 115;
  public static final int INT_218 = 3;
  public static final int INT_219 = 11;

  /**
   * 29 ids in ascending order, so positions run from 0 to 28. Five of its ids reappear in
   * INT_ARRAY_04 at other positions; for example, 0x7f030174 sits at index 13 here and at index 3
   * there. An index taken for one array therefore cannot be reused for the other.
   */
  public static final int[] INT_ARRAY_01 = new int[]{
          0x7f03003b, 0x7f030042, 0x7f030043, 0x7f0300ca, 0x7f0300cb, 0x7f0300cc, 0x7f0300cd, 0x7f0300ce, 0x7f0300cf,
          0x7f0300f3, 0x7f030104, 0x7f030105, 0x7f03011d, 0x7f030174, 0x7f03017a, 0x7f030180, 0x7f030181, 0x7f030184,
          0x7f03018f, 0x7f0301a3, 0x7f03020e, 0x7f030246, 0x7f030271, 0x7f030278, 0x7f030279, 0x7f0302c4, 0x7f0302c7,
          0x7f03031d, 0x7f030327};

  /**
   * A single entry, so 0 is its only valid position. The same id also opens INT_ARRAY_15.
   */
  public static final int[] INT_ARRAY_02 =
          new int[]{0x010100b3};

  /**
   * Also a single entry, readable only at position 0.
   */
  public static final int[] INT_ARRAY_03 =
          new int[]{0x0101013f};

  /**
   * Six ids, positions 0 to 5. It shares its first two ids with INT_ARRAY_01 at the same positions
   * 0 and 1, then differs from index 2 onward.
   */
  public static final int[] INT_ARRAY_04 =
          new int[]{0x7f03003b, 0x7f030042, 0x7f0300a7, 0x7f030174, 0x7f0302c7, 0x7f030327};

  /**
   * Two ids, so only positions 0 and 1 are in range.
   */
  public static final int[] INT_ARRAY_05 =
          new int[]{0x7f030130, 0x7f030195};

  /**
   * Eight ids, positions 0 to 7. Ascending order puts the one 0x0101-prefixed id first.
   */
  public static final int[] INT_ARRAY_06 =
          new int[]{0x010100f2, 0x7f030073, 0x7f030074, 0x7f030203, 0x7f030204, 0x7f030243, 0x7f0302a0, 0x7f0302a2};

  /**
   * Four ids, positions 0 to 3, ascending.
   */
  public static final int[] INT_ARRAY_07 =
          new int[]{0x01010119, 0x7f0302af, 0x7f03031b, 0x7f03031c};

  /**
   * Four ids, positions 0 to 3, ascending.
   */
  public static final int[] INT_ARRAY_08 =
          new int[]{0x01010142, 0x7f030318, 0x7f030319, 0x7f03031a};

  /**
   * Seven ids, all 0x0101-prefixed, at positions 0 to 6. Its first id, 0x01010034, also opens
   * INT_ARRAY_10.
   */
  public static final int[] INT_ARRAY_09 =
          new int[]{0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393};

  /**
   * 21 ids, positions 0 to 20. Its last four ids also end INT_ARRAY_25, but at other positions:
   * 0x7f03015d is at index 15 here and index 12 there.
   */
  public static final int[] INT_ARRAY_10 =
          new int[]{0x01010034, 0x7f030034, 0x7f030035, 0x7f030036, 0x7f030037, 0x7f030038, 0x7f03010d, 0x7f03010e,
                  0x7f03010f, 0x7f030110, 0x7f030112, 0x7f030113, 0x7f030114, 0x7f030115, 0x7f030147, 0x7f03015d,
                  0x7f030165, 0x7f0301b8, 0x7f0301fd, 0x7f0302ee, 0x7f03030a};

  /**
   * The longest array, with 125 ids at positions 0 to 124. It is the only array that positions 30
   * and above (84 and 114 to 124) can address. Ascending order leaves gaps; for example,
   * 0x7f03000d is absent between 0x7f03000c and 0x7f03000e. Inserting an id anywhere shifts every
   * later position by one, which affects many constants at once.
   */
  public static final int[] INT_ARRAY_11 =
          new int[]{0x01010057, 0x010100ae, 0x7f030000, 0x7f030001, 0x7f030002, 0x7f030003, 0x7f030004, 0x7f030005,
                  0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000e,
                  0x7f03000f, 0x7f030010, 0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016,
                  0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e,
                  0x7f030022, 0x7f030023, 0x7f030024, 0x7f030025, 0x7f030026, 0x7f030033, 0x7f03005b, 0x7f03006c,
                  0x7f03006d, 0x7f03006e, 0x7f03006f, 0x7f030070, 0x7f030075, 0x7f030076, 0x7f030082, 0x7f030089,
                  0x7f0300ad, 0x7f0300ae, 0x7f0300af, 0x7f0300b0, 0x7f0300b1, 0x7f0300b2, 0x7f0300b3, 0x7f0300ba,
                  0x7f0300bb, 0x7f0300c1, 0x7f0300d7, 0x7f030101, 0x7f030102, 0x7f030103, 0x7f030106, 0x7f030108,
                  0x7f030117, 0x7f030118, 0x7f03011a, 0x7f03011b, 0x7f03011c, 0x7f030180, 0x7f03018d, 0x7f0301ff,
                  0x7f030200, 0x7f030201, 0x7f030202, 0x7f030205, 0x7f030206, 0x7f030207, 0x7f030208, 0x7f030209,
                  0x7f03020a, 0x7f03020b, 0x7f03020c, 0x7f03020d, 0x7f03025a, 0x7f03025b, 0x7f03025c, 0x7f030270,
                  0x7f030272, 0x7f03027c, 0x7f03027e, 0x7f03027f, 0x7f030280, 0x7f030291, 0x7f030292, 0x7f030293,
                  0x7f030294, 0x7f0302ac, 0x7f0302ad, 0x7f0302ce, 0x7f0302f9, 0x7f0302fb, 0x7f0302fc, 0x7f0302fd,
                  0x7f0302ff, 0x7f030300, 0x7f030301, 0x7f030302, 0x7f030305, 0x7f030306, 0x7f03032d, 0x7f03032e,
                  0x7f03032f, 0x7f030330, 0x7f03034a, 0x7f030353, 0x7f030354, 0x7f030355, 0x7f030356, 0x7f030357,
                  0x7f030358, 0x7f030359, 0x7f03035a, 0x7f03035b, 0x7f03035c};

  /**
   * One id, position 0 only.
   */
  public static final int[] INT_ARRAY_12 =
          new int[]{0x7f030027};

  /**
   * Four ids, positions 0 to 3, ascending.
   */
  public static final int[] INT_ARRAY_13 =
          new int[]{0x01010107, 0x7f030071, 0x7f030077, 0x7f030078};

  /**
   * Nine ids, positions 0 to 8. Five smaller ids come before four larger ones, keeping ascending
   * order.
   */
  public static final int[] INT_ARRAY_14 =
          new int[]{0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f030105, 0x7f030107, 0x7f03022f,
                  0x7f03029c};

  /**
   * Four ids, positions 0 to 3, starting with the same id as INT_ARRAY_02.
   */
  public static final int[] INT_ARRAY_15 =
          new int[]{0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] INT_ARRAY_16 =
          new int[]{0x010102ac, 0x010102ad};

  /**
   * Six ids, positions 0 to 5. Most of them also appear in INT_ARRAY_18, but shifted. 0x010100d0
   * sits at index 1 here and at index 2 there, because that array starts with a smaller id.
   */
  public static final int[] INT_ARRAY_17 =
          new int[]{0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};

  /**
   * 23 ids, positions 0 to 22, with 13 smaller 0x0101-prefixed ids ahead of 10 larger ones.
   */
  public static final int[] INT_ARRAY_18 =
          new int[]{0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1,
                  0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f03000d, 0x7f03001f, 0x7f030021,
                  0x7f030029, 0x7f0300c9, 0x7f03018a, 0x7f03018b, 0x7f03024a, 0x7f03029b, 0x7f030332};

  /**
   * Nine ids, positions 0 to 8, ascending.
   */
  public static final int[] INT_ARRAY_19 =
          new int[]{0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f030276,
                  0x7f0302c2};

  /**
   * Three ids, positions 0 to 2.
   */
  public static final int[] INT_ARRAY_20 =
          new int[]{0x01010176, 0x010102c9, 0x7f030251};

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] INT_ARRAY_21 =
          new int[]{0x7f030253, 0x7f030259};

  /**
   * 17 ids, positions 0 to 16. Four 0x0101-prefixed ids come first, then 13 larger ones.
   */
  public static final int[] INT_ARRAY_22 =
          new int[]{0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0300a0, 0x7f0300c2, 0x7f0300fb, 0x7f03016f,
                  0x7f03018c, 0x7f0301b9, 0x7f03027a, 0x7f03027b, 0x7f03028f, 0x7f030290, 0x7f0302c3, 0x7f0302cb,
                  0x7f03034c};

  /**
   * Five ids, positions 0 to 4, ascending.
   */
  public static final int[] INT_ARRAY_23 =
          new int[]{0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f030271};

  /**
   * 14 ids, positions 0 to 13, ascending.
   */
  public static final int[] INT_ARRAY_24 =
          new int[]{0x01010124, 0x01010125, 0x01010142, 0x7f03029f, 0x7f0302ae, 0x7f0302cc, 0x7f0302cd, 0x7f0302cf,
                  0x7f030312, 0x7f030313, 0x7f030314, 0x7f030336, 0x7f03033b, 0x7f03033c};

  /**
   * 16 ids, positions 0 to 15. Twelve smaller ids come first, then the four ids that also end
   * INT_ARRAY_10.
   */
  public static final int[] INT_ARRAY_25 =
          new int[]{0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
                  0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f03015d, 0x7f030165, 0x7f0302ee, 0x7f03030a};

  /**
   * 30 ids, positions 0 to 29. It is one of only two arrays that reach position 29. It shares a
   * run of ids with INT_ARRAY_01, such as 0x7f0300ca, which is at index 5 here and index 3 there.
   */
  public static final int[] INT_ARRAY_26 =
          new int[]{0x010100af, 0x01010140, 0x7f030072, 0x7f0300a8, 0x7f0300a9, 0x7f0300ca, 0x7f0300cb, 0x7f0300cc,
                  0x7f0300cd, 0x7f0300ce, 0x7f0300cf, 0x7f03020e, 0x7f03020f, 0x7f030227, 0x7f030230, 0x7f030244,
                  0x7f030245, 0x7f030271, 0x7f0302c4, 0x7f0302c5, 0x7f0302c6, 0x7f03031d, 0x7f03031f, 0x7f030320,
                  0x7f030321, 0x7f030322, 0x7f030323, 0x7f030324, 0x7f030325, 0x7f030326};

  /**
   * Five ids, positions 0 to 4. 0x010100da is at index 1 here and at index 0 in INT_ARRAY_22.
   */
  public static final int[] INT_ARRAY_27 =
          new int[]{0x01010000, 0x010100da, 0x7f030255, 0x7f030258, 0x7f03030c};

  /**
   * Three ids, positions 0 to 2, ascending.
   */
  public static final int[] INT_ARRAY_28 =
          new int[]{0x010100d4, 0x7f030044, 0x7f030045};

  /**
   * Three ids, positions 0 to 2. Its first id, 0x010100d0, also appears in INT_ARRAY_17 and
   * INT_ARRAY_18 at other positions.
   */
  public static final int[] INT_ARRAY_29 =
          new int[]{0x010100d0, 0x010100f2, 0x010100f3};
}
