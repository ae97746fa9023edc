package com.vellavan.mediahub.activity;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;

/**
 * Base Activity that shows a recovery dialog or an error message when the
 * YouTubePlayer fails to initialize, and retries after a recovery action.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements OnInitializedListener {

  /**
   * Request code that ties the recovery dialog's result back to onActivityResult.
   */
  private static final int RECOVERY_DIALOG_REQUEST = 1;

  /**
   * Recoverable errors get the library's recovery dialog; any other error only shows a long toast
   * with the reason.
   */
  @Override
  public void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason) {
    if (errorReason.isUserRecoverable()) {
      errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
    } else {
      String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", errorReason.toString());
      Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for other request codes are ignored; the retry initializes the provider again,
    // whatever the result code.
    if (requestCode == RECOVERY_DIALOG_REQUEST) {
      // Retry initialization if user performed a recovery action
      getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
    }
  }

  /**
   * Subclasses return the view that was initialized, so a retry reuses the same one.
   */
  protected abstract Provider getYouTubePlayerProvider();
}
