/*
 * Holds fixed tables of integer ids, grouped into arrays, together with int constants that name
 * positions inside those arrays, so a caller reads one id by writing group[constant]. Every array
 * lists its values in strictly ascending order with no repeats, and its name gives its first and
 * last value, or its only value when it holds one. Each index constant is named by its own value
 * plus a letter suffix that only tells apart constants sharing that value, so nothing in a name
 * ties a constant to a group. The same id often sits at different positions in different groups,
 * so a constant is only meaningful against the array it was chosen for. Nothing here computes
 * anything; all values are set once when the class initialises.
 */
package app.app.res.res;

/** Attribute id groups and the indices of single attributes within them. */
final public class ResourceIds {
    /**
     * The int constants below are compile-time constants, so other classes copy their values in
     * when they are compiled, and a change here reaches them only after they are compiled again.
     * Each holds a zero-based position, so a value v is in range for an array only when that array
     * has more than v entries.
     */
    public static final int index2a = 2;
    public static final int index13a = 13;
    public static final int index8a = 8;
    public static final int index26a = 26;
    public static final int index6a = 6;
    public static final int index22a = 22;
    public static final int index33a = 33;
    public static final int index11a = 11;
    /**
     * Shares the value 11 with index11a; the b suffix only keeps the names distinct. Either one
     * reads the twelfth entry of the array it is applied to, for example 2130903600 in
     * attrs2130903108To2130903600, which has exactly twelve entries.
     */
    public static final int index11b = 11;
    public static final int index24a = 24;
    public static final int index28a = 28;
    public static final int index1a = 1;
    public static final int index10a = 10;
    public static final int index2b = 2;
    public static final int index9a = 9;
    public static final int index3a = 3;
    /**
     * A position of 46 fits only attrs16842766To2130903754, the one array with more than 41
     * entries, where it reads 2130903659; any other group throws ArrayIndexOutOfBoundsException at
     * this index.
     */
    public static final int index46a = 46;
    public static final int index7a = 7;
    public static final int index16a = 16;
    public static final int index3b = 3;
    public static final int index4a = 4;
    public static final int index1b = 1;
    public static final int index1c = 1;
    public static final int index4b = 4;
    public static final int index4c = 4;
    public static final int index7b = 7;
    public static final int index19a = 19;
    public static final int index7c = 7;
    public static final int index1d = 1;
    /**
     * Zero always selects a group's first and, because each array is sorted ascending, its lowest
     * id; in attrs16842804To2130903819 that is 16842804.
     */
    public static final int index0a = 0;
    public static final int index18a = 18;
    public static final int index1e = 1;
    public static final int index16b = 16;
    public static final int index11c = 11;
    public static final int index3c = 3;
    public static final int index20a = 20;
    public static final int index1f = 1;
    public static final int index1g = 1;
    public static final int index9b = 9;
    public static final int index16c = 16;
    public static final int index24b = 24;
    public static final int index5a = 5;
    public static final int index7d = 7;
    public static final int index20b = 20;
    public static final int index8b = 8;
    public static final int index0b = 0;
    /**
     * Like every value above 40, 49 is in range only for the 62-entry attrs16842766To2130903754,
     * where it reads 2130903667.
     */
    public static final int index49a = 49;
    public static final int index4d = 4;
    public static final int index3d = 3;
    public static final int index23a = 23;
    public static final int index10b = 10;
    public static final int index0c = 0;
    public static final int index5b = 5;
    public static final int index0d = 0;
    public static final int index42a = 42;
    public static final int index18b = 18;
    public static final int index1h = 1;
    public static final int index15a = 15;
    public static final int index32a = 32;
    public static final int index25a = 25;
    public static final int index0e = 0;
    public static final int index0f = 0;
    /**
     * In the 62-entry group position 51 reads 2130903669, the last id before the pair 2130903702
     * and 2130903705 at positions 52 and 53.
     */
    public static final int index51a = 51;
    public static final int index0g = 0;
    public static final int index8c = 8;
    public static final int index11d = 11;
    public static final int index1i = 1;
    public static final int index9c = 9;
    public static final int index14a = 14;
    public static final int index11e = 11;
    public static final int index4e = 4;
    public static final int index4f = 4;
    public static final int index39a = 39;
    public static final int index5c = 5;
    public static final int index1j = 1;
    public static final int index6b = 6;
    public static final int index8d = 8;
    public static final int index0h = 0;
    public static final int index16d = 16;
    public static final int index6c = 6;
    public static final int index2c = 2;
    public static final int index4g = 4;
    public static final int index10c = 10;
    public static final int index0i = 0;
    /**
     * 61 is the largest position constant and exactly the last slot of the 62-entry
     * attrs16842766To2130903754, reading 2130903754; any edit that shortens that group puts this
     * constant out of range.
     */
    public static final int index61a = 61;
    public static final int index5d = 5;
    public static final int index7e = 7;
    public static final int index10d = 10;
    public static final int index2d = 2;
    public static final int index4h = 4;
    public static final int index35a = 35;
    public static final int index6d = 6;
    public static final int index29a = 29;
    public static final int index15b = 15;
    public static final int index9d = 9;
    public static final int index3e = 3;
    public static final int index0j = 0;
    public static final int index0k = 0;
    public static final int index12a = 12;
    public static final int index1k = 1;
    public static final int index5e = 5;
    public static final int index0l = 0;
    /**
     * 40 is the last slot of attrs16842804To2130903819, which has 41 entries and ends with
     * 2130903819, and it is also in range for the 62-entry group; no shorter array can take it.
     */
    public static final int index40a = 40;
    public static final int index0m = 0;
    public static final int index0n = 0;
    public static final int index5f = 5;
    public static final int index5g = 5;
    public static final int index1l = 1;
    public static final int index30a = 30;
    public static final int index3f = 3;
    public static final int index6e = 6;
    public static final int index9e = 9;
    public static final int index1m = 1;
    public static final int index2e = 2;
    public static final int index6f = 6;
    public static final int index6g = 6;
    public static final int index10e = 10;
    public static final int index5h = 5;
    public static final int index0o = 0;
    public static final int index8e = 8;
    public static final int index3g = 3;
    public static final int index7f = 7;
    public static final int index5i = 5;
    public static final int index9f = 9;
    /**
     * 24 is the last slot of attrs2130903760To2130903785, whose 25 entries skip 2130903782, so
     * position 22 holds 2130903783 rather than a value counted up from the first id.
     */
    public static final int index24c = 24;
    public static final int index2f = 2;
    public static final int index3h = 3;
    public static final int index3i = 3;
    public static final int index17a = 17;
    public static final int index11f = 11;
    public static final int index19b = 19;
    public static final int index5j = 5;
    public static final int index12b = 12;
    public static final int index15c = 15;
    public static final int index17b = 17;
    public static final int index10f = 10;
    public static final int index14b = 14;
    public static final int index0p = 0;
    public static final int index0q = 0;
    public static final int index6h = 6;
    public static final int index4i = 4;
    public static final int index0r = 0;
    public static final int index0s = 0;
    public static final int index6i = 6;
    public static final int index14c = 14;
    public static final int index1n = 1;
    public static final int index48a = 48;
    public static final int index31a = 31;
    public static final int index4j = 4;
    public static final int index5k = 5;
    public static final int index0t = 0;
    public static final int index5l = 5;
    public static final int index43a = 43;
    public static final int index12c = 12;
    public static final int index3j = 3;
    public static final int index8f = 8;
    public static final int index8g = 8;
    public static final int index3k = 3;
    public static final int index31b = 31;
    public static final int index1o = 1;
    public static final int index7g = 7;
    public static final int index0u = 0;
    public static final int index2g = 2;
    /**
     * In the 62-entry group position 56 reads 2130903732, in the middle of the run 2130903730 to
     * 2130903734 held at positions 54 to 58.
     */
    public static final int index56a = 56;
    public static final int index18c = 18;
    public static final int index55a = 55;
    public static final int index1p = 1;
    public static final int index33b = 33;
    public static final int index3l = 3;
    public static final int index22b = 22;
    public static final int index6j = 6;
    public static final int index3m = 3;
    public static final int index27a = 27;
    public static final int index26b = 26;
    public static final int index6k = 6;
    public static final int index14d = 14;
    public static final int index9g = 9;
    public static final int index21a = 21;
    public static final int index5m = 5;
    public static final int index1q = 1;
    public static final int index7h = 7;
    public static final int index0v = 0;
    public static final int index1r = 1;
    public static final int index3n = 3;
    public static final int index2h = 2;
    public static final int index6l = 6;
    public static final int index17c = 17;
    public static final int index0w = 0;
    public static final int index21b = 21;
    /**
     * 60 reads 2130903753 in the 62-entry group, whose final three positions 59 to 61 hold the
     * consecutive ids 2130903752 to 2130903754.
     */
    public static final int index60a = 60;
    public static final int index8h = 8;
    public static final int index17d = 17;
    public static final int index25b = 25;
    public static final int index5n = 5;
    public static final int index14e = 14;
    public static final int index2i = 2;
    public static final int index3o = 3;
    public static final int index4k = 4;
    public static final int index0x = 0;
    public static final int index58a = 58;
    public static final int index0y = 0;
    public static final int index19c = 19;
    public static final int index0z = 0;
    /**
     * Once single-letter suffixes run out at z, the suffix continues as aa, ab and so on; it still
     * only keeps constants with equal values apart.
     */
    public static final int index0aa = 0;
    public static final int index9h = 9;
    public static final int index2j = 2;
    public static final int index10g = 10;
    public static final int index0ab = 0;
    public static final int index54a = 54;
    public static final int index10h = 10;
    public static final int index38a = 38;
    public static final int index16e = 16;
    public static final int index9i = 9;
    public static final int index8i = 8;
    public static final int index2k = 2;
    public static final int index13b = 13;
    public static final int index8j = 8;
    public static final int index2l = 2;
    public static final int index35b = 35;
    public static final int index50a = 50;
    public static final int index2m = 2;
    public static final int index14f = 14;
    public static final int index6m = 6;
    public static final int index4l = 4;
    public static final int index20c = 20;
    public static final int index29b = 29;
    public static final int index3p = 3;
    public static final int index2n = 2;
    public static final int index9j = 9;
    public static final int index10i = 10;
    public static final int index13c = 13;
    public static final int index1s = 1;
    public static final int index2o = 2;
    public static final int index12d = 12;
    public static final int index10j = 10;
    public static final int index1t = 1;
    public static final int index10k = 10;
    public static final int index1u = 1;
    public static final int index4m = 4;
    public static final int index4n = 4;
    public static final int index2p = 2;
    public static final int index7i = 7;
    public static final int index23b = 23;
    public static final int index18d = 18;
    public static final int index0ac = 0;
    public static final int index15d = 15;
    public static final int index3q = 3;
    public static final int index2q = 2;
    public static final int index1v = 1;
    public static final int index3r = 3;
    public static final int index11g = 11;
    public static final int index0ad = 0;
    public static final int index3s = 3;
    public static final int index1w = 1;
    public static final int index6n = 6;
    public static final int index1x = 1;
    public static final int index1y = 1;
    public static final int index10l = 10;
    public static final int index7j = 7;
    public static final int index4o = 4;
    public static final int index16f = 16;
    public static final int index15e = 15;
    public static final int index1z = 1;
    public static final int index5o = 5;
    public static final int index1aa = 1;
    public static final int index7k = 7;
    public static final int index0ae = 0;
    public static final int index57a = 57;
    public static final int index14g = 14;
    public static final int index2r = 2;
    public static final int index9k = 9;
    public static final int index7l = 7;
    public static final int index2s = 2;
    public static final int index7m = 7;
    public static final int index1ab = 1;
    public static final int index3t = 3;
    public static final int index2t = 2;
    public static final int index5p = 5;
    public static final int index12e = 12;
    public static final int index18e = 18;
    public static final int index4p = 4;
    public static final int index11h = 11;
    public static final int index41a = 41;
    public static final int index45a = 45;
    public static final int index27b = 27;
    public static final int index7n = 7;
    public static final int index40b = 40;
    public static final int index3u = 3;
    public static final int index12f = 12;
    public static final int index16g = 16;
    public static final int index2u = 2;
    public static final int index4q = 4;
    public static final int index3v = 3;
    public static final int index5q = 5;
    public static final int index4r = 4;
    public static final int index1ac = 1;
    public static final int index12g = 12;
    public static final int index3w = 3;
    public static final int index23c = 23;
    public static final int index13d = 13;
    public static final int index13e = 13;
    public static final int index59a = 59;
    public static final int index6o = 6;
    public static final int index5r = 5;
    public static final int index36a = 36;
    public static final int index28b = 28;
    public static final int index37a = 37;
    public static final int index9l = 9;
    public static final int index6p = 6;
    public static final int index11i = 11;
    public static final int index20d = 20;
    public static final int index2v = 2;
    public static final int index8k = 8;
    public static final int index8l = 8;
    public static final int index5s = 5;
    public static final int index15f = 15;
    public static final int index8m = 8;
    public static final int index1ad = 1;
    public static final int index9m = 9;
    public static final int index0af = 0;
    public static final int index8n = 8;
    public static final int index16h = 16;
    public static final int index6q = 6;
    public static final int index13f = 13;
    public static final int index17e = 17;
    public static final int index0ag = 0;
    public static final int index20e = 20;
    public static final int index2w = 2;
    public static final int index8o = 8;
    public static final int index15g = 15;
    public static final int index0ah = 0;
    public static final int index34a = 34;
    public static final int index30b = 30;
    public static final int index34b = 34;
    public static final int index3x = 3;
    public static final int index0ai = 0;
    public static final int index7o = 7;
    public static final int index6r = 6;
    public static final int index9n = 9;
    public static final int index36b = 36;
    public static final int index4s = 4;
    public static final int index12h = 12;
    public static final int index0aj = 0;
    public static final int index0ak = 0;
    public static final int index1ae = 1;
    public static final int index1af = 1;
    public static final int index13g = 13;
    public static final int index2x = 2;
    public static final int index1ag = 1;
    public static final int index1ah = 1;
    public static final int index5t = 5;
    public static final int index8p = 8;
    public static final int index2y = 2;
    public static final int index19d = 19;
    public static final int index2z = 2;
    public static final int index0al = 0;
    public static final int index4t = 4;
    public static final int index39b = 39;
    public static final int index9o = 9;
    public static final int index6s = 6;
    public static final int index7p = 7;
    public static final int index38b = 38;
    public static final int index6t = 6;
    public static final int index44a = 44;
    public static final int index4u = 4;
    public static final int index2aa = 2;
    public static final int index14h = 14;
    public static final int index2ab = 2;
    public static final int index22c = 22;
    public static final int index4v = 4;
    public static final int index0am = 0;
    public static final int index21c = 21;
    public static final int index11j = 11;
    public static final int index12i = 12;
    public static final int index1ai = 1;
    public static final int index15h = 15;
    public static final int index32b = 32;
    public static final int index2ac = 2;
    public static final int index19e = 19;
    public static final int index0an = 0;
    public static final int index7q = 7;
    /**
     * 47 reads 2130903660 in the 62-entry group, the only one long enough. Declaration order among
     * these constants carries no meaning, so where a constant sits in this block does not affect
     * its value.
     */
    public static final int index47a = 47;

