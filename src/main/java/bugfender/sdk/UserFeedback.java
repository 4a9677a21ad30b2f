package bugfender.sdk;

import android.app.Activity;
import android.content.Intent;

import com.bugfender.sdk.Bugfender;

public class UserFeedback {

    public static void sendFeedback(Activity activity) {
        // Texts shown in the feedback screen
        String title = "Feedback";
        String message = "Dear user thank you for providing your feedback, It's help us to understand your issue.";
        String subjectHint = "The subject of your feedback";
        String messageHint = "Your feedback";
        String sendButtonText = "Send";

        // Just start an Activity launching the UI for sending feedback.
        Intent intent = Bugfender.getUserFeedbackActivityIntent(
                activity,
                title,
                message,
                subjectHint,
                messageHint,
                sendButtonText);

        // Start the feedback Activity
        activity.startActivityForResult(intent, 2222);
    }
}
