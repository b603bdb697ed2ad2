/*
 * Builds Handlers bound to a given Looper. It prefers asynchronous ones, whose messages are not
 * held back by synchronization barriers. On class load, the init block makes one such handler for
 * the main looper and wraps it as a coroutine dispatcher.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {

    init {
        // built once when the class is loaded; the result is not kept
        val builtInMainDispatcher = MainHandler.runCatching {
            // Any failure here, such as a reflective lookup that throws, becomes null through
            // getOrNull instead of stopping class initialization.
            return@runCatching createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher(null)
        }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createHandler(mainLooper: Looper, async: Boolean): Handler {
        try {
            // With async false no reflection is used, and a plain handler is returned.
            if (!async) return Handler(mainLooper)

            // On API 28 and above, the static createAsync factory is called through reflection,
            // with null as the receiver.
            if (Build.VERSION.SDK_INT >= 28) {
                // Async Handler
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return method.invoke(null, mainLooper) as Handler
            }

            // Below 28, it looks up the (Looper, Callback, boolean) constructor. If that is
            // absent, it falls back to a normal synchronous handler.
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                return Handler(mainLooper) // Fallback to the sync version
            }

            // The null callback leaves messages to their own Runnables, and true marks the handler
            // asynchronous.
            return constructor.newInstance(mainLooper, null, true)

        } catch (throwable: Throwable) {
            throw throwable
        }
    }
}
