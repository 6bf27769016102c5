/*
 * A Room relation result that pairs one BreakInfoEntry with its block rows. Room fills blocks with
 * every BlockInfoEntry whose taskId equals the embedded entry's taskId.
 */
package com.solmevia.sqlite.core;

import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;

import java.util.List;

public class BreakInfoWithBlock {

    @Embedded
    public BreakInfoEntry breakInfoEntry;

    @Relation(entity = BlockInfoEntry.class, parentColumn = "taskId", entityColumn = "taskId")
    public List<BlockInfoEntry> blocks;

    @Ignore
    public Long getDownloadLength() {
        // Sums currentOffset over all blocks; for example, offsets 100 and 250 give 350. Null
        // blocks gives 0, so the result is never null.
        long downloadLength = 0;
        if (blocks != null) {
            for (BlockInfoEntry blockInfoEntry : blocks) {
                downloadLength += blockInfoEntry.getCurrentOffset();
            }
        }
        return downloadLength;
    }

    @Override
    public String toString() {
        return "BreakInfoWithBlock{" +
                "breakInfoEntry=" + breakInfoEntry +
                ", blocks=" + blocks +
                '}';
    }
}
