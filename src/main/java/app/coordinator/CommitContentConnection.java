/*
 * Wraps an IME input connection so that content a keyboard commits, such as an image, goes first
 * to a CallbackDispatcher. Only when the dispatcher returns false does the wrapped connection's
 * own commitContent run.
 */
package app.coordinator;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.dispatch.CallbackDispatcher;

/**
 * Input connection that offers committed IME content to the dispatcher before the default handling.
 */
public final class CommitContentConnection extends InputConnectionWrapper {
  public final CallbackDispatcher dispatcher;

  public CommitContentConnection(InputConnection connection, CallbackDispatcher dispatcher) {
    // Passing mutable as false fixes the target, so setTarget cannot later swap the underlying
    // connection.
    super(connection, /* mutable= */ false);
    this.dispatcher = dispatcher;
  }

  @Override
  public final boolean commitContent(
          InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // Below API level 25, or when the info is null, the dispatcher receives null instead of a
        // wrapped content info.
        TaggedWrapper taggedWrapper =
                inputContentInfo == null || Build.VERSION.SDK_INT < 25 ? null : new TaggedWrapper(new InputContentInfoWrapper(inputContentInfo), 14);
        return dispatcher.handleCommitContent(taggedWrapper, flags, opts)
                || super.commitContent(inputContentInfo, flags, opts);
    }
}
