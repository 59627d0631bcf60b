// Stand-in for AppCompat's AppCompatActivity, the one AppCompat type that Cordova's API names
// (CordovaInterface.getActivity()); the plug-in calls only android.app.Activity members on it.
package androidx.appcompat.app;

/**
 * Empty, unlike AppCompat's, which extends FragmentActivity with support members.
 */
public class AppCompatActivity extends android.app.Activity {
}
