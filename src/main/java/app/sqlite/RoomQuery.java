/*
 * Pooled query object that keeps SQL text and typed bind arguments and replays them onto a real
 * program. obtain takes the pooled instance with the smallest capacity that fits the argument
 * count, or creates one, and release puts it back under its capacity. Argument indexes are
 * 1-based: every array holds capacity+1 slots and slot 0 stays unused. All pool access is
 * synchronized on the pool map.
 */
package app.sqlite;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class RoomQuery implements SupportSQLiteQuery, SupportSQLiteProgram {

    /**
     * Keyed by capacity, so putting a second instance with the same capacity replaces the first
     * and the pool keeps at most one per capacity.
     */
    final static TreeMap<Integer, RoomQuery> pool = new TreeMap<>();

    private volatile String sql;
    final long[] longs;
    final double[] doubles;
    final String[] strings;
    final byte[][] blobs;
    /**
     * Type codes per slot: 1 null, 2 long, 3 double, 4 string, 5 blob; a slot left at 0 is skipped
     * by bindTo.
     */
    private final int[] types;
    final int capacity;
    int argCount;

    private RoomQuery(int capacity) {
        this.capacity = capacity;
        // For capacity 3 the arrays have length 4, so indexes 1 to 3 can be bound directly.
        int i = capacity + 1;
        this.types = new int[i];
        this.longs = new long[i];
        this.doubles = new double[i];
        this.strings = new String[i];
        this.blobs = new byte[i][];
    }

    public static RoomQuery obtain(String query, int argumentCount) {
        synchronized (pool) {
            // With pooled capacities 2 and 5, a request for 3 takes the 5 entry; a request for 6
            // finds nothing and a new instance is built below, outside the lock.
            Map.Entry<Integer, RoomQuery> ceilingEntry = pool.ceilingEntry(argumentCount);
            if (ceilingEntry != null) {
                // Removed from the pool so two callers never hold the same instance.
                pool.remove(ceilingEntry.getKey());
                RoomQuery value = ceilingEntry.getValue();
                value.init(query, argumentCount);
                return value;
            }
        }
        RoomQuery roomQuery = new RoomQuery(argumentCount);
        roomQuery.init(query, argumentCount);
        return roomQuery;
    }

    void init(String query, int argumentCount) {
        this.sql = query;
        this.argCount = argumentCount;
    }

    private static void trimPool() {
        // Once more than 15 entries exist, the largest capacities are dropped until 10 remain;
        // with 16 entries, 6 are removed.
        if (pool.size() > 15) {
            int size = pool.size() - 10;
            for (Iterator<Integer> it = pool.descendingKeySet().iterator(); size > 0; size--) {
                it.next();
                it.remove();
            }
        }

    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public int getArgCount() {
        return argCount;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        int i = 1;
        while (true) {
            // Only indexes 1 to argCount are bound, so unused slots of a larger reused instance
            // are ignored.
            if (i <= argCount) {
                switch (types[i]) {
                    case 1:
                        statement.bindNull(i);
                        break;
                    case 2:
                        statement.bindLong(i, longs[i]);
                        break;
                    case 3:
                        statement.bindDouble(i, doubles[i]);
                        break;
                    case 4:
                        statement.bindString(i, strings[i]);
                        break;
                    case 5:
                        statement.bindBlob(i, blobs[i]);
                        break;
                }
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public void bindNull(int index) {
        this.types[index] = 1;
    }

    @Override
    public void bindDouble(int index, double value) {
        this.types[index] = 3;
        doubles[index] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        this.types[index] = 2;
        longs[index] = value;
    }

    public void release() {
        synchronized (pool) {
            pool.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void close() {}

    @Override
    public void clearBindings() {
        // Every slot becomes the null type, so a following bindTo binds nulls; longs and doubles
        // keep old values but are not read for null slots.
        Arrays.fill(types, 1);
        Arrays.fill(strings, null);
        Arrays.fill(blobs, null);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.types[index] = 5;
        blobs[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        this.types[index] = 4;
        this.strings[index] = value;
    }
}
