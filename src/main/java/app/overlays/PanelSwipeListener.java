/*
 * Opens and closes a slide-in panel of favorite apps with horizontal swipes. Type 0 opens the
 * panel on a leftward swipe, building it on first use and attaching a type 1 listener to it; that
 * listener closes the panel on a rightward swipe. The two listeners share their state through
 * touchActive, menuLayout, panelRunnable and panelTag on the PanelService, which persist across
 * openings.
 */
package app.overlays;

import app.ui.ClickAction;

import app.adapter.AppListAdapter;

import com.tordaren.androidturbodrive.service.PanelTextRunnable;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityUtils;

import com.tordaren.androidturbodrive.moduls.AppInfo;
import com.tordaren.androidturbodrive.service.PanelService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class PanelSwipeListener implements View.OnTouchListener
	{
	

	/**
	 * Raw x of the last ACTION_DOWN. It is held per listener instance, so the opening and closing
	 * listeners each track their own swipe start.
	 */
	public float swipeStartX;
	public final PanelService panelService;
	
	public final int type;
	public PanelSwipeListener(PanelService hostService,int swipeType)
		{
		type=swipeType;
		 panelService =hostService;
		}
	
	@Override
	public boolean onTouch(View panelView, MotionEvent event)
		{
		int motion=event.getAction();
		// True for down and up, false for every other action; this becomes the touch result.
		boolean handled = true;
		PanelService hostService=panelService;
		switch (type)
			{
			default:
				{
				switch (motion)
					{
					case MotionEvent.ACTION_DOWN :
						swipeStartX = event.getRawX();

						break;
					// Every ACTION_UP ends in performClick, whether or not it was a swipe.
					case MotionEvent.ACTION_UP :
						// deltaX is end minus start, so only a rightward move of more than 50 px
						// closes the panel; a press at 300 released at 380 gives 80.
						float deltaX = event.getRawX() - swipeStartX;
						if (deltaX > 50)
							{
							if (hostService.touchActive)
								{

								Log.d("panel","swipe tutup");

								hostService.menuLayout.animate().translationX(hostService.menuLayout.getWidth()).alpha(0f).setDuration(300)
									.withEndAction(new app.ui.ExecutorTask(hostService,18))
									.start();
						// touchActive drops at once rather than when the animation ends, and the
						// pending panelRunnable is removed so it does not run after closing. When
						// the 300 ms slide-out finishes, ExecutorTask of kind 18 runs with the
						// service.
						hostService.touchActive = false;
						hostService.handler.removeCallbacks(hostService.panelRunnable);

							
								}
				
							}
						// Klik biasa, jangan mengganggu
						panelView.performClick();

						break;
						default:
						handled=false;
			
					}

				break;
				}
				case 0:
				{
		switch (motion)
			{
			case MotionEvent.ACTION_DOWN :
				swipeStartX = event.getRawX();

				break;
			case MotionEvent.ACTION_UP :
				// Here start minus end is used, so a leftward move of more than 50 px opens the
				// panel; a press at 600 released at 520 gives 80.
				float deltaX = swipeStartX - event.getRawX();
				if (deltaX > 50)
					{
					// Swipe detected
					if (!hostService.touchActive)
						{
						Log.d("panel","swipe buka");
						// The layout is inflated and added to the window only on the first
						// opening; later openings reuse it.
						if (hostService.menuLayout == null)
							{
							hostService.panelParams.height = hostService.panelWidth;
							hostService.panelParams.width = hostService.panelHeight;
							hostService.menuLayout = (LinearLayout) hostService.layoutInflater.inflate(2131558667, null);
							hostService.windowManager.addView(hostService.menuLayout,hostService.panelParams);
							// The panel itself gets a type 1 listener, which handles the closing
							// swipe.
							hostService.menuLayout.setOnTouchListener(new PanelSwipeListener(hostService,1));
					
							}
						hostService.menuLayout.setVisibility(View.VISIBLE);
						hostService.menuLayout.setAlpha(0f);
						hostService.menuLayout.setClickable(true);
						hostService.menuLayout.setFocusable(true);
						// The panel starts offset by its own width and fully transparent, then
						// animates to offset 0 and full opacity over 300 ms.
						hostService.menuLayout.setTranslationX(hostService.menuLayout.getWidth());
						hostService.menuLayout.animate().translationX(0f).alpha(1f)
							.setDuration(300)
							.start();
						hostService.touchActive = true;
						// The child lookups, adapter, panelRunnable and launch listener are all
						// rebuilt on every opening.
						RecyclerView recyclerView = hostService.menuLayout.findViewById(2131362714);
						TextView batteryView = hostService.menuLayout.findViewById(2131362811);
						TextView ramView = hostService.menuLayout.findViewById(2131362049);
						TextView tempView = hostService.menuLayout.findViewById(2131361932);
						Button launchButton = hostService.menuLayout.findViewById(2131362282);
						hostService.panelIcon = hostService.menuLayout.findViewById(2131362208);

						recyclerView.setLayoutManager(new LinearLayoutManager(hostService, LinearLayoutManager.VERTICAL, false));

						// FAVORITE_APP holds a JSON array of package names. When it is absent, the
						// default empty array yields no apps.
						String favoritesJson = ActivityUtils.preferences.getString("FAVORITE_APP", "[]");

						ArrayList<AppInfo> favoriteApps = new ArrayList();
						PackageManager pm = hostService.getPackageManager();
						try
							{
							JSONArray jsonArray = new JSONArray(favoritesJson);
							for (int index = 0; index < jsonArray.length(); index++)
								{
								String packageName = jsonArray.getString(index);
								try
									{
									// A package that is not installed is skipped silently, so the
									// list keeps only resolvable apps, in stored order.
									ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
									String appName = pm.getApplicationLabel(appInfo).toString();
									favoriteApps.add(new AppInfo(packageName, appName, true));
								
									}
								catch (PackageManager.NameNotFoundException e){}
							
								}
						
							}
						catch (JSONException e)
							{
							// On malformed JSON, any apps added before the error are kept.
							e.printStackTrace();
					
							}
						recyclerView.setAdapter(new AppListAdapter(hostService,favoriteApps,hostService));
						// The runnable gets the three text views and first runs 1000 ms later. The
						// closing branch cancels it through this field.
						hostService.panelRunnable = new PanelTextRunnable(hostService,ramView,batteryView,tempView,5);
						hostService.handler.postDelayed(hostService.panelRunnable,1000);
						// The icon is set only when there are at least two favorites. An existing
						// panelTag takes priority; otherwise the second app's package becomes
						// panelTag and supplies the icon.
						if (favoriteApps.size() > 1)
							{
							AppInfo secondApp = favoriteApps.get(1);
							if (hostService.panelTag != null)
								{
								try
									{
									Drawable icon= hostService.getPackageManager().getApplicationIcon(hostService.panelTag);
									hostService.panelIcon.setImageDrawable(icon);
							
									}
								catch (PackageManager.NameNotFoundException e)
									{
									e.printStackTrace();
							    
									}
						
								}
							else
								{
								hostService.panelTag = secondApp.getPackageName();
								try
									{
									Drawable icon= hostService.getPackageManager().getApplicationIcon(secondApp.getPackageName());
									hostService.panelIcon.setImageDrawable(icon);
								
									}
								catch (PackageManager.NameNotFoundException e)
									{
									e.printStackTrace();
							   
									}
						
								}
					
							}
						// ClickAction receives the same favorites list and the button.
						launchButton.setOnClickListener(new ClickAction(hostService,favoriteApps,launchButton));

						}
				
					}
			// Klik biasa, jangan mengganggu
			panelView.performClick();
			break;
				default:
				handled=false;
		
			}
				}
			}

		return handled;
		}
	}
