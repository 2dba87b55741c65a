/*
 * Base for insert statements that reuse one shared compiled SQL statement: subclasses supply only
 * bind, and insert acquires, binds, executes and releases the statement.
 */
package app.sqlite;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds an entity to a shared statement and executes it as an insert.
 */
public abstract class EntityInserter extends SharedSQLiteStatement {
    public EntityInserter(RoomDatabase database) {
        super(database);
    }

    public final void insert(Object entity) {
        final SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    protected abstract void bind(SupportSQLiteStatement statement, Object entity);
}
