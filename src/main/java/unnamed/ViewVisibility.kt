/*
 * Sets a view to VISIBLE or GONE. The View extensions delegate here, so both call styles behave
 * the same way.
 */
package unnamed

import android.view.View

/**
 * Shows or hides (GONE) a view.
 */
object ViewVisibility {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}

fun View.show() = ViewVisibility.show(this)

fun View.hide() = ViewVisibility.hide(this)
