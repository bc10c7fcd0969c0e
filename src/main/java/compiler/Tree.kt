/*
 * Empty open classes nested under Tree.Walker; none declares members.
 */
package compiler

open class Tree {
    open class Walker {
        open class Expr
        open class Entry
        open class Slot
        open class Item
    }
}
