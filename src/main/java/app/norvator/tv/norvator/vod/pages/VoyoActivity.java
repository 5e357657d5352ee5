package app.norvator.tv.norvator.vod.pages;

/**
 * Drawer page for the Voyo partner section: OwnersType.VOYO, shown with FEATURE_VOYO. The owners
 * type and title come in the launching intent (DrawerFactory.getVODBundle), so all behaviour is
 * inherited from VodActivity.
 */
public class VoyoActivity extends VodActivity {
}
