/*
 * Declares BaseHolder as an open subclass of AdFragmentBase that adds no members.
 */
package unnamed

open class BaseHolder : AdFragmentBase()
{
}
