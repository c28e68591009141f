/*
 * Gives the ObjectBox store its description of Employee: sixteen Property constants, the array in
 * ordinal order, the _id key property, the names, entity id 13, EmployeeCursor's factory and a key
 * getter. All EntityInfo methods return these shared static constants, so every caller gets the
 * same objects. The singleton must come first because every Property constant is constructed with
 * it as owner, and static fields initialize in textual order.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Employee". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Employee_ implements EntityInfo<Employee> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Employee_ __INSTANCE = new Employee_();

// Properties
    public final static Property<Employee>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            name = new Property<>(__INSTANCE, 1, 2, String.class, "name"),
            title = new Property<>(__INSTANCE, 2, 3, String.class, "title"),
            fullName = new Property<>(__INSTANCE, 3, 4, String.class, "fullName"),
            requestResponsible = new Property<>(__INSTANCE, 4, 5, boolean.class, "requestResponsible"),
            scopeResponsible = new Property<>(__INSTANCE, 5, 6, boolean.class, "scopeResponsible"),
            progressResponsible = new Property<>(__INSTANCE, 6, 7, boolean.class, "progressResponsible"),
            inspectionResponsible = new Property<>(__INSTANCE, 7, 8, boolean.class, "inspectionResponsible"),
            updatedAt = new Property<>(__INSTANCE, 8, 9, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 9, 10, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 10, 11, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 11, 12, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 12, 13, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 13, 14, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 14, 15, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 15, 16, long.class, "_id", true, "_id");

    /**
     * The order must follow each property's first numeric argument, 0 for id through 15 for _id;
     * reordering or skipping an entry breaks that match. The warning is suppressed because the
     * array is created as a raw Property[].
     */
    @SuppressWarnings("unchecked")
    public final static Property<Employee>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            title,
            fullName,
            requestResponsible,
            scopeResponsible,
            progressResponsible,
            inspectionResponsible,
            updatedAt,
            createdAt,
            active,
            dirty,
            pendingDestroy,
            syncError,
            discard,
            _id
    };

    /**
     * The store keys Employee records by _id, the property built with the extra id flag. The id
     * field keeps the server's number as an ordinary field.
     */
    public final static Property<Employee> __ID_PROPERTY = _id;

    /**
     * Differs from the 12 used by EavTemplate_, so the two entities are told apart by this number.
     */
    public final static int __ENTITY_ID = 13;
    public final static String __DB_NAME = "Employee";
    public final static String __ENTITY_NAME = "Employee";
    public final static Class<Employee> __ENTITY_CLASS = Employee.class;
    public final static CursorFactory<Employee> __CURSOR_FACTORY = new EmployeeCursor.Factory();

    /**
     * Package-private so that EmployeeCursor can keep this same instance as its own ID_GETTER.
     */
    final static EmployeeIdGetter __ID_GETTER = new EmployeeIdGetter();

    @Override
    public Class<Employee> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Employee>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Employee> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Employee> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Employee> getIdGetter() {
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
     * Reads _id. A new Employee built with the default id 0 has _id 0, which the cursor's final
     * put treats as a request for a fresh key.
     */
    static final class EmployeeIdGetter implements IdGetter<Employee> {
        @Override
        public long getId(Employee object) {
            return object.get_id();
        }
    }
}
