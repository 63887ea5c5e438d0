/*
 * Builds three static lookup tables once, when the class is loaded: scanCodeToPhysical, filled
 * with fixed long-to-long pairs; keyCodeMap, created empty; and modifierGoals, three entries that
 * each pair an int mask with two KeyPair values. The class has no other members, so it serves only
 * as a holder for these tables.
 */
package unnamed;

public abstract class KeyboardMap {
    public static final KeyMap scanCodeToPhysical;
    public static final KeyMap keyCodeMap;
    public static final ModifierGoal[] modifierGoals;

    static {
        // Several source codes share one target, so this table is many-to-one and cannot be
        // inverted to a single key. For example, 256 and 288 both map to 392961.
        scanCodeToPhysical = new KeyMap(0);
        scanCodeToPhysical.put(464L, 18L);
        scanCodeToPhysical.put(205L, 20L);
        scanCodeToPhysical.put(142L, 65666L);
        scanCodeToPhysical.put(143L, 65667L);
        // The keys 256 to 271 and 288 to 303 run in parallel: each key in the second run maps to
        // the same value as the key 32 below it in the first run.
        scanCodeToPhysical.put(256L, 392961L);
        scanCodeToPhysical.put(288L, 392961L);
        scanCodeToPhysical.put(257L, 392962L);
        scanCodeToPhysical.put(289L, 392962L);
        scanCodeToPhysical.put(258L, 392963L);
        scanCodeToPhysical.put(290L, 392963L);
        scanCodeToPhysical.put(259L, 392964L);
        scanCodeToPhysical.put(291L, 392964L);
        scanCodeToPhysical.put(260L, 392965L);
        scanCodeToPhysical.put(292L, 392965L);
        scanCodeToPhysical.put(261L, 392966L);
        scanCodeToPhysical.put(293L, 392966L);
        scanCodeToPhysical.put(262L, 392967L);
        scanCodeToPhysical.put(294L, 392967L);
        scanCodeToPhysical.put(263L, 392968L);
        scanCodeToPhysical.put(295L, 392968L);
        scanCodeToPhysical.put(264L, 392969L);
        scanCodeToPhysical.put(296L, 392969L);
        scanCodeToPhysical.put(265L, 392970L);
        scanCodeToPhysical.put(297L, 392970L);
        scanCodeToPhysical.put(266L, 392971L);
        scanCodeToPhysical.put(298L, 392971L);
        scanCodeToPhysical.put(267L, 392972L);
        scanCodeToPhysical.put(299L, 392972L);
        scanCodeToPhysical.put(268L, 392973L);
        scanCodeToPhysical.put(300L, 392973L);
        scanCodeToPhysical.put(269L, 392974L);
        scanCodeToPhysical.put(301L, 392974L);
        scanCodeToPhysical.put(270L, 392975L);
        scanCodeToPhysical.put(302L, 392975L);
        scanCodeToPhysical.put(271L, 392976L);
        scanCodeToPhysical.put(303L, 392976L);
        // Past the paired runs the targets keep rising by one per entry while the source keys are
        // out of order (310, 312, 316, 311), so the put calls follow the target sequence, not the
        // keys.
        scanCodeToPhysical.put(304L, 392977L);
        scanCodeToPhysical.put(305L, 392978L);
        scanCodeToPhysical.put(306L, 392979L);
        scanCodeToPhysical.put(310L, 392980L);
        scanCodeToPhysical.put(312L, 392981L);
        scanCodeToPhysical.put(316L, 392982L);
        scanCodeToPhysical.put(311L, 392983L);
        scanCodeToPhysical.put(313L, 392984L);
        scanCodeToPhysical.put(314L, 392985L);
        scanCodeToPhysical.put(315L, 392986L);
        scanCodeToPhysical.put(317L, 392987L);
        scanCodeToPhysical.put(318L, 392988L);
        scanCodeToPhysical.put(307L, 392989L);
        scanCodeToPhysical.put(308L, 392990L);
        scanCodeToPhysical.put(309L, 392991L);
        // In this block the targets again rise by one per line while the keys jump around.
        // Duplicates appear here too: 43 and 86 both give 458801, and no key in this block maps to
        // 458802.
        scanCodeToPhysical.put(30L, 458756L);
        scanCodeToPhysical.put(48L, 458757L);
        scanCodeToPhysical.put(46L, 458758L);
        scanCodeToPhysical.put(32L, 458759L);
        scanCodeToPhysical.put(18L, 458760L);
        scanCodeToPhysical.put(33L, 458761L);
        scanCodeToPhysical.put(34L, 458762L);
        scanCodeToPhysical.put(35L, 458763L);
        scanCodeToPhysical.put(23L, 458764L);
        scanCodeToPhysical.put(36L, 458765L);
        scanCodeToPhysical.put(37L, 458766L);
        scanCodeToPhysical.put(38L, 458767L);
        scanCodeToPhysical.put(50L, 458768L);
        scanCodeToPhysical.put(49L, 458769L);
        scanCodeToPhysical.put(24L, 458770L);
        scanCodeToPhysical.put(25L, 458771L);
        scanCodeToPhysical.put(16L, 458772L);
        scanCodeToPhysical.put(19L, 458773L);
        scanCodeToPhysical.put(31L, 458774L);
        scanCodeToPhysical.put(20L, 458775L);
        scanCodeToPhysical.put(22L, 458776L);
        scanCodeToPhysical.put(47L, 458777L);
        scanCodeToPhysical.put(17L, 458778L);
        scanCodeToPhysical.put(45L, 458779L);
        scanCodeToPhysical.put(21L, 458780L);
        scanCodeToPhysical.put(44L, 458781L);
        scanCodeToPhysical.put(2L, 458782L);
        scanCodeToPhysical.put(3L, 458783L);
        scanCodeToPhysical.put(4L, 458784L);
        scanCodeToPhysical.put(5L, 458785L);
        scanCodeToPhysical.put(6L, 458786L);
        scanCodeToPhysical.put(7L, 458787L);
        scanCodeToPhysical.put(8L, 458788L);
        scanCodeToPhysical.put(9L, 458789L);
        scanCodeToPhysical.put(10L, 458790L);
        scanCodeToPhysical.put(11L, 458791L);
        scanCodeToPhysical.put(28L, 458792L);
        scanCodeToPhysical.put(1L, 458793L);
        scanCodeToPhysical.put(14L, 458794L);
        scanCodeToPhysical.put(15L, 458795L);
        scanCodeToPhysical.put(57L, 458796L);
        scanCodeToPhysical.put(12L, 458797L);
        scanCodeToPhysical.put(13L, 458798L);
        scanCodeToPhysical.put(26L, 458799L);
        scanCodeToPhysical.put(27L, 458800L);
        scanCodeToPhysical.put(43L, 458801L);
        scanCodeToPhysical.put(86L, 458801L);
        scanCodeToPhysical.put(39L, 458803L);
        scanCodeToPhysical.put(40L, 458804L);
        scanCodeToPhysical.put(41L, 458805L);
        scanCodeToPhysical.put(51L, 458806L);
        scanCodeToPhysical.put(52L, 458807L);
        scanCodeToPhysical.put(53L, 458808L);
        scanCodeToPhysical.put(58L, 458809L);
        scanCodeToPhysical.put(59L, 458810L);
        scanCodeToPhysical.put(60L, 458811L);
        scanCodeToPhysical.put(61L, 458812L);
        scanCodeToPhysical.put(62L, 458813L);
        scanCodeToPhysical.put(63L, 458814L);
        scanCodeToPhysical.put(64L, 458815L);
        scanCodeToPhysical.put(65L, 458816L);
        scanCodeToPhysical.put(66L, 458817L);
        scanCodeToPhysical.put(67L, 458818L);
        scanCodeToPhysical.put(68L, 458819L);
        scanCodeToPhysical.put(87L, 458820L);
        scanCodeToPhysical.put(88L, 458821L);
        scanCodeToPhysical.put(99L, 458822L);
        scanCodeToPhysical.put(70L, 458823L);
        // Another pair shares a target: 119 and 411 both give 458824. The same happens a few lines
        // below for 104 and 177, and for 109 and 178.
        scanCodeToPhysical.put(119L, 458824L);
        scanCodeToPhysical.put(411L, 458824L);
        scanCodeToPhysical.put(110L, 458825L);
        scanCodeToPhysical.put(102L, 458826L);
        scanCodeToPhysical.put(104L, 458827L);
        scanCodeToPhysical.put(177L, 458827L);
        scanCodeToPhysical.put(111L, 458828L);
        scanCodeToPhysical.put(107L, 458829L);
        scanCodeToPhysical.put(109L, 458830L);
        scanCodeToPhysical.put(178L, 458830L);
        scanCodeToPhysical.put(106L, 458831L);
        scanCodeToPhysical.put(105L, 458832L);
        scanCodeToPhysical.put(108L, 458833L);
        scanCodeToPhysical.put(103L, 458834L);
        scanCodeToPhysical.put(69L, 458835L);
        scanCodeToPhysical.put(98L, 458836L);
        scanCodeToPhysical.put(55L, 458837L);
        scanCodeToPhysical.put(74L, 458838L);
        scanCodeToPhysical.put(78L, 458839L);
        scanCodeToPhysical.put(96L, 458840L);
        scanCodeToPhysical.put(79L, 458841L);
        scanCodeToPhysical.put(80L, 458842L);
        scanCodeToPhysical.put(81L, 458843L);
        scanCodeToPhysical.put(75L, 458844L);
        scanCodeToPhysical.put(76L, 458845L);
        scanCodeToPhysical.put(77L, 458846L);
        scanCodeToPhysical.put(71L, 458847L);
        scanCodeToPhysical.put(72L, 458848L);
        scanCodeToPhysical.put(73L, 458849L);
        scanCodeToPhysical.put(82L, 458850L);
        scanCodeToPhysical.put(83L, 458851L);
        // 127 and 139 share 458853, and 116 and 152 share 458854. 458852 sits between 458851 and
        // 458853 with no key in the table.
        scanCodeToPhysical.put(127L, 458853L);
        scanCodeToPhysical.put(139L, 458853L);
        scanCodeToPhysical.put(116L, 458854L);
        scanCodeToPhysical.put(152L, 458854L);
        scanCodeToPhysical.put(117L, 458855L);
        scanCodeToPhysical.put(183L, 458856L);
        scanCodeToPhysical.put(184L, 458857L);
        scanCodeToPhysical.put(185L, 458858L);
        scanCodeToPhysical.put(186L, 458859L);
        scanCodeToPhysical.put(187L, 458860L);
        scanCodeToPhysical.put(188L, 458861L);
        scanCodeToPhysical.put(189L, 458862L);
        scanCodeToPhysical.put(190L, 458863L);
        scanCodeToPhysical.put(191L, 458864L);
        scanCodeToPhysical.put(192L, 458865L);
        scanCodeToPhysical.put(193L, 458866L);
        scanCodeToPhysical.put(194L, 458867L);
        scanCodeToPhysical.put(134L, 458868L);
        scanCodeToPhysical.put(138L, 458869L);
        scanCodeToPhysical.put(353L, 458871L);
        scanCodeToPhysical.put(129L, 458873L);
        scanCodeToPhysical.put(131L, 458874L);
        scanCodeToPhysical.put(137L, 458875L);
        scanCodeToPhysical.put(133L, 458876L);
        scanCodeToPhysical.put(135L, 458877L);
        scanCodeToPhysical.put(136L, 458878L);
        scanCodeToPhysical.put(113L, 458879L);
        scanCodeToPhysical.put(115L, 458880L);
        scanCodeToPhysical.put(114L, 458881L);
        // From here the targets skip values. For example, 95 and 121 both map to 458885, and the
        // next entry jumps to 458887, so some target values have no key at all.
        scanCodeToPhysical.put(95L, 458885L);
        scanCodeToPhysical.put(121L, 458885L);
        scanCodeToPhysical.put(89L, 458887L);
        scanCodeToPhysical.put(124L, 458889L);
        scanCodeToPhysical.put(92L, 458890L);
        scanCodeToPhysical.put(94L, 458891L);
        scanCodeToPhysical.put(90L, 458898L);
        scanCodeToPhysical.put(91L, 458899L);
        scanCodeToPhysical.put(130L, 458915L);
        scanCodeToPhysical.put(179L, 458934L);
        scanCodeToPhysical.put(180L, 458935L);
        // The eight keys 29, 42, 56, 125, 97, 54, 100 and 126 map to the consecutive targets
        // 458976 to 458983. modifierGoals refers to six of those targets.
        scanCodeToPhysical.put(29L, 458976L);
        scanCodeToPhysical.put(42L, 458977L);
        scanCodeToPhysical.put(56L, 458978L);
        scanCodeToPhysical.put(125L, 458979L);
        scanCodeToPhysical.put(97L, 458980L);
        scanCodeToPhysical.put(54L, 458981L);
        scanCodeToPhysical.put(100L, 458982L);
        scanCodeToPhysical.put(126L, 458983L);
        // The last group uses larger targets and keeps the many-to-one pattern: 200 and 207, 128
        // and 166, 161 and 162, 155 and 215, and 160 and 206 each share one target.
        scanCodeToPhysical.put(358L, 786528L);
        scanCodeToPhysical.put(370L, 786529L);
        scanCodeToPhysical.put(225L, 786543L);
        scanCodeToPhysical.put(224L, 786544L);
        scanCodeToPhysical.put(405L, 786563L);
        scanCodeToPhysical.put(174L, 786580L);
        scanCodeToPhysical.put(402L, 786588L);
        scanCodeToPhysical.put(403L, 786589L);
        scanCodeToPhysical.put(200L, 786608L);
        scanCodeToPhysical.put(207L, 786608L);
        scanCodeToPhysical.put(201L, 786609L);
        scanCodeToPhysical.put(167L, 786610L);
        scanCodeToPhysical.put(208L, 786611L);
        scanCodeToPhysical.put(168L, 786612L);
        scanCodeToPhysical.put(163L, 786613L);
        scanCodeToPhysical.put(165L, 786614L);
        scanCodeToPhysical.put(128L, 786615L);
        scanCodeToPhysical.put(166L, 786615L);
        scanCodeToPhysical.put(161L, 786616L);
        scanCodeToPhysical.put(162L, 786616L);
        scanCodeToPhysical.put(164L, 786637L);
        scanCodeToPhysical.put(209L, 786661L);
        scanCodeToPhysical.put(155L, 786826L);
        scanCodeToPhysical.put(215L, 786826L);
        scanCodeToPhysical.put(429L, 786829L);
        scanCodeToPhysical.put(397L, 786830L);
        scanCodeToPhysical.put(583L, 786891L);
        scanCodeToPhysical.put(160L, 786947L);
        scanCodeToPhysical.put(206L, 786947L);
        scanCodeToPhysical.put(210L, 786952L);
        scanCodeToPhysical.put(217L, 786977L);
        scanCodeToPhysical.put(159L, 786981L);
        scanCodeToPhysical.put(156L, 786986L);
        scanCodeToPhysical.put(182L, 787065L);

        // Created empty with the no-argument constructor, unlike scanCodeToPhysical, and nothing
        // in this block adds to it.
        keyCodeMap = new KeyMap();

        // modifier masks and the key pairs they cover
        modifierGoals = new ModifierGoal[]{
                new ModifierGoal(4096, new KeyPair[]{new KeyPair(458976L, 8589934848L), new KeyPair(458980L, 8589934849L)}),
                new ModifierGoal(1, new KeyPair[]{new KeyPair(458977L, 8589934850L), new KeyPair(458981L, 8589934851L)}),
                new ModifierGoal(2, new KeyPair[]{new KeyPair(458978L, 8589934852L), new KeyPair(458982L, 8589934853L)})};
    }
}
