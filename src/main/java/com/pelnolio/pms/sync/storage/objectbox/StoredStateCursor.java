/*
 * Writes StoredState objects into the ObjectBox store. The store asks Factory for one cursor per
 * transaction. put reads the entity's _id through the id getter shared with StoredState_, sends
 * the json text in a single collect call, and writes the id the store returns back into the
 * entity. A later put of the same object then targets that same id.
 */
package com.pelnolio.pms.sync.storage.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for StoredState.
 */
public final class StoredStateCursor extends Cursor<StoredState> {
    static final class Factory implements CursorFactory<StoredState> {
        @Override
        public Cursor<StoredState> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new StoredStateCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final StoredState_.StoredStateIdGetter ID_GETTER = StoredState_.__ID_GETTER;

    /**
     * Looked up once from the json property declared in StoredState_.
     */
    private final static int __ID_json = StoredState_.json.id;

    public StoredStateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StoredState_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(StoredState entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(StoredState entity) {
        String json = entity.getJson();
        // A property id of 0 sends no value, so a null json is written with nothing stored for the
        // property.
        int __id1 = json != null ? __ID_json : 0;
        // The single call is both the first and the complete chunk of the object, which is why
        // both flags are set.
        long __assignedId = collect400000(cursor, entity.get_id(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, json, 0, null,
                0, null, 0, null);

        entity.set_id(__assignedId);

        return __assignedId;
    }
}
