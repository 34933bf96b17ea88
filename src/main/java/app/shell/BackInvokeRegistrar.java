/*
 * Attaches a BackPressHandler to the given dispatcher so system back gestures reach the game.
 */
package app.shell;

import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokeRegistrar {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackPressHandler callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
