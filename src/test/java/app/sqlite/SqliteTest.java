/*
 * Robolectric tests for RoomQuery binding and pooling and for EntityInserter, run against a SQLite
 * database whose open-helper callback creates a single word table. JUnit builds a new instance per
 * test, so each test gets its own helper, which close shuts down afterwards; with no name set in
 * the configuration, the database lives in memory.
 */
package app.sqlite;

import static org.junit.Assert.*;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteTest {

    private final SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                    .callback(new SupportSQLiteOpenHelper.Callback(1) {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            db.execSQL("CREATE TABLE word (answer TEXT, length INTEGER, score REAL, data BLOB)");
                        }

                        @Override
                        public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    }).build());

    @After
    public void close() {
        helper.close();
    }

    /**
     * Runs the query on the readable database and joins the first column of each row with spaces,
     * giving results like "A B".
     */
    private String answers(RoomQuery query) {
        StringBuilder found = new StringBuilder();
        try (Cursor cursor = helper.getReadableDatabase().query(query)) {
            while (cursor.moveToNext()) found.append(cursor.getString(0)).append(' ');
        }
        return found.toString().trim();
    }

    @Test
    public void queryBindsEveryTypeAndPoolsByCapacity() {
        helper.getWritableDatabase().execSQL("INSERT INTO word VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
                new Object[] {"KUCING", 6, 1.5, new byte[] {1}, "MATA", 4, null, null, "RODA", 4, 2.0, null});
        // AND binds tighter than OR, so the filter is all four equalities or a null score: KUCING
        // passes the first part, MATA the second, and RODA neither.
        RoomQuery query = RoomQuery.obtain("SELECT answer FROM word WHERE length = ? AND score = ? AND data = ?"
                + " AND answer = ? OR score IS ? ORDER BY answer", 5);
        query.bindLong(1, 6);
        query.bindDouble(2, 1.5);
        query.bindBlob(3, new byte[] {1});
        query.bindString(4, "KUCING");
        // Binding null to the fifth placeholder makes score IS ? match a null score.
        query.bindNull(5);
        assertEquals("KUCING MATA", answers(query));

        RoomQuery.pool.clear();
        RoomQuery small = RoomQuery.obtain("SELECT 1", 3);
        small.release();
        query.release();
        // Both released queries have room for one argument; the test expects the smaller one, with
        // capacity 3, to be handed out.
        RoomQuery reused = RoomQuery.obtain("SELECT answer FROM word WHERE length = ? ORDER BY answer", 1);
        assertSame(small, reused);
        reused.bindLong(1, 4);
        assertEquals("MATA RODA", answers(reused));
        // With small already taken, capacity 3 is too little for 4, so the capacity-5 query comes
        // back.
        assertSame(query, RoomQuery.obtain("SELECT 1", 4));

        // Each capacity from 101 to 116 exceeds every pooled one, so each pass creates and
        // releases a new query; the assertions expect the pool to stop at ten entries, keeping 101
        // to 110.
        for (int capacity = 1; capacity <= 16; capacity++) RoomQuery.obtain("SELECT 1", capacity + 100).release();
        assertEquals(10, RoomQuery.pool.size());
        assertEquals(110, (int) RoomQuery.pool.lastKey());
    }

    @Test
    public void inserterBindsEachEntityThroughTheSharedStatement() {
        RoomDatabase database = new RoomDatabase() {
            @Override
            protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
                return helper;
            }

            @Override
            protected InvalidationTracker createInvalidationTracker() {
                return new InvalidationTracker(this);
            }

            @Override
            public void clearAllTables() {
            }
        };
        // init must run before the inserter uses the database; createOpenHelper returns the test's
        // helper, so inserts land in the same word table that answers reads.
        database.init(new DatabaseConfiguration(RuntimeEnvironment.getApplication(), null, null,
                new RoomDatabase.MigrationContainer(), null, true, RoomDatabase.JournalMode.TRUNCATE,
                Runnable::run, false, null));
        EntityInserter inserter = new EntityInserter(database) {
            @Override
            protected String createQuery() {
                return "INSERT INTO word (answer, length) VALUES (?, ?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                statement.bindString(1, (String) entity);
                statement.bindLong(2, ((String) entity).length());
            }
        };
        // Only answer and length are set, so score and data stay null; HUJAN's length of 5 keeps
        // it out of the query below.
        inserter.insert("SAPU");
        inserter.insert("NASI");
        inserter.insert("HUJAN");
        RoomQuery query = RoomQuery.obtain("SELECT answer FROM word WHERE length = ? ORDER BY answer", 1);
        query.bindLong(1, 4);
        assertEquals("NASI SAPU", answers(query));
    }
}
