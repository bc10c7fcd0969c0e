/*
 * Empty open node type; dispatch contracts take Context<in Node>.
 */
package compiler

open class Node
