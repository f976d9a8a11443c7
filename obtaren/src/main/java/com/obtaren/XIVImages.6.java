/*
 * Holds six shared tables of java.awt.Point offsets, each filled from a fixed literal array by a
 * private init method. The tables sit in public static fields that stay null until the matching
 * init method runs on some instance. Because the fields are static but the init methods are
 * instance methods, running one on any instance replaces the array that every reader of that field
 * sees. Every table holds exactly 120 points, so any index from 0 to 119 is in range for all six,
 * and reading an entry is a plain array lookup with no computation.
 */
package com.obtaren;
import java.awt.Component;
import java.awt.Point;

/**
 * Keeps its data in static fields, so the tables belong to the class rather than to any one
 * component instance. Each init method writes only its own field, except
 * initMultiSattsViewOffsets, which sets two. No init method reads another table, so they can run
 * in any order and none depends on another having run first.
 */
public class XIVImages extends Component {

    //View offset tables
    public static Point[] machineViewsOffsets = null;
    /**
     * Null until initSattsOffsets runs, since that method is the only one here that assigns it.
     * Once set it holds 120 points with x kept in the narrow band 63 to 90 while y ranges much
     * wider, from 65 to 146. Writing to any Point in it changes the shared table.
     */
    public static Point[] satViewsOffsets = null;
    /**
     * Null until initGroupOffsets runs; after that it holds 120 points with x from 80 to 119 and y
     * from 68 to 163, the widest y span of the six tables. As with the other tables, each element
     * is a shared mutable Point, so a change made through one reader is seen by all.
     */
    public static Point[] groupViewsOffsets = null;
    /**
     * Null until initMachineCirclesOffsets runs; after that it holds 120 points with x from 56 to
     * 101 and y from 24 to 71. Its values stay smaller than those of the machine view table at
     * most indexes. Callers must check for null before indexing if they can run before
     * initialization.
     */
    public static Point[] machineCirclesOffsets = null;
    /**
     * Set by initMultiSattsViewOffsets in the same call that sets machineBaseToMultiSattOffsets.
     * It holds 120 points with x from 29 to 47 and y from 17 to 54, the smallest values of all the
     * tables here. Until that method runs the field is null and any indexing throws
     * NullPointerException.
     */
    public static Point[] multiSattsViewOffsets = null;
    /**
     * Also set by initMultiSattsViewOffsets, and the only table here with negative values: x runs
     * from -120 to 121 and y from -16 to 59. The sign of x depends on the index, so code that uses
     * only the magnitude of x or assumes it varies smoothly will misplace some entries.
     */
    public static Point[] machineBaseToMultiSattOffsets = null;

