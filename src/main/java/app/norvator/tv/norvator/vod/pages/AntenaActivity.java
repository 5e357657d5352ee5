package app.norvator.tv.norvator.vod.pages;

/**
 * Drawer page for the Antena partner section: OwnersType.ANTENA, shown with FEATURE_ANTENA. The
 * owners type and title come in the launching intent (DrawerFactory.getVODBundle), so all
 * behaviour is inherited from VodActivity.
 */
public class AntenaActivity extends VodActivity {
}
