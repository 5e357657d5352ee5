package app.norvator.tv.norvator.vod.pages;

/**
 * Drawer page for the SVOD (subscription movies) section: OwnersType.SVOD, shown with
 * FEATURE_SVOD. The owners type and title come in the launching intent
 * (DrawerFactory.getVODBundle), so all behaviour is inherited from VodActivity.
 */
public class SvodActivity extends VodActivity {
}
