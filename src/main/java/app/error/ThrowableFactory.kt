/*
 * Wraps a source throwable in a new one built through a reflected constructor, where kind picks
 * the argument shape: message and cause, cause alone, message alone, or no arguments. The last two
 * set the cause with initCause. Null is returned when construction fails or the result isn't a
 * Throwable.
 */
package app.error

import java.lang.reflect.Constructor

class ThrowableFactory(val kind:Int,val constructor:Constructor<*>) : Function1<Throwable, Throwable?> {

    override fun invoke(sourceThrowable: Throwable): Throwable? {
        // only kinds 0..3 are supported; any other kind fails outside the catch below
        if (kind !in 0..3) throw NullPointerException()
        try {
            return when(kind){
                0-> constructor.newInstance(sourceThrowable.message, sourceThrowable) as? Throwable
                1-> constructor.newInstance(sourceThrowable) as? Throwable
                // If the constructor already set a cause, initCause throws, and that is caught, so
                // null is returned.
                2-> (constructor.newInstance(sourceThrowable.message) as? Throwable)?.also { it.initCause(sourceThrowable) }
                else-> (constructor.newInstance() as? Throwable)?.also { it.initCause(sourceThrowable) }
            }
        } catch (ignored: Throwable) {}
        return null
    }
}
