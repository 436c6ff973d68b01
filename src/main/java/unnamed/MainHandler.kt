package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * An Executor that runs its tasks on the main thread.
 */
class MainHandler private constructor() : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }

    companion object {
        private val instance by lazy { MainHandler() }

        fun getInstance(context: Context): MainHandler = instance
    }
}
