/*
 * Shows one introduction page: onCreateView reads an Introduction from its arguments, inflates the
 * page layout with its background image and keeps the title and text views, or inflates an empty
 * view when there is none. onActivityCreated, which runs after onCreateView, fills in title and
 * text, and the Introduction is saved to the instance state so it can be restored from there.
 */
package app.norvator.tv.norvator.introduction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.Introduction;

public class IntroductionFragment extends Fragment {

    /**
     * Key used both for the fragment arguments and for the saved instance state.
     */
    public final static String EXTRA_INTRO = "extra_introduction";

    private TextView mTitleView, mTextView;

    private Introduction mIntroduction;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Only fills mIntroduction when the arguments did not already supply one in
            // onCreateView.
            if (savedInstanceState.getSerializable(EXTRA_INTRO) != null && mIntroduction == null)
                mIntroduction = (Introduction) savedInstanceState.getSerializable(EXTRA_INTRO);
        }

        if (mIntroduction != null) {
            initUiElements();
        }
    }

    private void initUiElements() {
        if (mIntroduction != null) {
            // The two TextViews were looked up in onCreateView only when an Introduction was
            // present.
            mTitleView.setText(mIntroduction.getTitle());
            mTextView.setText(mIntroduction.getText());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            if (getArguments().getSerializable(EXTRA_INTRO) != null)
                mIntroduction = (Introduction) getArguments().getSerializable(EXTRA_INTRO);
        }

        View view;

        if (mIntroduction != null) {
            view = inflater.inflate(R.layout.introduction_fragment, container, false);
            ImageView image = view.findViewById(R.id.background_image);
            image.setImageResource(mIntroduction.getBackground());
            mTitleView = view.findViewById(R.id.introduction_title);
            mTextView = view.findViewById(R.id.introduction_text);
        } else {
            // The trailing blank pager page arrives here, having been created without arguments.
            view = inflater.inflate(R.layout.empty_view, container, false);
        }

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores null for the blank page, which has no Introduction.
        outState.putSerializable(EXTRA_INTRO, mIntroduction);
        super.onSaveInstanceState(outState);
    }
}
