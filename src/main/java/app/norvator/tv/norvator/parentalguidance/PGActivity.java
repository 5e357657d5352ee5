package app.norvator.tv.norvator.parentalguidance;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.PgActivityLayoutBinding;
import app.norvator.tv.norvator.details2.MinimumAgeViewHandler.MinimumAgeView;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.ds.providers.PgConstantLevel;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Parental guidance screen: a switch turns the PG check on or off, and while it is on a spinner
 * picks the level, shown as the same age badges as the details screen. The level lives on the
 * server (dp.pgDataAccess()); DISABLED (0) means the check is off.
 */
public class PGActivity extends ToolbarActivity {

    private final ObservableBoolean isLoading = new ObservableBoolean(false);
    private final ObservableBoolean enabled = new ObservableBoolean(false);
    private final List<Integer> levels = getLevels();

    private PgActivityLayoutBinding binding;
    private DPi dp;
    private int currentLevel = PgConstantLevel.NOT_SET;
    /**
     * Last level above DISABLED, kept while the check is off so switching on restores it.
     */
    private int lastLevel = PgConstantLevel.NOT_SET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = ExApplication.getDataProvider();
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pg_activity_layout, null, false);
        setup(R.string.parental_guidance, binding.getRoot());

        binding.pgLevelSpinner.setAdapter(new LevelAdapter(levels));
        binding.setIsLoading(isLoading);
        binding.setEnabled(enabled);
        binding.setOnPGSwitchClicked(this::onSwitchClicked);
        binding.setOnPgLevelSelected(position -> {
            int level = levels.get(position);
            if (level != currentLevel) {
                dp.analytics().eventSetPgLevel(level);
                setLevel(level);
            }
        });

        getLevel();
    }

    private void getLevel() {
        isLoading.set(true);
        dp.pgDataAccess().getPGLevel()
          .compose(this::bindToActivity)
          .subscribe(level -> {
              isLoading.set(false);
              showLevel(level);
          }, throwable -> onServerError());
    }

    /**
     * The switch flips its own checked state on click; the new state decides the request. Turning
     * it on restores the last level, else the server's default level, else the first badge.
     */
    private void onSwitchClicked() {
        boolean checked = binding.pgSwitch.isChecked();
        dp.analytics().eventPGState(checked);
        if (!checked) {
            setLevel(PgConstantLevel.DISABLED);
        } else if (lastLevel > PgConstantLevel.DISABLED) {
            setLevel(lastLevel);
        } else {
            int defaultLevel = dp.serverParams().getPGDefaultLevel();
            setLevel(defaultLevel > PgConstantLevel.DISABLED ? defaultLevel : levels.get(0));
        }
    }

    private void setLevel(int level) {
        isLoading.set(true);
        dp.pgDataAccess().setPGLevel(level)
          .compose(this::bindToActivity)
          .subscribe(ok -> {
              isLoading.set(false);
              if (ok) {
                  showLevel(level);
              } else {
                  onServerError();
              }
          }, throwable -> onServerError());
    }

    /**
     * The switch follows enabled; the spinner shows the first badge at or above the level, the
     * lowest rating the PG check blocks at that level.
     */
    private void showLevel(int level) {
        currentLevel = level;
        if (level > PgConstantLevel.DISABLED) {
            lastLevel = level;
        }
        enabled.set(level > PgConstantLevel.DISABLED);
        int position = 0;
        while (position < levels.size() && levels.get(position) < level) {
            position++;
        }
        if (level > PgConstantLevel.DISABLED && position < levels.size()) {
            binding.pgLevelSpinner.setSelection(position);
        }
    }

    /**
     * The switch may already show the state that was not saved, so the last known one is bound
     * again.
     */
    private void onServerError() {
        isLoading.set(false);
        enabled.notifyChange();
        Toast.makeText(this, R.string.pg_server_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The ages with a badge, in ascending order; age 0 is left out, since level 0 switches the
     * check off.
     */
    private static List<Integer> getLevels() {
        List<Integer> result = new ArrayList<>();
        for (MinimumAgeView view : MinimumAgeView.values()) {
            String name = view.name();
            if (!name.endsWith("P")) {
                int age = Integer.parseInt(name.substring("PG".length()));
                if (age > PgConstantLevel.DISABLED) {
                    result.add(age);
                }
            }
        }
        return result;
    }

    @Override
    public String getStatsName() {
        return "parentalguidance_page";
    }

    /**
     * Spinner rows are the age badges themselves, so no text resources are needed.
     */
    private static class LevelAdapter extends BaseAdapter {
        private static final int PADDING_DP = 8;
        private final List<Integer> levels;

        LevelAdapter(List<Integer> levels) {
            this.levels = levels;
        }

        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public Integer getItem(int position) {
            return levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return levels.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            int padding = (int) (PADDING_DP * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setAdjustViewBounds(true);
            view.setImageResource(MinimumAgeView.getMinimumAgeView(levels.get(position)).mRes);
            view.setContentDescription(String.valueOf(levels.get(position)));
            return view;
        }
    }
}