    /**
     * Assigns multiSattsViewOffsets first and machineBaseToMultiSattOffsets second, each to a
     * newly built array. Neither literal refers to the other, so swapping the two assignments
     * gives the same result. Calling the method a second time builds fresh arrays and drops the
     * earlier ones from both fields, which discards any changes callers made to the old Points.
     */
    private void initMultiSattsViewOffsets(){
        // Traced along the index, y climbs from 29 at entry 0 to 54 at entry 29, falls to 17
        // around entries 78 to 85, and rises again to 33 at entry 119. The last entry, (39, 33),
        // lies close to the first, (40, 29), so stepping from 119 back to 0 moves by only a few
        // pixels.
        multiSattsViewOffsets = new Point[]{
                new Point(40, 29), new Point(40, 31), new Point(41, 32),
                new Point(40, 34), new Point(41, 35), new Point(41, 36),
                new Point(42, 39), new Point(43, 39), new Point(43, 41),
                new Point(43, 39), new Point(43, 45), new Point(44, 45),
                new Point(45, 43), new Point(46, 45), new Point(45, 47),
                new Point(46, 47), new Point(46, 49), new Point(46, 50),
                new Point(47, 49), new Point(46, 51), new Point(47, 51),
                new Point(46, 52), new Point(46, 52), new Point(45, 52),
                new Point(46, 52), new Point(45, 53), new Point(45, 53),
                new Point(45, 52), new Point(45, 53), new Point(45, 54),
                new Point(45, 53), new Point(43, 53), new Point(44, 53),
                new Point(44, 53), new Point(43, 53), new Point(43, 52),
                new Point(43, 52), new Point(43, 52), new Point(42, 52),
                new Point(43, 51), new Point(43, 50), new Point(43, 51),
                new Point(43, 51), new Point(43, 49), new Point(43, 49),
                new Point(43, 47), new Point(41, 47), new Point(42, 45),
                new Point(40, 45), new Point(40, 45), new Point(41, 43),
                new Point(40, 41), new Point(40, 39), new Point(40, 40),
                new Point(39, 37), new Point(40, 36), new Point(40, 35),
                new Point(38, 33), new Point(39, 37), new Point(39, 34),
                new Point(38, 31), new Point(37, 30), new Point(37, 27),
                new Point(36, 28), new Point(37, 28), new Point(36, 25),
                new Point(36, 26), new Point(35, 22), new Point(35, 25),
                new Point(35, 23), new Point(35, 23), new Point(35, 22),
                new Point(34, 23), new Point(35, 24), new Point(35, 20),
                new Point(35, 21), new Point(34, 21), new Point(33, 22),
                new Point(33, 20), new Point(31, 19), new Point(34, 18),
                new Point(32, 19), new Point(32, 20), new Point(34, 17),
                new Point(33, 18), new Point(34, 18), new Point(34, 18),
                new Point(30, 20), new Point(31, 17), new Point(31, 17),
                new Point(31, 17), new Point(31, 17), new Point(30, 18),
                new Point(29, 18), new Point(33, 18), new Point(30, 20),
                new Point(30, 19), new Point(31, 17), new Point(33, 21),
                new Point(31, 18), new Point(34, 18), new Point(35, 20),
                new Point(33, 20), new Point(34, 19), new Point(35, 21),
                new Point(34, 21), new Point(34, 22), new Point(36, 22),
                new Point(34, 21), new Point(36, 22), new Point(37, 23),
                new Point(37, 25), new Point(37, 24), new Point(38, 22),
                new Point(39, 27), new Point(38, 27), new Point(38, 29),
                new Point(39, 28), new Point(39, 26), new Point(39, 33),
        };
        // The x sign flips twice. Entries 0 to 30 are negative, from (-86, 0) to (-106, 58). Entry
        // 31 jumps to (108, 59), and entries 31 to 89 stay positive down to (52, -16). Entry 90
        // jumps back to (-51, -16) and x stays negative to (-83, -1) at entry 119. Blending
        // neighbouring entries would therefore move x by 214 between entries 30 and 31 and by 103
        // between entries 89 and 90.
        machineBaseToMultiSattOffsets = new Point[]{
                new Point(-86,0), new Point(-88,1), new Point(-90,3),
                new Point(-92,4), new Point(-94,4), new Point(-97,6),
                new Point(-99,8), new Point(-101,9), new Point(-103,11),
                new Point(-105,12), new Point(-107,14), new Point(-108,16),
                new Point(-111,18), new Point(-113,20), new Point(-114,22),
                new Point(-115,24), new Point(-117,26), new Point(-117,29),
                new Point(-118,32), new Point(-119,34), new Point(-119,36),
                new Point(-120,39), new Point(-119,42), new Point(-118,45),
                new Point(-117,47), new Point(-116,50), new Point(-114,52),
                new Point(-112,54), new Point(-110,56), new Point(-107,59),
                new Point(-106,58), new Point(108,59), new Point(111,56),
                new Point(114,54), new Point(115,52), new Point(117,50),
                new Point(118,47), new Point(119,45), new Point(120,42),
                new Point(121,39), new Point(120,36), new Point(120,34),
                new Point(120,32), new Point(119,29), new Point(118,26),
                new Point(116,24), new Point(115,22), new Point(113,20),
                new Point(111,18), new Point(110,16), new Point(108,14),
                new Point(106,12), new Point(104,11), new Point(102,9),
                new Point(100,8), new Point(98,6), new Point(96,4),
                new Point(93,4), new Point(91,3), new Point(89,1),
                new Point(86,0), new Point(85,-1), new Point(83,-2),
                new Point(81,-2), new Point(80,-3), new Point(77,-4),
                new Point(76,-5), new Point(74,-6), new Point(72,-6),
                new Point(70,-7), new Point(69,-8), new Point(68,-8),
                new Point(67,-9), new Point(66,-8), new Point(64,-9),
                new Point(63,-9), new Point(62,-10), new Point(61,-10),
                new Point(60,-11), new Point(59,-11), new Point(58,-11),
                new Point(57,-13), new Point(57,-12), new Point(55,-13),
                new Point(55,-13), new Point(54,-13), new Point(54,-14),
                new Point(53,-14), new Point(53,-15), new Point(52,-16),
                new Point(-51,-16), new Point(-51,-16), new Point(-52,-15),
                new Point(-52,-14), new Point(-52,-14), new Point(-53,-13),
                new Point(-54,-13), new Point(-54,-13), new Point(-56,-12),
                new Point(-56,-13), new Point(-57,-11), new Point(-58,-11),
                new Point(-59,-11), new Point(-60,-10), new Point(-61,-10),
                new Point(-62,-9), new Point(-63,-9), new Point(-64,-8),
                new Point(-66,-9), new Point(-67,-8), new Point(-68,-8),
                new Point(-70,-7), new Point(-71,-6), new Point(-73,-6),
                new Point(-74,-5), new Point(-76,-4), new Point(-78,-3),
                new Point(-79,-2), new Point(-81,-2), new Point(-83,-1),
        };
    }
    /**
     * Replaces machineCirclesOffsets with a new 120-point array and touches no other field. It can
     * therefore run before or after the other init methods without changing their tables. A repeat
     * call only swaps in fresh Point objects with the same values.
     */
    private void initMachineCirclesOffsets(){
        // Entry 0 is (76, 37). Both coordinates grow to (101, 71) at entry 30. They then shrink to
        // a flat run at about (57, 24) over roughly entries 82 to 97, and climb back to (74, 37)
        // at entry 119. The last entry lands two pixels left of the first, so the sequence nearly
        // closes on itself.
        machineCirclesOffsets = new Point[]{
                new Point(76, 37), new Point(78, 39), new Point(79, 39),
                new Point(80, 40), new Point(81, 42), new Point(83, 43),
                new Point(84, 44), new Point(86, 46), new Point(87, 47),
                new Point(88, 48), new Point(89, 50), new Point(90, 51),
                new Point(91, 53), new Point(92, 54), new Point(94, 56),
                new Point(94, 57), new Point(96, 59), new Point(96, 59),
                new Point(97, 60), new Point(98, 62), new Point(98, 64),
                new Point(99, 65), new Point(99, 66), new Point(100, 66),
                new Point(100, 67), new Point(101, 68), new Point(100, 69),
                new Point(101, 69), new Point(101, 70), new Point(101, 70),
                new Point(101, 71), new Point(101, 70), new Point(100, 70),
                new Point(100, 69), new Point(99, 69), new Point(99, 68),
                new Point(98, 67), new Point(98, 66), new Point(97, 66),
                new Point(96, 65), new Point(96, 64), new Point(95, 62),
                new Point(94, 60), new Point(93, 59), new Point(92, 59),
                new Point(92, 57), new Point(90, 56), new Point(89, 54),
                new Point(88, 53), new Point(87, 51), new Point(86, 50),
                new Point(84, 48), new Point(83, 47), new Point(82, 46),
                new Point(81, 44), new Point(79, 43), new Point(78, 42),
                new Point(77, 40), new Point(76, 39), new Point(75, 39),
                new Point(74, 37), new Point(73, 37), new Point(72, 36),
                new Point(70, 34), new Point(69, 34), new Point(69, 33),
                new Point(67, 32), new Point(66, 31), new Point(65, 30),
                new Point(65, 30), new Point(64, 30), new Point(63, 29),
                new Point(63, 29), new Point(62, 27), new Point(61, 27),
                new Point(61, 27), new Point(60, 26), new Point(60, 26),
                new Point(59, 26), new Point(59, 25), new Point(59, 25),
                new Point(58, 25), new Point(58, 25), new Point(58, 24),
                new Point(57, 24), new Point(57, 24), new Point(57, 24),
                new Point(57, 24), new Point(56, 24), new Point(57, 24),
                new Point(57, 24), new Point(56, 24), new Point(57, 24),
                new Point(57, 24), new Point(57, 24), new Point(57, 24),
                new Point(57, 24), new Point(57, 24), new Point(58, 25),
                new Point(58, 25), new Point(59, 25), new Point(60, 25),
                new Point(60, 26), new Point(61, 26), new Point(61, 26),
                new Point(62, 27), new Point(63, 27), new Point(62, 27),
                new Point(64, 29), new Point(64, 29), new Point(65, 30),
                new Point(66, 30), new Point(67, 30), new Point(68, 31),
                new Point(69, 32), new Point(70, 33), new Point(71, 34),
                new Point(72, 34), new Point(73, 36), new Point(74, 37),
        };
    }
    /**
     * Replaces machineViewsOffsets with a new 120-point array built from the literal below. It
     * shares no state with the other init methods beyond writing its own static field.
     */
    private void initMachineViewOffsets(){
        // Starts at (101, 85) and reaches its largest y of 138 at entries 29 and 32, with entry 30
        // dipping to 135 between them, so y is not steady near the peak. It bottoms out near (75,
        // 63) over entries 81 to 92 and ends at (100, 83), close to entry 0.
        machineViewsOffsets = new Point[]{
                new Point(101, 85), new Point(103, 88), new Point(104, 90),
                new Point(107, 93), new Point(108, 97), new Point(109, 99),
                new Point(112, 101), new Point(113, 106), new Point(116, 108),
                new Point(117, 111), new Point(119, 115), new Point(120, 118),
                new Point(122, 122), new Point(123, 124), new Point(125, 126),
                new Point(127, 126), new Point(127, 127), new Point(128, 128),
                new Point(129, 128), new Point(130, 129), new Point(131, 130),
                new Point(132, 131), new Point(132, 132), new Point(133, 131),
                new Point(133, 132), new Point(133, 133), new Point(132, 134),
                new Point(134, 136), new Point(134, 137), new Point(134, 138),
                new Point(134, 135), new Point(133, 135), new Point(132, 138),
                new Point(133, 133), new Point(132, 135), new Point(130, 136),
                new Point(129, 134), new Point(129, 132), new Point(128, 134),
                new Point(127, 135), new Point(127, 130), new Point(125, 129),
                new Point(123, 128), new Point(122, 128), new Point(122, 127),
                new Point(121, 126), new Point(119, 126), new Point(117, 124),
                new Point(116, 122), new Point(113, 118), new Point(114, 115),
                new Point(111, 112), new Point(110, 108), new Point(108, 105),
                new Point(106, 102), new Point(104, 100), new Point(103, 97),
                new Point(101, 93), new Point(99, 90), new Point(98, 88),
                new Point(97, 85), new Point(95, 83), new Point(94, 81),
                new Point(92, 78), new Point(91, 76), new Point(90, 74),
                new Point(88, 72), new Point(87, 71), new Point(87, 70),
                new Point(87, 70), new Point(84, 69), new Point(83, 69),
                new Point(82, 68), new Point(81, 67), new Point(81, 67),
                new Point(80, 66), new Point(79, 66), new Point(78, 65),
                new Point(79, 65), new Point(77, 64), new Point(77, 64),
                new Point(78, 64), new Point(76, 64), new Point(76, 63),
                new Point(75, 63), new Point(75, 63), new Point(75, 63),
                new Point(76, 63), new Point(74, 62), new Point(75, 63),
                new Point(74, 63), new Point(75, 63), new Point(75, 62),
                new Point(74, 63), new Point(75, 63), new Point(75, 63),
                new Point(76, 63), new Point(76, 63), new Point(77, 64),
                new Point(77, 64), new Point(78, 64), new Point(78, 64),
                new Point(79, 65), new Point(80, 65), new Point(80, 66),
                new Point(81, 66), new Point(83, 67), new Point(83, 67),
                new Point(85, 68), new Point(85, 69), new Point(87, 69),
                new Point(89, 70), new Point(89, 70), new Point(90, 71),
                new Point(92, 73), new Point(93, 74), new Point(95, 76),
                new Point(96, 78), new Point(97, 81), new Point(100, 83),
        };
    }

