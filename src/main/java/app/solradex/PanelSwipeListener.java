package app.solradex;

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
	

	public float swipeStartX;
	public final PanelService panelService;
	
	public final int type;
	public PanelSwipeListener(PanelService panelService2,int i)
		{
		type=i;
		 panelService =panelService2;
		}
	
	@Override
	public boolean onTouch(View panelView, MotionEvent event)
		{
		int motion=event.getAction();
		boolean vz = true;
		PanelService panelService2=panelService;
		// Type 0 sits on the handle and opens the panel on a leftward swipe; other types sit on
		// the menu and close it on a rightward swipe.
		switch (type)
			{
			default:
				{
				switch (motion)
					{
					case MotionEvent.ACTION_DOWN :
						swipeStartX = event.getRawX();

						break;
					// In both branches, a swipe needs more than 50 px between down and up, and
					// performClick runs on every up, swipe or not.
					case MotionEvent.ACTION_UP :
						float deltaX = event.getRawX() - swipeStartX;
						if (deltaX > 50)
							{
							if (panelService2.touchActive)
								{

								Log.d("panel","swipe tutup");

								panelService2.menuLayout.animate().translationX(panelService2.menuLayout.getWidth()).alpha(0f).setDuration(300)
									.withEndAction(new com.google.android.material.timepicker.ExecutorTask(panelService2,18))
									.start();
						panelService2.touchActive = false;
						// Removing the pending runnable stops the delayed panel text updates once
						// the panel closes.
						panelService2.handler.removeCallbacks(panelService2.panelRunnable);

							
								}
				
							}
						// Klik biasa, jangan mengganggu
						panelView.performClick();

						break;
						default:
						// Only down and up are consumed; moves and other actions return false.
						vz=false;
			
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
				float deltaX = swipeStartX - event.getRawX();
				if (deltaX > 50)
					{
					// Swipe detected
					if (!panelService2.touchActive)
						{
						Log.d("panel","swipe buka");
						// The menu is inflated and added to the window once, then reused; its type
						// 1 listener lets it be swiped closed.
						if (panelService2.menuLayout == null)
							{
							panelService2.panelParams.height = panelService2.panelWidth;
							panelService2.panelParams.width = panelService2.panelHeight;
							panelService2.menuLayout = (LinearLayout) panelService2.layoutInflater.inflate(2131558667, null);
							panelService2.windowManager.addView(panelService2.menuLayout,panelService2.panelParams);
							panelService2.menuLayout.setOnTouchListener(new PanelSwipeListener(panelService2,1));
					
							}
						panelService2.menuLayout.setVisibility(View.VISIBLE);
						panelService2.menuLayout.setAlpha(0f);
						panelService2.menuLayout.setClickable(true);
						panelService2.menuLayout.setFocusable(true);
						// Starts one width off to the right, then slides in and fades to full
						// opacity over 300 ms.
						panelService2.menuLayout.setTranslationX(panelService2.menuLayout.getWidth());
						panelService2.menuLayout.animate().translationX(0f).alpha(1f)
							.setDuration(300)
							.start();
						panelService2.touchActive = true;
						RecyclerView rv = panelService2.menuLayout.findViewById(2131362714);
						TextView textView = panelService2.menuLayout.findViewById(2131362811);
						TextView cmd = panelService2.menuLayout.findViewById(2131362049);
						TextView use = panelService2.menuLayout.findViewById(2131361932);
						Button set = panelService2.menuLayout.findViewById(2131362282);
						panelService2.panelIcon = panelService2.menuLayout.findViewById(2131362208);

						rv.setLayoutManager(new LinearLayoutManager(panelService2, LinearLayoutManager.VERTICAL, false));

						// Favorites are a JSON array of package names; the default "[]" gives an
						// empty list.
						String favoritesJson = ActivityUtils.preferences.getString("FAVORITE_APP", "[]");

						ArrayList<AppInfo> appList2 = new ArrayList();
						PackageManager pm = panelService2.getPackageManager();
						try
							{
							JSONArray jsonArray = new JSONArray(favoritesJson);
							for (int i = 0; i < jsonArray.length(); i++)
								{
								String packageName = jsonArray.getString(i);
								try
									{
									// Uninstalled packages are skipped silently; after a JSON
									// error, entries read before it are kept.
									ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
									String appName = pm.getApplicationLabel(appInfo).toString();
									appList2.add(new AppInfo(packageName, appName, true));
								
									}
								catch (PackageManager.NameNotFoundException e){}
							
								}
						
							}
						catch (JSONException e)
							{
							e.printStackTrace();
					
							}
						rv.setAdapter(new AppListAdapter(panelService2,appList2,panelService2));
						panelService2.panelRunnable = new PanelTextRunnable(panelService2,cmd,textView,use,5);
						panelService2.handler.postDelayed(panelService2.panelRunnable,1000);
						// Needs at least two favorites; an existing panelTag wins, otherwise the
						// second entry is used and stored, so [a, b, c] gives b.
						if (appList2.size() > 1)
							{
							AppInfo getApp = appList2.get(1);
							if (panelService2.panelTag != null)
								{
								try
									{
									Drawable icon= panelService2.getPackageManager().getApplicationIcon(panelService2.panelTag);
									panelService2.panelIcon.setImageDrawable(icon);
							
									}
								catch (PackageManager.NameNotFoundException e)
									{
									e.printStackTrace();
							    
									}
						
								}
							else
								{
								panelService2.panelTag = getApp.getPackageName();
								try
									{
									Drawable icon= panelService2.getPackageManager().getApplicationIcon(getApp.getPackageName());
									panelService2.panelIcon.setImageDrawable(icon);
								
									}
								catch (PackageManager.NameNotFoundException e)
									{
									e.printStackTrace();
							   
									}
						
								}
					
							}
						// The list, adapter and click handler are rebuilt on every open.
						set.setOnClickListener(new ClickAction(panelService2,appList2,set));

						}
				
					}
			// Klik biasa, jangan mengganggu
			panelView.performClick();
			break;
				default:
				vz=false;
		
			}
				}
			}

		return vz;
		}
	}
