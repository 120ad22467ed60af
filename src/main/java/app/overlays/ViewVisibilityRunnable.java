/*
 * Deferred action on one view. Type 0 hides the view with GONE, removing it from layout, and any
 * other type asks the input method to show the soft keyboard for it.
 */
package app.overlays;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class ViewVisibilityRunnable implements Runnable
	{
	public final View view;
	public final int type;
	
	public ViewVisibilityRunnable(View targetView,int action)
		{
		type=action;
		view=targetView;
		}
	
	@Override
	public void run()
		{
		View view=this.view;
		switch (type)
			{
			
			default:
				{
				// SHOW_IMPLICIT marks the request as not explicitly made by the user.
				ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				break;
				}
			
				case 0:
				{
				view.setVisibility(View.GONE);
				break;
				}
			}
		}
	}
