/*
 * Activity-event callbacks that a plugin implements so PluginLifeCycleListeners can forward host
 * events. onBackPressed and onActivityResult return booleans, which that dispatcher does not use;
 * it keeps no back-press set at all.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Bundle;

public interface InterfaceLifeCycle {
	
	public void onResume();
	
	public void onPause();
	
	public void onStop();
	
	public void onStart();
	
	public void onRestart();
	
	public void onDestroy();
	
	public boolean onBackPressed();
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public void onSaveInstanceState(Bundle outState);
	
	public void onCreate(Bundle savedInstanceState);
	
}
