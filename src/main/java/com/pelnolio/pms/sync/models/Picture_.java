/*
 * Holds the ObjectBox metadata for the Picture entity: a Property handle for each of its 29
 * columns, the key property, the entity name and model id, the id getter, and the factory that
 * creates PictureCursor instances. PictureCursor copies each Property's id at load to address
 * columns when writing, and query code can name columns with the same constants. All members are
 * static constants built once when the class loads, and the EntityInfo methods only return them.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Picture". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Picture_ implements EntityInfo<Picture> {
    /**
     * Must precede the Property list because statics initialize in source order and every Property
     * is constructed with this instance. In each Property the second argument is its ordinal,
     * running 0 to 28 in declaration order. The third is its model property id, which is not
     * sequential: localFilePath is 6, photoFileSize 7 and photoContentType 26. Code must therefore
     * look columns up by id and never assume id equals ordinal plus one.
     */
    public final static Picture_ __INSTANCE = new Picture_();

// Properties
    public final static Property<Picture>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            imageableId = new Property<>(__INSTANCE, 2, 3, Integer.class, "imageableId"),
            imageableType = new Property<>(__INSTANCE, 3, 4, String.class, "imageableType"),
            photoFileName = new Property<>(__INSTANCE, 4, 5, String.class, "photoFileName"),
            photoFileSize = new Property<>(__INSTANCE, 5, 7, Integer.class, "photoFileSize"),
            photoContentType = new Property<>(__INSTANCE, 6, 26, String.class, "photoContentType"),
            filePath = new Property<>(__INSTANCE, 7, 25, String.class, "filePath"),
            storagePath = new Property<>(__INSTANCE, 8, 27, String.class, "storagePath"),
            localFilePath = new Property<>(__INSTANCE, 9, 6, String.class, "localFilePath"),
            photoUpdatedAt = new Property<>(__INSTANCE, 10, 8, Date.class, "photoUpdatedAt"),
            width = new Property<>(__INSTANCE, 11, 9, Integer.class, "width"),
            height = new Property<>(__INSTANCE, 12, 10, Integer.class, "height"),
            comment = new Property<>(__INSTANCE, 13, 11, String.class, "comment"),
            uuid = new Property<>(__INSTANCE, 14, 12, String.class, "uuid"),
            typeValue = new Property<>(__INSTANCE, 15, 28, String.class, "typeValue"),
            eavColumnId = new Property<>(__INSTANCE, 16, 13, Integer.class, "eavColumnId"),
            subprojectId = new Property<>(__INSTANCE, 17, 29, Integer.class, "subprojectId"),
            uploading = new Property<>(__INSTANCE, 18, 14, boolean.class, "uploading"),
            updatedAt = new Property<>(__INSTANCE, 19, 15, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 20, 16, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 21, 17, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 22, 18, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 23, 19, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 24, 20, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 25, 21, boolean.class, "discard"),
            isSignature = new Property<>(__INSTANCE, 26, 22, boolean.class, "isSignature"),
            _id = new Property<>(__INSTANCE, 27, 23, long.class, "_id", true, "_id"),
            new_ = new Property<>(__INSTANCE, 28, 30, boolean.class, "new");

    /**
     * Lists every property in ordinal order, so index n holds the Property whose ordinal is n.
     * new_ sits last at ordinal 28; its column is named new, a word Java reserves and so cannot
     * use as a field name.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Picture>[] __ALL_PROPERTIES = new Property[]{
            id,
            description,
            imageableId,
            imageableType,
            photoFileName,
            photoFileSize,
            photoContentType,
            filePath,
            storagePath,
            localFilePath,
            photoUpdatedAt,
            width,
            height,
            comment,
            uuid,
            typeValue,
            eavColumnId,
            subprojectId,
            uploading,
            updatedAt,
            createdAt,
            active,
            dirty,
            pendingDestroy,
            syncError,
            discard,
            isSignature,
            _id,
            new_
    };

    /**
     * The key is the long _id (ordinal 27, id 23), marked by the true flag in its constructor. The
     * int id column at ordinal 0 is an ordinary value.
     */
    public final static Property<Picture> __ID_PROPERTY = _id;

    /**
     * Model entity id, returned by getEntityId.
     */
    public final static int __ENTITY_ID = 27;
    public final static String __DB_NAME = "Picture";
    public final static String __ENTITY_NAME = "Picture";
    public final static Class<Picture> __ENTITY_CLASS = Picture.class;
    /**
     * The store uses this factory to open a PictureCursor for each transaction.
     */
    public final static CursorFactory<Picture> __CURSOR_FACTORY = new PictureCursor.Factory();

    final static PictureIdGetter __ID_GETTER = new PictureIdGetter();

    /**
     * Each getter returns a shared static directly, so repeated calls hand back the same objects,
     * and getAllProperties returns the array itself rather than a copy.
     */
    @Override
    public Class<Picture> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Picture>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Picture> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Picture> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Picture> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the key from get_id; PictureCursor.getId goes through this same instance.
     */
    static final class PictureIdGetter implements IdGetter<Picture> {
        @Override
        public long getId(Picture object) {
            return object.get_id();
        }
    }
}
