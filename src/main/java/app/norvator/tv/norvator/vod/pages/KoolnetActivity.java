/*
 * Adds a distinct activity type that inherits all behaviour from VodActivity.
 */
package app.norvator.tv.norvator.vod.pages;

public class KoolnetActivity extends VodActivity {
}