    /**
     * Writes only satViewsOffsets, replacing any earlier array and every Point in it. It neither
     * reads nor sets the other tables.
     */
    private void initSattsOffsets(){
        // Here x stays within 63 to 90 while y swings much further. It rises from 81 at entry 0 to
        // 146 at entry 30, falls to its low of 65 at entries 85 and 89, and returns to 80 at entry
        // 119. Most of the movement between entries is therefore vertical.
        satViewsOffsets = new Point[]{
                new Point(80, 81), new Point(81, 82), new Point(81, 83),
                new Point(84, 84), new Point(83, 88), new Point(86, 90),
                new Point(85, 92), new Point(86, 96), new Point(87, 98),
                new Point(88, 101), new Point(88, 104), new Point(89, 106),
                new Point(89, 110), new Point(89, 112), new Point(90, 116),
                new Point(90, 118), new Point(89, 121), new Point(88, 123),
                new Point(88, 126), new Point(88, 128), new Point(86, 132),
                new Point(85, 134), new Point(84, 136), new Point(83, 138),
                new Point(82, 140), new Point(81, 141), new Point(79, 142),
                new Point(79, 142), new Point(78, 145), new Point(78, 142),
                new Point(78, 146), new Point(78, 142), new Point(79, 143),
                new Point(80, 142), new Point(81, 142), new Point(81, 141),
                new Point(81, 140), new Point(82, 138), new Point(81, 136),
                new Point(81, 134), new Point(81, 132), new Point(80, 128),
                new Point(79, 126), new Point(79, 123), new Point(79, 121),
                new Point(79, 118), new Point(78, 116), new Point(77, 112),
                new Point(77, 110), new Point(76, 107), new Point(77, 104),
                new Point(76, 101), new Point(76, 98), new Point(76, 96),
                new Point(75, 92), new Point(75, 90), new Point(75, 88),
                new Point(74, 84), new Point(74, 83), new Point(73, 82),
                new Point(74, 81), new Point(72, 80), new Point(72, 78),
                new Point(71, 77), new Point(70, 76), new Point(70, 75),
                new Point(69, 75), new Point(68, 74), new Point(68, 73),
                new Point(68, 73), new Point(68, 72), new Point(67, 71),
                new Point(68, 71), new Point(67, 70), new Point(67, 70),
                new Point(67, 69), new Point(66, 69), new Point(67, 68),
                new Point(67, 69), new Point(67, 68), new Point(67, 67),
                new Point(67, 68), new Point(67, 67), new Point(67, 67),
                new Point(67, 66), new Point(67, 66), new Point(67, 66),
                new Point(66, 66), new Point(65, 65), new Point(65, 66),
                new Point(64, 66), new Point(64, 66), new Point(64, 65),
                new Point(63, 66), new Point(64, 66), new Point(64, 66),
                new Point(64, 66), new Point(64, 67), new Point(65, 67),
                new Point(65, 68), new Point(66, 67), new Point(67, 68),
                new Point(68, 69), new Point(68, 68), new Point(69, 69),
                new Point(70, 69), new Point(71, 70), new Point(71, 70),
                new Point(72, 71), new Point(73, 71), new Point(74, 72),
                new Point(74, 73), new Point(75, 73), new Point(75, 74),
                new Point(76, 75), new Point(77, 75), new Point(78, 76),
                new Point(78, 77), new Point(79, 78), new Point(79, 80),
        };
    }

