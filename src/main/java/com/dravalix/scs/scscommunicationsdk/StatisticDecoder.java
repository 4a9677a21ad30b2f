/*
 * Turns one raw statistic byte into a named, scaled value. selectCode maps a record's key through
 * one of the three static tables, with length-dependent overrides for type-4 keys, and passes the
 * result to setCode, which also looks up the short name. decode then scales a byte by the current
 * code and a record length, so a code must be chosen before decode runs; each call overwrites the
 * stored code, name, value and length.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.HashMap;
import java.util.Map;

final class StatisticDecoder {
    private int code;
    String name;
    private double value;
    private int length;

    public final void setCode(int code) {
        this.code = code;
        // Unknown codes, including -1 and 189, have no entry and set name to null, so the previous
        // name never survives a code change.
        Object nameObj = CODE_NAMES.get(code);
        if (nameObj != null) {
            this.name = nameObj.toString();
        } else {
            this.name = null;
        }
    }

    // The scaling of the raw byte depends on the current code and on len.
    final void decode(byte val, int len) {
        // Because and binds tighter than or, this matches codes 133-135, 138-140, 143-145, 148-150
        // and 186-188 at any length, plus 168 only when len is at least 20; 168 with a shorter len
        // falls to the plain unsigned branch.
        if (this
                .code >= 133 && this.code <= 135 || this.code >= 138 && this.code <= 140 || this.code >= 143 && this.code <= 145 || this.code >= 148 && this.code <= 150 || this.code >= 186 && this.code <= 188 || this.code == 168 && len >= 20) {
            if (this.code == 134 || this.code == 168 && len >= 20) {
                // Uses the signed byte, so 134 takes this path at any len; the range runs from
                // -5.0 for val -128 to 20.5 for val 127, and val -3 gives (-3+78)/10 = 7.5.
                this.value = (double) (val + 78) / 10.0D;
            } else if (len >= 3) {
                // Unsigned byte minus 40, from -40 to 215; byte 60 gives 20.
                this.value = (double) ((val & 255) - 40);
            } else {
                this.value = (double) val;
            }
        } else if (len >= 5 && (this.code == 131 || this.code == 130)) {
            // Unsigned byte doubled, so 0x80 gives 256 and the maximum is 510; with len below 5
            // these codes use the last branch instead.
            this.value = (double) ((val & 255) << 1);
        } else if (len >= 5 && (this.code == 158 || this.code == 161)) {
            this.value = (double) ((val & 255) << 2);
        } else if (this.code == 178) {
            // Same signed formula as code 134, at any length.
            this.value = (double) (val + 78) / 10.0D;
        } else if (this.code == 189) {
            this.value = (double) val;
        } else {
            // Every other code, including -1, takes the unsigned byte, 0 to 255, so byte -1 gives
            // 255.
            this.value = (double) (val & 255);
        }

        this.length = len;
    }

    public final double getValue() {
        return this.value;
    }

    public final int getCode() {
        return this.code;
    }

    // A key missing from codeMap leaves the code at -1.
    final void selectCode(Map<Integer, Integer> codeMap, int code, int length) {
        int result = -1;

        try {
            // These overrides apply only when the RECORD_TYPE_4_CODES map itself is passed, checked by
            // identity, and the length is large enough. They take precedence over the map entries
            // for keys 64, 1 and 2.
            if (length >= 21 && codeMap == RECORD_TYPE_4_CODES && code == 64) {
                // For example key 64 with length 21 gives 188; at length 20 it falls through to
                // the map and gives 169.
                result = 188;
            } else if (length >= 22 && codeMap == RECORD_TYPE_4_CODES && code == 1) {
                result = 189;
            } else if (length >= 23 && codeMap == RECORD_TYPE_4_CODES && code == 2) {
                result = 190;
            } else {
                // A missing key makes get return null, and unboxing that into int throws
                // NullPointerException, which the catch swallows; a null map fails the same way,
                // so both leave -1.
                result = codeMap.get(code);
            }
        } catch (Exception ignored) {
        }

        // Called even after a failed lookup, so a failed lookup also clears name.
        this.setCode(result);
    }

    StatisticDecoder() {
    }

    /**
     * Names are not unique: 134 and 178 both map to "t1a", and 153/181, 170/180 and 182/184 also
     * share names, so a name alone does not identify a code.
     */
    private static final Map<Integer, String> CODE_NAMES = new HashMap();
    /**
     * Each table maps a single-bit key (1, 2, 4 and so on) to a statistic code; a key combining
     * bits, such as 3, is absent and yields -1.
     */
    static final Map<Integer, Integer> RECORD_TYPE_3_CODES;
    static final Map<Integer, Integer> RECORD_TYPE_4_CODES;
    static final Map<Integer, Integer> RECORD_TYPE_6_CODES;

    static {
        CODE_NAMES.put(128, "vptu");
        CODE_NAMES.put(129, "vpto");
        CODE_NAMES.put(130, "vx");
        CODE_NAMES.put(131, "vm");
        CODE_NAMES.put(132, "vt");
        CODE_NAMES.put(133, "t1x");
        CODE_NAMES.put(134, "t1a");
        CODE_NAMES.put(135, "t1m");
        CODE_NAMES.put(136, "t1mh");
        CODE_NAMES.put(137, "t1ml");
        CODE_NAMES.put(138, "t2x");
        CODE_NAMES.put(139, "t2a");
        CODE_NAMES.put(140, "t2m");
        CODE_NAMES.put(141, "t2mh");
        CODE_NAMES.put(142, "t2ml");
        CODE_NAMES.put(143, "t3x");
        CODE_NAMES.put(144, "t3a");
        CODE_NAMES.put(145, "t3m");
        CODE_NAMES.put(146, "t3mh");
        CODE_NAMES.put(147, "t3ml");
        CODE_NAMES.put(148, "t4x");
        CODE_NAMES.put(149, "t4a");
        CODE_NAMES.put(150, "t4m");
        CODE_NAMES.put(151, "t4mh");
        CODE_NAMES.put(152, "t4ml");
        CODE_NAMES.put(153, "do");
        CODE_NAMES.put(154, "dot");
        CODE_NAMES.put(155, "doot");
        CODE_NAMES.put(156, "cmt");
        CODE_NAMES.put(157, "cms");
        CODE_NAMES.put(158, "pa");
        CODE_NAMES.put(159, "dos");
        CODE_NAMES.put(160, "l1p");
        CODE_NAMES.put(161, "cmp");
        CODE_NAMES.put(162, "ep");
        CODE_NAMES.put(163, "cnp");
        CODE_NAMES.put(167, "dp");
        CODE_NAMES.put(164, "taa");
        CODE_NAMES.put(165, "tam");
        CODE_NAMES.put(166, "tax");
        CODE_NAMES.put(168, "tsp");
        CODE_NAMES.put(169, "tdf");
        CODE_NAMES.put(170, "as");
        CODE_NAMES.put(171, "df");
        CODE_NAMES.put(172, "ff");
        CODE_NAMES.put(173, "act");
        CODE_NAMES.put(174, "dr");
        CODE_NAMES.put(175, "vf");
        CODE_NAMES.put(176, "asl");
        CODE_NAMES.put(177, "sf");
        CODE_NAMES.put(178, "t1a");
        CODE_NAMES.put(179, "");
        CODE_NAMES.put(180, "as");
        CODE_NAMES.put(181, "do");
        CODE_NAMES.put(182, "it");
        CODE_NAMES.put(183, "bv");
        CODE_NAMES.put(184, "it");
        CODE_NAMES.put(185, "iht");
        CODE_NAMES.put(186, "tea");
        CODE_NAMES.put(187, "tex");
        CODE_NAMES.put(188, "tem");
        CODE_NAMES.put(190, "ha");
        RECORD_TYPE_3_CODES = new HashMap();
        RECORD_TYPE_3_CODES.put(1, 156);
        RECORD_TYPE_3_CODES.put(2, 154);
        RECORD_TYPE_3_CODES.put(4, 158);
        RECORD_TYPE_3_CODES.put(8, 134);
        RECORD_TYPE_3_CODES.put(16, 133);
        RECORD_TYPE_3_CODES.put(32, 135);
        RECORD_TYPE_3_CODES.put(64, 139);
        RECORD_TYPE_3_CODES.put(128, 138);
        RECORD_TYPE_3_CODES.put(256, 130);
        RECORD_TYPE_3_CODES.put(512, 131);
        RECORD_TYPE_3_CODES.put(1024, 153);
        RECORD_TYPE_3_CODES.put(2048, 159);
        // Keys 64, 1 and 2 of this table are overridden in selectCode once the length reaches 21,
        // 22 and 23.
        RECORD_TYPE_4_CODES = new HashMap();
        RECORD_TYPE_4_CODES.put(1, 164);
        RECORD_TYPE_4_CODES.put(2, 165);
        RECORD_TYPE_4_CODES.put(4, 166);
        RECORD_TYPE_4_CODES.put(8, 128);
        RECORD_TYPE_4_CODES.put(16, 129);
        RECORD_TYPE_4_CODES.put(32, 168);
        RECORD_TYPE_4_CODES.put(64, 169);
        RECORD_TYPE_4_CODES.put(128, 170);
        RECORD_TYPE_4_CODES.put(256, 184);
        RECORD_TYPE_4_CODES.put(512, 185);
        RECORD_TYPE_4_CODES.put(1024, 186);
        RECORD_TYPE_4_CODES.put(2048, 187);
        RECORD_TYPE_6_CODES = new HashMap();
        RECORD_TYPE_6_CODES.put(1, 161);
        RECORD_TYPE_6_CODES.put(2, 162);
        RECORD_TYPE_6_CODES.put(4, 163);
        RECORD_TYPE_6_CODES.put(8, 160);
        RECORD_TYPE_6_CODES.put(16, 167);
    }
}
