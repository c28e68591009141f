/*
 * A cursor over a mutable list. position indexes the current item, and the optional onMove
 * listener is told the target index and direction of each move. The plain moves and goTo ignore
 * lists of fewer than two items and out-of-range targets. The until variants scan recursively for
 * the first index that the predicate accepts. Adding or removing items never adjusts position.
 */
package br.com.pelnolio.pms.models.extensions

class Selector<T> {
    var items: MutableList<T> = mutableListOf()
        set(value) {
            field = value
        }
    var position: Int = 0
    private var onMove: ((nextPos: Int, forward: Boolean) -> Unit)? = null

    constructor()

    constructor(items: List<T>) {
        this.items = items.toMutableList()
    }

    fun add(item: T) {
        items.add(item)
    }

    fun add(item: T, position: Int) {
        items.add(position, item)
    }

    fun add(items: List<T>) {
        this.items.addAll(items)
    }

    fun add(items: List<T>, position: Int) {
        this.items.addAll(position, items)
    }

    /*Contains all elements from list*/
    fun contains(items: List<T>): Boolean {
        return this.items.containsAll(items)
    }

    fun remove(items: List<T>) {
        this.items.removeAll(items)
    }

    fun current(): T? {
        if (items.size < 1) return null
        // A position left beyond the end, for example after removals, gives null instead of
        // throwing.
        if (position > items.size-1) return null
        return items[position]
    }

    fun forward(): Boolean {
        if (items.size <= 1) return false
        if (position >= items.size - 1) return false
        position++
        onMove?.invoke(position, true)
        return true
    }

    /**
     * Tests indices upward from position + 1, one recursive call per rejected index, and moves
     * with goTo to the first accepted one, which also fires onMove; returns false if none passes.
     */
    fun forward(nextPosition: Int = position + 1, until: (pos: Int) -> Boolean): Boolean {
        if (nextPosition > items.size - 1) return false
        return if (until(nextPosition)) {
            goTo(nextPosition)
            true
        } else {
            forward(nextPosition + 1, until)
        }
    }

    fun next(pos: Int = position): T? {
        if (items.size <= 1) return null
        if (pos >= items.size - 1) return null
        return items[pos + 1]
    }

    /**
     * The scan starts at pos itself, so with the default argument the current item can match,
     * unlike next(), which returns pos + 1.
     */
    fun next(pos: Int = position, until: (pos: Int) -> Boolean): T? {
        at(items, pos) ?: return null

        return if (until(pos)) at(items, pos) else next(pos + 1, until)
    }

    fun backward(): Boolean {
        if (items.size <= 1) return false
        if (position <= 0) return false
        position--
        onMove?.invoke(position, false)
        return true
    }

    fun backward(previousPosition: Int = position - 1, until: (pos: Int) -> Boolean): Boolean {
        if (previousPosition < 0) return false
        return if (until(previousPosition)) {
            goTo(previousPosition)
            true
        } else {
            backward(previousPosition - 1, until)
        }
    }

    fun previous(): T? {
        if (items.size <= 1) return null
        if (position == 0) return null
        return items[position - 1]
    }

    fun previous(pos: Int = position, until: (pos: Int) -> Boolean): T? {
        at(items, pos) ?: return null

        return if (until(pos)) at(items, pos) else previous(pos - 1, until)
    }

    /**
     * On an empty list size - 1 is -1, so isLast is false there while isBegin is true.
     */
    fun isLast(): Boolean = position == items.size - 1

    fun isBegin(): Boolean = position == 0

    fun onMove(movement: (nextPos: Int, forward: Boolean) -> Unit) {
        this.onMove = movement
    }

    fun goTo(position: Int) {
        if (position < 0) return
        if (items.size <= 1) return
        if (this.position == position) return
        if (position > items.size - 1) return
        // Direction compares old and new index: moving from 2 to 5 reports forward = true.
        val forward = this.position < position
        // The listener runs before position is assigned, so it still sees the old index; forward()
        // and backward() notify after updating.
        onMove?.invoke(position, forward)
        this.position = position
    }

    fun goTo(item: T) {
        // indexOf matches by equals and takes the first occurrence, so among duplicates the
        // earliest is selected.
        val pos = items.indexOf(item)
        if (pos < 0) return
        goTo(pos)
    }
}
