/*
 * Checks how statistic records are decoded: picking a code from a record-type table by index and
 * protocol version, scaling a raw byte by that code, and the pass over a finished set that
 * rewrites some values. The decoder keeps the selected code and name as state, so each decode call
 * uses whatever selectCode or setCode last set.
 */
package com.dravalix.scs.scscommunicationsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class RecordDecodingTest {

    @Test
    public void statisticCodesFollowRecordTypeAndProtocolVersion() {
        StatisticDecoder decoder = new StatisticDecoder();
        // The same record type and index gives code 189 under protocol 22 but 164 under 21, so the
        // version decides the table row.
        decoder.selectCode(StatisticDecoder.RECORD_TYPE_4_CODES, 1, 22);
        assertEquals(189, decoder.getCode());
        decoder.selectCode(StatisticDecoder.RECORD_TYPE_4_CODES, 1, 21);
        assertEquals(164, decoder.getCode());
        decoder.selectCode(StatisticDecoder.RECORD_TYPE_3_CODES, 8, 22);
        assertEquals(134, decoder.getCode());
        assertEquals("t1a", decoder.name);
        // An index with no entry in the type 6 table gives code -1 and clears the name, so callers
        // must check for -1 before decoding.
        decoder.selectCode(StatisticDecoder.RECORD_TYPE_6_CODES, 32, 22);
        assertEquals(-1, decoder.getCode());
        assertNull(decoder.name);
    }

    @Test
    public void statisticValuesAreScaledByCode() {
        StatisticDecoder decoder = new StatisticDecoder();
        decoder.setCode(134);
        // One raw byte is scaled differently per code: 2 gives 8.0 under code 134, 0xFF gives
        // 215.0 under 133, and 0x80 gives 256.0 under 131.
        decoder.decode((byte) 2, 22);
        assertEquals(8.0, decoder.getValue(), 1e-9);
        decoder.setCode(133);
        decoder.decode((byte) 0xFF, 22);
        assertEquals(215.0, decoder.getValue(), 1e-9);
        decoder.setCode(131);
        decoder.decode((byte) 0x80, 22);
        assertEquals(256.0, decoder.getValue(), 1e-9);
    }

    @Test
    public void completedSetReplacesTheSensorFaultValueWithTheMeanOfItsNeighbours() {
        StatisticsSetImpl set = new StatisticsSetImpl();
        // The second entry, -5, sits between 3 and 7 and must become their mean, 5.0. The last
        // entry, with no right neighbour, must become 5.5 once the last value 1.5 is set, while
        // the first entry keeps 3.0.
        set.statistics = new ArrayList<SCSCoolerStatistic>(Arrays.asList(
                new StatisticImpl("t1x", 3, 0x85), new StatisticImpl("t1a", -5, 0x86),
                new StatisticImpl("t1m", 7, 0x87), new StatisticImpl("t1a", 4, 0xa8)));
        set.setLastValue(1.5);
        set.complete();
        assertEquals(5.0, set.getStatistics().get(1).getStatisticValue(), 1e-9);
        assertEquals(5.5, set.getStatistics().get(3).getStatisticValue(), 1e-9);
        assertEquals(3.0, set.getStatistics().get(0).getStatisticValue(), 1e-9);
    }
}
