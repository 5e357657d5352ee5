package app.norvator.tv.norvator.vod.pages;

/**
 * Drawer page for the TVOD (rented movies) section: OwnersType.TVOD, shown with FEATURE_TVOD. The
 * owners type and title come in the launching intent (DrawerFactory.getVODBundle), so all
 * behaviour is inherited from VodActivity.
 */
public class TvodActivity extends VodActivity {
}
