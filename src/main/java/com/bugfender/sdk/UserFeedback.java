/*
 * Opens Bugfender's feedback screen with fixed English texts; the outcome returns to the
 * activity's onActivityResult with request code 2222.
 */
package com.bugfender.sdk;

import android.app.Activity;

public class UserFeedback {
    public static void sendFeedback(Activity activity) {
        activity.startActivityForResult(Bugfender.getUserFeedbackActivityIntent(activity, "Feedback",
                "Dear user thank you for providing your feedback, It's help us to understand your issue.",
                "The subject of your feedback", "Your feedback", "Send"), 2222);

    }
}