    /**
     * Replaces groupViewsOffsets with a new 120-point array and leaves every other field as it
     * was. Calling it again has the same effect as the first call, apart from swapping in new
     * Point objects.
     */
    private void initGroupOffsets(){
        // Starts at (103, 92) and rises to its largest y of 163 at entries 30 and 31. It sinks to
        // (80, 68) over entries 87 to 89 and ends at (103, 90), two pixels above where it began.
        // As in the other tables, consecutive entries usually differ by only a few pixels, but
        // some repeat exactly, so equal neighbours are expected.
        groupViewsOffsets = new Point[]{
                new Point(103, 92), new Point(105, 95), new Point(106, 98),
                new Point(107, 101), new Point(109, 104), new Point(109, 107),
                new Point(110, 111), new Point(112, 113), new Point(113, 117),
                new Point(115, 120), new Point(115, 124), new Point(116, 127),
                new Point(117, 130), new Point(118, 134), new Point(118, 137),
                new Point(118, 141), new Point(119, 144), new Point(119, 148),
                new Point(119, 149), new Point(118, 150), new Point(117, 151),
                new Point(117, 152), new Point(116, 152), new Point(114, 158),
                new Point(113, 159), new Point(113, 155), new Point(112, 160),
                new Point(111, 162), new Point(109, 159), new Point(108, 160),
                new Point(107, 163), new Point(105, 163), new Point(104, 162),
                new Point(105, 161), new Point(105, 159), new Point(106, 161),
                new Point(106, 161), new Point(107, 155), new Point(108, 152),
                new Point(108, 156), new Point(108, 151), new Point(109, 150),
                new Point(109, 149), new Point(109, 148), new Point(108, 144),
                new Point(108, 141), new Point(108, 138), new Point(107, 134),
                new Point(107, 130), new Point(107, 127), new Point(106, 124),
                new Point(105, 120), new Point(105, 117), new Point(104, 113),
                new Point(103, 111), new Point(102, 107), new Point(101, 104),
                new Point(100, 101), new Point(99, 98), new Point(98, 95),
                new Point(98, 92), new Point(97, 90), new Point(97, 87),
                new Point(95, 84), new Point(94, 82), new Point(93, 80),
                new Point(93, 80), new Point(91, 79), new Point(91, 78),
                new Point(90, 77), new Point(89, 76), new Point(89, 75),
                new Point(89, 75), new Point(87, 74), new Point(87, 74),
                new Point(87, 72), new Point(85, 72), new Point(85, 71),
                new Point(85, 71), new Point(84, 70), new Point(84, 70),
                new Point(83, 70), new Point(82, 69), new Point(82, 69),
                new Point(81, 69), new Point(81, 68), new Point(81, 68),
                new Point(80, 68), new Point(80, 68), new Point(80, 68),
                new Point(81, 69), new Point(81, 68), new Point(81, 68),
                new Point(82, 68), new Point(83, 68), new Point(84, 68),
                new Point(84, 69), new Point(84, 69), new Point(85, 69),
                new Point(86, 70), new Point(85, 70), new Point(86, 70),
                new Point(87, 71), new Point(88, 71), new Point(89, 72),
                new Point(89, 72), new Point(90, 74), new Point(91, 74),
                new Point(91, 75), new Point(93, 75), new Point(93, 76),
                new Point(95, 77), new Point(95, 78), new Point(97, 79),
                new Point(98, 80), new Point(98, 80), new Point(99, 82),
                new Point(100, 84), new Point(101, 87), new Point(103, 90),
        };
    }
}
