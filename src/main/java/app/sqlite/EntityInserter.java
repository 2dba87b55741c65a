package app.sqlite;

import androidx.room.RoomDatabase;

import app.db.SqlStatement;

/**
 * Binds an entity to a shared statement and executes it as an insert.
 */
public abstract class EntityInserter extends SharedStatement {
    public EntityInserter(RoomDatabase database) {
        super(database);
    }

    /**
     * Acquires the shared statement and always releases it in finally, even when binding or the
     * insert throws.
     */
    public final void insert(Object entity) {
        final SqlStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    protected abstract void bind(SqlStatement statement, Object entity);
}
