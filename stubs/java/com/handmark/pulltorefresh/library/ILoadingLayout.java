// Replacement for the pull-to-refresh library (com.handmark.pulltorefresh.library), written for this project from its callers.
package com.handmark.pulltorefresh.library;

/**
 * The texts of a pull header or footer: while pulling, once far enough to let go, and while
 * refreshing.
 */
public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
}
