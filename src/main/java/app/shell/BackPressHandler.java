/*
 * Receives each system back invocation and forwards it to the stored GameActivity's navigateBack;
 * BackInvokeRegistrar attaches it to a dispatcher.
 */
package app.shell;

import android.window.OnBackInvokedCallback;

import com.jaltaza.games.shell.GameActivity;

public final class BackPressHandler implements OnBackInvokedCallback {
    public final GameActivity activity;

    public BackPressHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        this.activity.navigateBack();
    }
}
