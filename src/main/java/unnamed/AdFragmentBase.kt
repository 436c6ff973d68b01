/*
 * Open subclass of AdBase that declares no members of its own.
 */
package unnamed

open class AdFragmentBase : AdBase() {
}
