package app.norvator.tv.norvator.abstract_programs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.tv.DateChooserAdapter;
import app.norvator.tv.norvator.ds.common.Utils;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.Days;
import org.joda.time.DurationFieldType;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public abstract class AbstractProgramsViewPresenter<T> extends LifecyclePresenter {

    protected final AbstractProgramsView mView;
    protected final String mChannelName;
    /**
     * -1 means no date is selected yet, so the first filter call always runs.
     */
    private int mPrevPosition;

    protected final List<T> mFilteredDataList;
    protected final List<T> mAllDataList;
    protected final List<LocalDate> mDaysList;
    protected DateChooserAdapter mDaysAdapter;
    public final String mGenre;


    protected TvAdapter mProgramAdapter;

    public AbstractProgramsViewPresenter(DPi dataProvider, @NonNull AbstractProgramsView view, @Nullable String channelName, @Nullable String genre, Maybe<Boolean> destroy) {
        super(dataProvider, destroy);
        mView = view;
        mChannelName = channelName;
        mPrevPosition = -1;

        mFilteredDataList = new ArrayList<>();
        mAllDataList = new ArrayList<>();
        mDaysList = new ArrayList<>();
        mGenre = genre;

        // initFields runs before initAdapter and initView so both can use what it sets. Being
        // called from this constructor, it runs before subclass field initializers.
        initFields();
        mProgramAdapter = initAdapter();
        initView();
    }

    private void initView() {
        mView.setTextOnEmptyList(mView.getContext().getString(R.string.empty_view_all_list, mView.getContext().getString(R.string.programs)));
        mView.getRecycler().setAdapter(mProgramAdapter);
        mView.setInProgress(true);

        // The date chooser is only wired when there is no genre. getCurrentDatePosition needs
        // mDaysAdapter, which is set only here.
        if (mGenre == null) {
            mDaysAdapter = new DateChooserAdapter(mView.getContext(),
                    android.R.layout.simple_spinner_item, mDaysList, mView.getDateChooser());
            mView.setDateChooserModel(mDaysAdapter, position -> {
                dp.analytics().eventSelectDate(Utils.SIMPLE_DATE_FORMAT.format(mDaysList.get(position).toDate()));
                filterContentViaDay(position);
            });
        }
    }
    protected void initFields() {
    }

    protected abstract void downloadData();

    protected void filterContentViaDay(int position) {
        // Choosing the same day again just ends the progress state without filtering again.
        if (mPrevPosition == position) {
            mView.setInProgress(false);
            return;
        }
        mPrevPosition = position;
        mFilteredDataList.clear();
        mView.setInProgress(true);
        // The subclass must call isDone when filtering finishes. Only then are the adapter
        // refreshed, progress cleared and the spinner synced.
        rawFilterContent(position, ignored -> onFilteringEnd(position));
    }

    protected abstract TvAdapter initAdapter();

    protected abstract void rawFilterContent(Integer position, Client<Object> isDone);

    private void onFilteringEnd(int position) {
        mProgramAdapter.notifyDataSetChanged();
        mView.setInProgress(false);
        mView.getRecycler().scheduleLayoutAnimation();
        mView.getDateChooser().setSelection(position);
    }


    /**
     * Returns the position of a current date or the latest available date
     *
     * @param daysList containing all possible date options
     * @param start    date of first available program
     * @param end      date of last available program
     * @return the index position of a current date in date list.
     */
    public static int setEpgDatesList(List<LocalDate> daysList, long start, long end) {
        populateDaysList(daysList, start, end);
        return getPositionOfToday(daysList);
    }

    /**
     * Identify if current date is present in the list and return its index.
     * In case the list is not empty and the current date is not in it, the index
     * of the last date is returned.
     *
     * @param daysList entire list of bookable dates
     * @return index position of currently chosen date
     */
    @SuppressWarnings("ConstantConditions")
    protected static int getPositionOfToday(List<LocalDate> daysList) {
        // Returns -1 for an empty list. If today is absent, it returns the last index; for
        // example, days up to yesterday give size - 1.
        LocalDate dateToday = LocalDate.now();
        int position = -1;

        for (LocalDate date : daysList) {
            if (Days.daysBetween(dateToday, date).getDays() == 0) {
                position = daysList.indexOf(date);
                break;
            }
        }
        if (position == -1 && !daysList.isEmpty()) {
            position = daysList.size() - 1;
        }
        return position;
    }

    /**
     * Produce a list of dates between tha date of an earliest available EPG and the latest available
     * EPG date
     *
     * @param daysList    current existing list to be cleared and re-populated
     * @param oldestEpgMs milliseconds representing a date of oldest available EPG
     * @param latestEpgMs milliseconds representing a date of latest available EPG
     */
    private static void populateDaysList(List<LocalDate> daysList, long oldestEpgMs, long latestEpgMs) {
        // The milliseconds are turned into dates in the default time zone.
        LocalDate dateStart = new LocalDate(oldestEpgMs);
        LocalDate dateEnd = new LocalDate(latestEpgMs);
        //add the last day of EPG
        int days = Days.daysBetween(dateStart, dateEnd).getDays() + 1;
        daysList.clear();
        for (int i = 0; i < days; i++) {
            daysList.add(dateStart.withFieldAdded(DurationFieldType.days(), i));
        }
    }

    protected Observable<List<Program>> getProgramsByDate(List<Channel> listWithChannel, LocalDate selectedDate) {
        // The static variant is unbound. This one stops emitting when the presenter's lifecycle
        // ends.
        return getProgramsByDate(dp, listWithChannel, selectedDate).compose(this::bindToLifecycle);
    }

    public static Observable<List<Program>> getProgramsByDate(DPi dataProvider, List<Channel> listWithChannel, LocalDate selectedDate) {
        LocalDate date = selectedDate;
        // Requests a one-day span starting at the start of the selected date in the default zone.
        long startMs = date.toDateTimeAtStartOfDay().getMillis();
        return dataProvider.epg().getProgramsForChannels(listWithChannel, startMs, startMs + TimeUnit.DAYS.toMillis(1))
                .map(channels -> channels.get(0).getPrograms());
    }

    public int getCurrentDatePosition(){
        return mDaysAdapter.getCurrentPosition();
    }
}
