/*
 * Video ad lifecycle callback that overrides nothing; PostAdapter sets it on video ads.
 */
package app.adapter;

import com.google.android.gms.ads.VideoController;

public final class AdVideoCallback extends VideoController.VideoLifecycleCallbacks {

}
