/*
 * Writes Picture objects into ObjectBox through a native cursor. The store obtains a PictureCursor
 * from the Factory for each transaction. put then streams the entity's 29 property values to the
 * native side in five batched collect calls, addressing each column by the property id cached from
 * Picture_, and finally writes the key the store used back into the object. Null strings, dates
 * and boxed numbers are passed with property id 0 so they are left unwritten, while primitive ints
 * and booleans are always written.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class PictureCursor extends Cursor<Picture> {
    /**
     * Exposed as Picture_.__CURSOR_FACTORY; the store calls createCursor with the transaction and
     * the native cursor handle when it needs a Picture cursor.
     */
    static final class Factory implements CursorFactory<Picture> {
        @Override
        public Cursor<Picture> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new PictureCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Shared with Picture_, so this cursor and the entity info read an object's key the same way,
     * from get_id.
     */
    private static final Picture_.PictureIdGetter ID_GETTER = Picture_.__ID_GETTER;

    /**
     * Property ids are copied once at class load. They are model ids, not ordinals:
     * photoContentType, the seventh property, writes under id 26.
     */
    private final static int __ID_id = Picture_.id.id;
    private final static int __ID_description = Picture_.description.id;
    private final static int __ID_imageableId = Picture_.imageableId.id;
    private final static int __ID_imageableType = Picture_.imageableType.id;
    private final static int __ID_photoFileName = Picture_.photoFileName.id;
    private final static int __ID_photoFileSize = Picture_.photoFileSize.id;
    private final static int __ID_photoContentType = Picture_.photoContentType.id;
    private final static int __ID_filePath = Picture_.filePath.id;
    private final static int __ID_storagePath = Picture_.storagePath.id;
    private final static int __ID_localFilePath = Picture_.localFilePath.id;
    private final static int __ID_photoUpdatedAt = Picture_.photoUpdatedAt.id;
    private final static int __ID_width = Picture_.width.id;
    private final static int __ID_height = Picture_.height.id;
    private final static int __ID_comment = Picture_.comment.id;
    private final static int __ID_uuid = Picture_.uuid.id;
    private final static int __ID_typeValue = Picture_.typeValue.id;
    private final static int __ID_eavColumnId = Picture_.eavColumnId.id;
    private final static int __ID_subprojectId = Picture_.subprojectId.id;
    private final static int __ID_uploading = Picture_.uploading.id;
    private final static int __ID_updatedAt = Picture_.updatedAt.id;
    private final static int __ID_createdAt = Picture_.createdAt.id;
    private final static int __ID_active = Picture_.active.id;
    private final static int __ID_dirty = Picture_.dirty.id;
    private final static int __ID_pendingDestroy = Picture_.pendingDestroy.id;
    private final static int __ID_syncError = Picture_.syncError.id;
    private final static int __ID_discard = Picture_.discard.id;
    private final static int __ID_isSignature = Picture_.isSignature.id;
    private final static int __ID_new = Picture_.new_.id;

    public PictureCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Picture_.__INSTANCE, boxStore);
    }

    /**
     * The base Cursor calls this to read an object's key; it delegates to the shared getter, which
     * returns get_id.
     */
    @Override
    public final long getId(Picture entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Picture entity) {
        // A null string gets property id 0, which the collect call treats as an empty slot, so the
        // column is not written at all. A non-null description goes under its id 2.
        String description = entity.getDescription();
        int __id2 = description != null ? __ID_description : 0;
        String imageableType = entity.getImageableType();
        int __id4 = imageableType != null ? __ID_imageableType : 0;
        String photoFileName = entity.getPhotoFileName();
        int __id5 = photoFileName != null ? __ID_photoFileName : 0;
        String photoContentType = entity.getPhotoContentType();
        int __id7 = photoContentType != null ? __ID_photoContentType : 0;

        // PUT_FLAG_FIRST opens a new put on this cursor. The calls that follow add to the same
        // pending object, passing 0 as both key and flags until the last one.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, __id4, imageableType, __id5, photoFileName, __id7, photoContentType);

        String filePath = entity.getFilePath();
        int __id8 = filePath != null ? __ID_filePath : 0;
        String storagePath = entity.getStoragePath();
        int __id9 = storagePath != null ? __ID_storagePath : 0;
        String localFilePath = entity.getLocalFilePath();
        int __id10 = localFilePath != null ? __ID_localFilePath : 0;
        String comment = entity.getComment();
        int __id12 = comment != null ? __ID_comment : 0;

        // Middle batch with no flags: it only adds four more strings to the put already begun.
        collect400000(cursor, 0, 0,
                __id8, filePath, __id9, storagePath, __id10, localFilePath, __id12, comment);

        String uuid = entity.getUuid();
        int __id13 = uuid != null ? __ID_uuid : 0;
        String typeValue = entity.getTypeValue();
        int __id16 = typeValue != null ? __ID_typeValue : 0;
        // Dates are sent as epoch milliseconds from getTime(), so a Date of 1000 ms is stored as
        // 1000. A null date keeps id 0 with value 0 and is skipped.
        Date photoUpdatedAt = entity.getPhotoUpdatedAt();
        int __id11 = photoUpdatedAt != null ? __ID_photoUpdatedAt : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id19 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id20 = createdAt != null ? __ID_createdAt : 0;
        // Boxed Integers follow the same rule. intValue() runs only after the id check, so a null
        // never gets unboxed.
        Integer imageableId = entity.getImageableId();
        int __id3 = imageableId != null ? __ID_imageableId : 0;
        Integer photoFileSize = entity.getPhotoFileSize();
        int __id6 = photoFileSize != null ? __ID_photoFileSize : 0;

        // Sends the last two strings, the three dates and three ints; unused string and byte-array
        // slots get 0 and null, and the trailing numeric pairs get zeros. The int id column passes
        // its constant id directly, so it is always written, 0 included.
        collect313311(cursor, 0, 0,
                __id13, uuid, __id16, typeValue, 0, null, 0, null,
                __id11, __id11 != 0 ? photoUpdatedAt.getTime() : 0,
                __id19, __id19 != 0 ? updatedAt.getTime() : 0,
                __id20, __id20 != 0 ? createdAt.getTime() : 0,
                         __ID_id, entity.getId(),
                __id3, __id3 != 0 ? imageableId.intValue() : 0,
                __id6, __id6 != 0 ? photoFileSize.intValue() : 0,
                0, 0, 0, 0);

        Integer width = entity.getWidth();
        int __id23 = width != null ? __ID_width : 0;
        Integer height = entity.getHeight();
        int __id24 = height != null ? __ID_height : 0;
        Integer eavColumnId = entity.getEavColumnId();
        int __id17 = eavColumnId != null ? __ID_eavColumnId : 0;
        Integer subprojectId = entity.getSubprojectId();
        int __id29 = subprojectId != null ? __ID_subprojectId : 0;

        // Carries the four nullable Integers plus uploading and active. Booleans are encoded as 1
        // or 0 and are always written.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id23, __id23 != 0 ? width.intValue() : 0,
                __id24, __id24 != 0 ? height.intValue() : 0,
                __id17, __id17 != 0 ? eavColumnId.intValue() : 0,
                __id29, __id29 != 0 ? subprojectId.intValue() : 0,
                __ID_uploading, entity.isUploading() ? 1 : 0,
                __ID_active, entity.getActive() ? 1 : 0,
                0, 0, 0, 0);

        // Final batch passes the object's current _id as key together with PUT_FLAG_COMPLETE,
        // which stores all collected values as one object. With _id 0 ObjectBox assigns a new key;
        // otherwise the object with that key is overwritten. The key used is returned.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0,
                __ID_isSignature, entity.isSignature() ? 1 : 0,
                __ID_new, entity.getNew() ? 1 : 0,
                0, 0,
                0, 0);
        // Writing the key back is what makes a second put of the same object update it instead of
        // inserting another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
