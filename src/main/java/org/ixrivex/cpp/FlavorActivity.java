/*
 * Google Play flavor hooks. The constructor starts Play Games services with a silent sign-in,
 * initializes Firebase and configures Tenjin for the Play store, and the activity's resume and
 * result events are passed on to the Play Games services.
 */
package org.ixrivex.cpp;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.tenjin.android.TenjinSDK;

import org.cocos2dx.cpp.DungeonActivity;
import org.cocos2dx.cpp.TenjinWrapper;
import org.cocos2dx.cpp.Utils;
import org.cocos2dx.cpp.playgames.GooglePlayGamesServices;

public class FlavorActivity {

	Activity activity;

	GooglePlayGamesServices playServices;

	public FlavorActivity(Activity activity) {
		this.activity = activity;
		playServices = new GooglePlayGamesServices();
		GooglePlayGamesServices.signInSilently();
		FirebaseApp.initializeApp(activity);
		TenjinWrapper.configure(activity, Utils.getResourceString(activity, "id_tenjin_api_key"), getTenjinStore());
	}

	public static TenjinSDK.AppStoreType getTenjinStore() {
		return TenjinSDK.AppStoreType.googleplay;
	}
	
	public void onResume() {
		playServices.onResume();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		playServices.onActivityResult(requestCode, resultCode, data);
	}

	public GooglePlayGamesServices getPlayServices() {
		return playServices;
	}

	public String getStorePageUrl() {
		// Reads DungeonActivity.instance, so that field must be set, which
		// DungeonActivity.onCreate does before the flavor is built; the URL ends with the app's
		// package name.
		return "https://play.google.com/store/apps/details?id=" + DungeonActivity.instance.getPackageName();
	}
}
