// Stand-in for the JPush SDK (cn.jpush.android.api), written for this project: registration is accepted and kept; no push service runs here.
package cn.jpush.android.api;

import java.util.Set;

/** Result of setting tags or alias. */
public interface TagAliasCallback {

	public void gotResult(int responseCode, String alias, Set<String> tags);
}
