package app.solradex;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class ViewVisibilityRunnable implements Runnable
	{
	public final View view;
	public final int type;
	
	public ViewVisibilityRunnable(View viewa,int i)
		{
		type=i;
		view=viewa;
		}
	
	@Override
	public void run()
		{
		View view=this.view;
		// Type 0 hides the view as GONE; any other type asks for the soft keyboard on it with
		// SHOW_IMPLICIT.
		switch (type)
			{
			
			default:
				{
				ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
				break;
				}
			
				case 0:
				{
				view.setVisibility(8);
				break;
				}
			}
		}
	}