    /**
     * Because every group is strictly ascending, a new id has exactly one correct slot, and
     * inserting it shifts each later position by one, so constants pointing past that slot would
     * then read a different id. Here 2130903325 is at position 3 and the final id 2130903742 at
     * position 7.
     */
    public static final int[] attrs16842964To2130903742 = {16842964, 16843919, 16844096, 2130903325, 2130903345,
            2130903546, 2130903547, 2130903742};
    /**
     * Only positions 0 and 1 are valid in this two-entry group, so any constant above 1 used with
     * it throws.
     */
    public static final int[] attrs2130903544To2130903545 = {2130903544, 2130903545};
    public static final int[] attrs2130903100To2130903881 = {2130903100, 2130903110, 2130903112, 2130903426,
            2130903592, 2130903625, 2130903881};
    /**
     * Its last three entries, at positions 8 to 10, are exactly the contents of
     * attrs2130903636To2130903639, where the same ids sit at 0 to 2, so a constant written for one
     * of these groups does not carry over to the other.
     */
    public static final int[] attrs2130903108To2130903639 = {2130903108, 2130903325, 2130903355, 2130903356,
            2130903357, 2130903358, 2130903359, 2130903419, 2130903636, 2130903638, 2130903639};
    /**
     * Twelve entries ending at position 11 with 2130903600, the same final id as the 21-entry
     * attrs16842964To2130903600 holds at position 20.
     */
    public static final int[] attrs2130903108To2130903600 = {2130903108, 2130903325, 2130903451, 2130903454,
            2130903456, 2130903457, 2130903460, 2130903472, 2130903473, 2130903474, 2130903479, 2130903600};
    /**
     * The ids from 2130903121 to 2130903129 look consecutive but 2130903126 is absent, so a
     * position cannot be worked out by subtracting the first id.
     */
    public static final int[] attrs16843840To2130903705 = {16843840, 2130903108, 2130903121, 2130903122,
            2130903123, 2130903124, 2130903125, 2130903127, 2130903128, 2130903129, 2130903403, 2130903702,
            2130903705};
    /**
     * Thirteen entries: two low ids, then 2130903161 to 2130903167 without 2130903164, then the
     * consecutive 2130903248 to 2130903252 at positions 8 to 12.
     */
    public static final int[] attrs16843071To2130903252 = {16843071, 16843072, 2130903161, 2130903162,
            2130903163, 2130903165, 2130903166, 2130903167, 2130903248, 2130903249, 2130903250, 2130903251,
            2130903252};
    /**
     * With 41 entries this is the second longest group and, with attrs16842766To2130903754, one of
     * only two that positions 25 to 40 fit; its last id 2130903819 is at position 40.
     */
    public static final int[] attrs16842804To2130903819 = {16842804, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130903173, 2130903174, 2130903175, 2130903176, 2130903178, 2130903179, 2130903180,
            2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903188, 2130903193,
            2130903194, 2130903195, 2130903197, 2130903200, 2130903201, 2130903202, 2130903203, 2130903204,
            2130903205, 2130903206, 2130903336, 2130903417, 2130903429, 2130903433, 2130903687, 2130903702,
            2130903705, 2130903709, 2130903815, 2130903819};
    public static final int[] attrs2130903172To2130903716 = {2130903172, 2130903189, 2130903190, 2130903191,
            2130903701, 2130903715, 2130903716};
    public static final int[] attrs2130903210To2130903852 = {2130903210, 2130903211, 2130903253, 2130903346,
            2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352, 2130903595, 2130903691,
            2130903693, 2130903743, 2130903837, 2130903838, 2130903852};
    public static final int[] attrs2130903488To2130903489 = {2130903488, 2130903489};
    /**
     * Starts with 2130903325, which therefore sits at position 0 here but at 1 in
     * attrs2130903108To2130903639 and at 9 in attrs16842964To2130903745.
     */
    public static final int[] attrs2130903325To2130903713 = {2130903325, 2130903353, 2130903417, 2130903709,
            2130903713};
    /**
     * Its first entry alone forms attrs2130903119, so position 0 gives the same id from either
     * array.
     */
    public static final int[] attrs2130903119To2130903120 = {2130903119, 2130903120};
    /**
     * Seventeen entries; the adjacent pair 2130903702 and 2130903705 that recurs in several groups
     * sits here at positions 13 and 14.
     */
    public static final int[] attrs16842766To2130903878 = {16842766, 2130903108, 2130903109, 2130903130,
            2130903325, 2130903336, 2130903360, 2130903361, 2130903417, 2130903427, 2130903594, 2130903671,
            2130903687, 2130903702, 2130903705, 2130903709, 2130903878};
    /**
     * One-entry group: index 0 is its only valid position.
     */
    public static final int[] attrs2130903119 = {2130903119};
    public static final int[] attrs2130903468To2130903550 = {2130903468, 2130903550};
    public static final int[] attrs16843017To2130903399 = {16843017, 16843264, 2130903399};
    public static final int[] attrs2130903636To2130903639 = {2130903636, 2130903638, 2130903639};
    public static final int[] attrs16843296 = {16843296};
    /**
     * Positions 1 to 4 hold the same four ids that open attrs16843191To2130903474 at positions 0
     * to 3, so a shared id does not mean a shared position.
     */
    public static final int[] attrs16842964To2130903745 = {16842964, 16843191, 16843192, 16843193, 16843194,
            16843237, 2130903108, 2130903109, 2130903262, 2130903325, 2130903428, 2130903430, 2130903431,
            2130903432, 2130903434, 2130903435, 2130903687, 2130903702, 2130903705, 2130903744, 2130903745};
    public static final int[] attrs2130903171To2130903716 = {2130903171, 2130903701, 2130903716};
    /**
     * Nine entries: one low id, four consecutive ids from 2130903286, then 2130903677 and the
     * consecutive 2130903901 to 2130903903.
     */
    public static final int[] attrs16843277To2130903903 = {16843277, 2130903286, 2130903287, 2130903288,
            2130903289, 2130903677, 2130903901, 2130903902, 2130903903};
    public static final int[] attrs16843191To2130903474 = {16843191, 16843192, 16843193, 16843194, 2130903452,
            2130903461, 2130903462, 2130903469, 2130903470, 2130903474};
    /**
     * Ten entries; 2130903164 here is the id left out of the run in attrs16843071To2130903252.
     */
    public static final int[] attrs16843237To2130903745 = {16843237, 2130903164, 2130903173, 2130903175,
            2130903687, 2130903702, 2130903705, 2130903738, 2130903744, 2130903745};
    /**
     * Holds the same two ids as attrs2130903159To2130903879Alt but is a separate array object, so
     * the two are not == and a write into one element does not appear in the other.
     */
    public static final int[] attrs2130903159To2130903879 = {2130903159, 2130903879};
    /**
     * Arrays.equals with attrs2130903159To2130903879 is true while a reference comparison is
     * false; the Alt suffix only keeps the names distinct.
     */
    public static final int[] attrs2130903159To2130903879Alt = {2130903159, 2130903879};
    public static final int[] attrs2130903702To2130903705 = {2130903702, 2130903705};
    /**
     * Equal to the last two entries of attrs16842804To2130903549, which adds 16842804 in front, so
     * position 1 here matches position 2 there.
     */
    public static final int[] attrs16844159To2130903549 = {16844159, 2130903549};
    public static final int[] attrs16842804To2130903549 = {16842804, 16844159, 2130903549};
    /**
     * 21 entries ending with 2130903600 at position 20; position 10 holds 2130903458 and positions
     * 11 to 17 the consecutive run 2130903461 to 2130903467.
     */
    public static final int[] attrs16842964To2130903600 = {16842964, 16842973, 16843039, 2130903325, 2130903411,
            2130903451, 2130903453, 2130903455, 2130903456, 2130903457, 2130903458, 2130903461, 2130903462,
            2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903471, 2130903474, 2130903600};
    public static final int[] attrs2130903446 = {2130903446};
    /**
     * One-entry group holding the id missing from the run in attrs16843840To2130903705.
     */
    public static final int[] attrs2130903126 = {2130903126};
    /**
     * Ten ids from 2130903257 to 2130903267 with 2130903262 skipped, so 2130903263 is at position
     * 5, not 6.
     */
    public static final int[] attrs2130903257To2130903267 = {2130903257, 2130903258, 2130903259, 2130903260,
            2130903261, 2130903263, 2130903264, 2130903265, 2130903266, 2130903267};
    /**
     * These four ids are the last four of attrs16842964To2130903745, where they sit at positions
     * 17 to 20.
     */
    public static final int[] attrs2130903702To2130903745 = {2130903702, 2130903705, 2130903744, 2130903745};
    /**
     * 19 entries at positions 0 to 18; the final four ids, 2130903863 to 2130903866, are
     * consecutive at positions 15 to 18.
     */
    public static final int[] attrs16842766To2130903866 = {16842766, 16842788, 16843078, 16843486, 16843487,
            2130903409, 2130903410, 2130903477, 2130903478, 2130903823, 2130903824, 2130903825, 2130903829,
            2130903830, 2130903831, 2130903863, 2130903864, 2130903865, 2130903866};
    /**
     * Eight entries, with 2130903325 at position 6 and 2130903590 last at position 7.
     */
    public static final int[] attrs16843039To2130903590 = {16843039, 2130903072, 2130903084, 2130903105,
            2130903108, 2130903109, 2130903325, 2130903590};
    /**
     * One-entry group holding the same id found at position 1 of attrs2130903159To2130903879.
     */
    public static final int[] attrs2130903879 = {2130903879};
    public static final int[] attrs16842754To16843087 = {16842754, 16842994, 16843087};
    /**
     * Its 25 entries make it the shortest group that positions 21 to 24 fit; the only others are
     * the 41- and 62-entry groups.
     */
    public static final int[] attrs2130903760To2130903785 = {2130903760, 2130903761, 2130903762, 2130903763,
            2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771,
            2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779,
            2130903780, 2130903781, 2130903783, 2130903784, 2130903785};
    /**
     * Sixteen entries at positions 0 to 15: twelve low ids, then four higher ones ending with
     * 2130903818.
     */
    public static final int[] attrs16842901To2130903818 = {16842901, 16842902, 16842903, 16842904, 16842906,
            16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903389, 2130903397,
            2130903790, 2130903818};
    public static final int[] attrs2130903816 = {2130903816};
    /**
     * The longest group, with 62 entries at positions 0 to 61, and the only array that constants
     * from 41 up can address; its ids come in short consecutive runs, for example 2130903136 to
     * 2130903146 at positions 3 to 13.
     */
    public static final int[] attrs16842766To2130903754 = {16842766, 16842906, 16843088, 2130903136, 2130903137,
            2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145,
            2130903146, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903328,
            2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903337, 2130903338, 2130903339,
            2130903340, 2130903341, 2130903342, 2130903343, 2130903413, 2130903414, 2130903415, 2130903416,
            2130903420, 2130903421, 2130903422, 2130903423, 2130903645, 2130903646, 2130903647, 2130903648,
            2130903649, 2130903659, 2130903660, 2130903661, 2130903667, 2130903668, 2130903669, 2130903702,
            2130903705, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903752, 2130903753,
            2130903754};
    /**
     * Three entries; its position 0 holds 16842804, the same first id that opens four other
     * groups.
     */
    public static final int[] attrs16842804To2130903335 = {16842804, 2130903334, 2130903335};
    /**
     * Seven entries: six low ids, then 2130903108 at position 6.
     */
    public static final int[] attrs16842804To2130903108 = {16842804, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130903108};
}
