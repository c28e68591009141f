// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Only the members the app's code calls.
package io.objectbox.converter

/**
 * Turns an entity field of type P into the stored column value of type D and back.
 */
interface PropertyConverter<P, D> {
    fun convertToEntityProperty(databaseValue: D?): P?

    fun convertToDatabaseValue(entityProperty: P?): D?
}
