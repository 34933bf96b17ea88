/*
 * A Runnable that carries a GameActivity and an action code, so window work can be posted to the
 * UI thread. ShellWebViewClient posts code 1 through runOnUiThread to shut the game down.
 */
package app.shell;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;

import com.jaltaza.games.shell.GameActivity;

import util.reflect.IntrinsicsKt;

public final class ActivityAction implements Runnable {
    public final int action;

    public final GameActivity activity;

    public ActivityAction(GameActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Action 0 hides the system bars; any other action closes the activity once.
    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                WindowInsetsController windowInsetsController = activity.getWindow().getDecorView().getWindowInsetsController();
                // A null controller means no bars are hidden, and the run ends quietly.
                if (windowInsetsController != null) {
                    windowInsetsController.hide(WindowInsets.Type.systemBars());
                    windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    return;
                }
                return;
            default:
                // The closed field is set before any other step,
                // so a second run, or one that arrives after finishing has begun, does nothing.
                if (!activity.closed && !activity.isFinishing()) {
                    activity.closed = true;
                    WebView webView = activity.webView;
                    if (webView != null) {
                        // Loading is stopped and the view hidden before finishAndRemoveTask, so
                        // the WebView loads and shows nothing more while the task is removed.
                        webView.stopLoading();
                        View view = activity.webView;
                        if (view == null) {
                            IntrinsicsKt.throwUninitializedProperty();
                            throw null;
                        }
                        view.setVisibility(View.INVISIBLE);
                    }
                    activity.finishAndRemoveTask();
                    return;
                }
                return;
        }
    }
}
