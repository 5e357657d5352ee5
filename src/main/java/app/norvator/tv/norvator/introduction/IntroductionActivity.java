/*
 * Runs a swipeable introduction: initData reads three parallel resource arrays (titles,
 * descriptions, drawable names) into Introduction items, initPager shows them as fragment pages
 * with a row of position dots and a parallax effect on the intro text, and initButtons wires back,
 * next and skip. The pager always holds one extra blank page after the real ones; selecting it,
 * pressing skip, or pressing the system back button finishes the activity with no exit animation.
 * On every start it may ask for coarse location, and a granted answer triggers the
 * FollowAnalyticsManager check.
 */
package app.norvator.tv.norvator.introduction;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.FollowAnalyticsManager;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DotTutorialLayoutBinding;
import app.norvator.tv.norvator.databinding.IntroductionActivityBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.models.Introduction;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends AppCompatActivity implements StatsActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the location
     * request.
     */
    private static final int HANDLE_LOCATION_PERM = 111;

    private static final String TAG = "DiscoveryActivity";
    private IntroductionActivityBinding binding;
    private List<Introduction> introductions;
    /**
     * Divisor of the page width in the parallax translation, so a larger value moves the text
     * less.
     */
    public static final float PARALLAX_EFFECT = 1.5f;
    /**
     * Number of real introduction pages; the dots, the last-position binding and the end-of-intro
     * check all use it, and it keeps its initial value of 3 unless initData loads the arrays.
     */
    private int dotCount = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.introduction_activity);

        initData();

        initPager();

        initButtons();
    }


    /**
     * Must run before initPager and initButtons, which read introductions and dotCount. Entry i of
     * each array belongs to the same page.
     */
    private void initData() {
        introductions = new ArrayList<>();

        TypedArray titles = null;
        TypedArray description = null;
        TypedArray images = null;
        Resources res = getResources();

        try {
            titles = res.obtainTypedArray(R.array.titles);
            description = res.obtainTypedArray(R.array.descriptions);
            images = res.obtainTypedArray(R.array.images);
            // If the arrays differ in length, no pages are built and dotCount is not updated. The
            // finally block still recycles the arrays on this early return.
            if (titles.length() != description.length() || description.length() != images.length()) {
                return;
            }
            for (int i = 0; i < titles.length(); i++) {
                // The images array holds drawable names, not ids, so each name is resolved against
                // this package; getIdentifier returns 0 for an unknown name.
                introductions.add(new Introduction(titles.getString(i), description.getString(i), res.getIdentifier(images.getString(i), "drawable", getPackageName())));
            }
            dotCount = titles.length();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } finally {
            if (titles != null)
                titles.recycle();
            if (description != null)
                description.recycle();
            if (images != null)
                images.recycle();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so a user who has not granted the permission is asked again each
        // time the screen returns.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // All three must hold: permission missing, the flavor flag returned by getFOLLOW_ANALITICS
        // is on, and API 23 or higher, where runtime permission prompts exist.
        if (rc != PackageManager.PERMISSION_GRANTED && ExApplication.getFlavorConstants().getFOLLOW_ANALITICS()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.w(TAG, "Camera permission is not granted. Requesting permission");

            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            ActivityCompat.requestPermissions(this, permissions, HANDLE_LOCATION_PERM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only a granted first result starts the analytics check; a denial or a cancelled
            // request just returns.
            case HANDLE_LOCATION_PERM: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "LOCATION permission granted");
                    FollowAnalyticsManager.checkFollowAnalytics(this);
                }
                return;
            }
            default:
                Log.d(TAG, "Got unexpected permission result: " + requestCode);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initButtons() {
        // Both positions are exposed to the layout binding; with 3 pages, position starts at 0 and
        // lastPosition is 2.
        binding.setPosition(0);
        binding.setLastPosition(dotCount - 1);
        // On page 0 this asks for item -1, which ViewPager clamps to 0. Next on the last real page
        // moves to the blank page, and onPageSelected then finishes the activity.
        binding.setBackClickListener(view -> binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1, true));
        binding.setNextClickListener(view -> binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1, true));
        binding.setSkipClickListener(view -> {
            ExApplication.getDataProvider().analytics().eventSkipIntroduction();
            openDiscovery();
        });
    }

    private void initPager() {
        // Receives the same list initData filled, so the page count is the number of introductions
        // plus one.
        final PagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), introductions);
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.addOnPageChangeListener(mPageChangeListener);

        binding.pager.setPageTransformer(true, intParallaxTransformer());

        binding.pager.setCurrentItem(0);
        // Each dot is inflated straight into dotContainer; its id is its index and it starts at
        // position 0, and onPageSelected later pushes the new position into every dot.
        for (int i = 0; i < dotCount; ++i) {
            DotTutorialLayoutBinding b = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dot_tutorial_layout, binding.dotContainer, true);
            b.setId(i);
            b.setPosition(binding.getPosition());
        }

    }

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With 3 introductions the pages are 0..3; selecting page 3, the blank trailing page,
            // closes the intro instead of logging a page view.
            if (position == dotCount) {
                openDiscovery();
            } else {
                ExApplication.getDataProvider().analytics().eventSelectIntroductionPage(position);
                binding.setPosition(position);
                for (int i = 0; i < binding.dotContainer.getChildCount(); i++) {
                    // The local variable shadows the activity field, hence the qualified
                    // IntroductionActivity.this.binding to reach the container.
                    DotTutorialLayoutBinding binding = DataBindingUtil.getBinding(IntroductionActivity.this.binding.dotContainer.getChildAt(i));
                    binding.setPosition(position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private ParallaxPageTransformer intParallaxTransformer() {
        ParallaxPageTransformer pagerTransformer = new ParallaxPageTransformer();
        pagerTransformer.addViewToParallax(new ParallaxTransformInformation(R.id.intro_text, PARALLAX_EFFECT));
        return pagerTransformer;
    }

    @Override
    public void onBackPressed() {
        ExApplication.getDataProvider().analytics().eventSkipIntroduction();
        openDiscovery();
    }

    @Override
    public String getStatsName() {
        return "introduction_page";
    }

    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private final List<Introduction> mData;

        ScreenSlidePagerAdapter(FragmentManager fm, List<Introduction> data) {
            super(fm);
            mData = data;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment i;
            // The last position is the extra blank page: its fragment gets no arguments, so
            // IntroductionFragment inflates an empty view for it.
            if (position + 1 == getCount()) {
                i = new IntroductionFragment();
            } else {
                Bundle b = new Bundle();
                b.putSerializable(IntroductionFragment.EXTRA_INTRO, mData.get(position));
                i = new IntroductionFragment();
                i.setArguments(b);
            }
            return i;
        }

        @Override
        public int getCount() {
            // One more than the data for the trailing blank page.
            return mData.size() + 1;
        }
    }

    private class ParallaxPageTransformer implements ViewPager.PageTransformer {

        private List<ParallaxTransformInformation> mViewsToParallax;

        ParallaxPageTransformer() {
            mViewsToParallax = new ArrayList<>();
        }

        void addViewToParallax(ParallaxTransformInformation viewInfo) {
            if (mViewsToParallax != null) {
                mViewsToParallax.add(viewInfo);
            }
        }

        @Override
        public void transformPage(@NonNull View view, float position) {

            int pageWidth = view.getWidth();

            // Covers the current page, all pages to its left and the page entering from the right;
            // pages farther right are left as they are.
            if (position <= 1) { // [-Infinity,1]

                if (mViewsToParallax != null) {

                    for (ParallaxTransformInformation parallaxTransformInformation : mViewsToParallax) {
                        applyParallaxEffect(view, position, pageWidth, parallaxTransformInformation, position > 0);
                    }
                }
            }
        }

        private void applyParallaxEffect(View view, float position, int pageWidth, ParallaxTransformInformation information, boolean isEnter) {
            if (information.isValid() && view.findViewById(information.resource) != null) {
                View viewRes = view.findViewById(information.resource);
                if (!information.isEffectDefault() && viewRes != null) {
                    // With a page 1080 px wide, effect 1.5 and position 0.5, the text moves 1080 /
                    // 1.5 * 0.5 = 720 * 0.5 = 360 px, so it lags the page as it slides.
                    viewRes.setTranslationX(pageWidth / information.parallaxEffect * position);
                }
            }
        }

    }

    public static class ParallaxTransformInformation {

        /**
         * Sentinel effect value; information carrying exactly this value is skipped by
         * applyParallaxEffect.
         */
        static final float PARALLAX_EFFECT_DEFAULT = -101.1986f;

        int resource = -1;
        float parallaxEffect = 1;

        ParallaxTransformInformation(@IdRes int resource, float parallaxEffect) {
            this.resource = resource;
            this.parallaxEffect = parallaxEffect;
        }

        boolean isValid() {
            // A zero effect is rejected, which also keeps the translation from dividing by zero;
            // -1 marks an unset view id.
            return !(parallaxEffect == 0 || resource == -1);
        }

        boolean isEffectDefault() {
            return parallaxEffect == PARALLAX_EFFECT_DEFAULT;
        }

    }

    /**
     * Just finishes this activity; the 0, 0 override removes the exit transition.
     */
    private void openDiscovery() {
        finish();
        overridePendingTransition(0, 0);
    }

}
