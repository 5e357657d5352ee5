/*
 * Queues tutorial bubbles that point at a view, a view looked up by id, or a fixed point, and
 * shows them one at a time in an overlay added to the activity's content view. show() creates a
 * main-thread Handler and posts nextBubble, which drops bubbles whose identifier is already stored
 * as true in private preferences and shows the first remaining bubble whose target is visible and
 * inside the content bounds. If no target qualifies yet, the overlay is detached and a pre-draw
 * listener retries on every draw. A shown bubble positions its dialog beside the target and
 * repositions it on the target's pre-draw events; its OK button hides it, posts the next bubble
 * and stores its identifier. reset() clears the queue, the handler, the static open flag and the
 * overlay.
 */
package tv.norvator.norvator_components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

import tv.norvator.norvator_components.databinding.ShowcaseDialogBinding;

public class Showcase {
	private static final String TAG = Showcase.class.getSimpleName();
	/**
	 * When true, every identifier check passes and nothing is stored, so bubbles reappear on every
	 * run.
	 */
	private static final boolean IGNORE_MEMORY = false;

	private Activity context;
	private ArrayList<Bubble> bubbles;

	private Bubble currentBubble;
	private Handler handler;
	private SharedPreferences preferences;
	/**
	 * The activity's content view; the overlay is attached here and all target rectangles are
	 * measured relative to it.
	 */
	private final ViewGroup parent;
	/**
	 * Minimum gap kept between the dialog and the parent's edges; four times this value is taken
	 * off the parent size when measuring the dialog.
	 */
	private final float padding;
	private final float maxDialogWidth;
	/**
	 * Non-null only while waiting for some target to become visible; the null check keeps it from
	 * being registered twice.
	 */
	private ViewTreeObserver.OnPreDrawListener layoutObserver;
	private final static String PREFS_SHOWCASE_INTERNAL = "showcase_internal";
	private final ViewGroup showcaseView;

	/**
	 * Static, so one flag is shared by all instances in the process.
	 */
	private static boolean showcaseOpened = false;

	@SuppressLint("InflateParams")
	private Showcase(Activity context) {
		this.context = context;
		parent = (ViewGroup) context.findViewById(android.R.id.content);
		padding = context.getResources().getDimension(R.dimen.space);
		maxDialogWidth = context.getResources().getDimension(R.dimen.showcase_max_dialog_width);
		// Inflated without a parent so it can be added to and removed from the content view
		// repeatedly.
		showcaseView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.showcase_overlay, null);
		bubbles = new ArrayList<>();
		preferences = context.getSharedPreferences(PREFS_SHOWCASE_INTERNAL, Context.MODE_PRIVATE);
	}

	public static Showcase create(Activity context) {
		return new Showcase(context);
	}

	/**
	 * Clears every stored identifier, including those written by showCustomShowcase, since both
	 * use the same preferences file.
	 */
	public static void resetBubblesMemory(Context context) {
		context.getSharedPreferences(PREFS_SHOWCASE_INTERNAL, Context.MODE_PRIVATE).edit().clear().apply();
	}

	public static boolean isShowcaseOpened() {
		return showcaseOpened;
	}

	/**
	 * Builders append in call order, and header and message resource ids are resolved to strings
	 * right away.
	 */
	public Showcase forView(@NonNull View view, @Nullable String identifier, int header, int message) {
		bubbles.add(new Bubble(new ViewTarget(view), identifier, context.getString(header), context.getString(message), null, false));
		return this;
	}

	public Showcase forView(@NonNull View view, @Nullable String identifier, int header, int message, boolean isCenter) {
		bubbles.add(new Bubble(new ViewTarget(view), identifier, context.getString(header), context.getString(message), null, isCenter));
		return this;
	}

	/**
	 * Anchors at the container's vertical middle and hides the arrow.
	 */
	public Showcase forContainer(@NonNull View view, @Nullable String identifier, int header, int message) {
		Bubble bubble = new Bubble(new ViewTarget(view), identifier, context.getString(header), context.getString(message), null, true);
		bubble.disableArrow();
		bubbles.add(bubble);
		return this;
	}

	/**
	 * The view is looked up lazily, so it may be queued before it exists in the layout.
	 */
	public Showcase forViewId(@IdRes int viewId, @Nullable String identifier, int header, int message) {
		bubbles.add(new Bubble(new ViewIdTarget(viewId), identifier, context.getString(header), context.getString(message), null, false));
		return this;
	}

	/**
	 * Negative coordinates count from the right or bottom edge; a point target always reports
	 * itself visible.
	 */
	public Showcase forPoint(float x, float y, @Nullable String identifier, int header, int message) {
		bubbles.add(new Bubble(new PointTarget(x, y), identifier, context.getString(header), context.getString(message), null, true));
		return this;
	}

	/**
	 * When this bubble's OK button is pressed, the listener gets the button and the whole showcase
	 * is reset, discarding later bubbles.
	 */
	public Showcase forView(@NonNull View view, @Nullable String identifier, @Nullable String header, @Nullable String message, boolean isCenter, View.OnClickListener listener) {
		bubbles.add(new Bubble(new ViewTarget(view), identifier, header, message, listener, isCenter));
		return this;
	}

	/**
	 * Checks whether a custom showcase should be shown, without using the fluent interface.
	 * For a non-null identifier this returns true only the FIRST time it is called, and remembers it.
	 * A null identifier always returns true.
	 *
	 * @param context    the context to get the application preferences
	 * @param identifier the id to display only once
	 * @return true, if the showcase should be displayed. false, otherwise.
	 */
	public static boolean showCustomShowcase(@NonNull Context context, @Nullable String identifier) {
		boolean show = true;
		if (!IGNORE_MEMORY && identifier != null) {
			SharedPreferences preferences = context.getSharedPreferences(PREFS_SHOWCASE_INTERNAL, Context.MODE_PRIVATE);
			// The check-and-set makes a second call with the same identifier return false, and a
			// queued bubble sharing that identifier is then skipped too.
			if (!preferences.getBoolean(identifier, false)) {
				preferences.edit().putBoolean(identifier, true).apply();
			} else {
				show = false;
			}
		}
		return show;
	}

	public void show() {
		// The reset acts only on this instance; the flag is set afterwards either way.
		if (Showcase.showcaseOpened) {
			Log.d(TAG, "Showcase has to be reset before using it again.");
			this.reset();
		}
		Showcase.showcaseOpened = true;

		// The null check makes repeated show() calls on a running instance no-ops; the first
		// bubble is posted to the message queue rather than run inline.
		if (handler == null) {
			handler = new Handler(context.getMainLooper());
			postNextBubble(null);
		}
	}

	/**
	 * Restarts the Showcase. A Showcase object can only be used once.
	 *
	 * @return true if the showcase overlay was actually removed, false otherwise
	 */
	public boolean reset() {
		// Returns true only when the overlay was attached at the time of the call.
		boolean reset = false;
		if (handler != null) {
			// Removing the observer first stops pre-draw retries from calling nextBubble on the
			// cleared queue.
			enableLayoutObserver(false);
			bubbles.clear();
			this.handler = null;
			Showcase.showcaseOpened = false;

			if (showcaseView.getParent() != null) {
				// Hiding the bubble also detaches its target's pre-draw listener before the
				// overlay goes away.
				if (currentBubble != null) {
					currentBubble.hide();
				}
				parent.removeView(showcaseView);
				reset = true;
			}
		}
		return reset;
	}

	private void postNextBubble(final Bubble callingBubble) {
		handler.post(() -> nextBubble(callingBubble));
	}

	private void enableLayoutObserver(boolean enabled) {
		// The listener returns true so drawing proceeds; every pre-draw of the content tree
		// re-runs nextBubble until a bubble is shown.
		if (enabled && layoutObserver == null) {
			layoutObserver = () -> {
				nextBubble(null);
				return true;
			};
			parent.getViewTreeObserver().addOnPreDrawListener(layoutObserver);
			Log.d(TAG, "Showcase: There are valid bubbles, but we can't show them yet.");
		} else if (!enabled && layoutObserver != null) {
			parent.getViewTreeObserver().removeOnPreDrawListener(layoutObserver);
			layoutObserver = null;
		}
	}

	/**
	 * Gets a single next bubble and displays it on top of the layout (we try again after your OnPreDrawListener returns
	 * true, which is by default).
	 *
	 * @param callingBubble the bubble where this bubble was called from
	 */
	@UiThread
	private void nextBubble(Bubble callingBubble) {
		// callingBubble is non-null only on the OK-button path; a bubble without a listener falls
		// through to pick the next bubble.
		if (callingBubble != null && callingBubble.onClickListener != null) {
			callingBubble.onClickListener.onClick(callingBubble.binding.okButton);
			reset();
		} else if (bubbles.size() > 0) {
			currentBubble = findBubbleToShow();
			if (currentBubble != null) {
				enableLayoutObserver(false);
				// The waiting branch below detaches the overlay, so it is re-added here when
				// needed.
				if (showcaseView.getParent() == null) {
					parent.addView(showcaseView);
				}
				currentBubble.show();
				Log.d(TAG, "Showcase: Showing \"" + currentBubble.header + "\".");
			} else {
				// No target is ready: detach the overlay so nothing of it stays on screen, and
				// retry on each draw.
				if (showcaseView.getParent() != null) {
					parent.removeView(showcaseView);
				}
				enableLayoutObserver(true);
			}
		} else {
			// Empty queue ends the showcase and clears the static flag.
			Log.d(TAG, "Showcase: No bubbles. Resetting.");
			reset();
		}
	}

	/**
	 * Scans in queue order: acknowledged bubbles are removed for good, the first visible one is
	 * removed and returned, and invisible ones stay queued. Example: [A stored, B hidden, C
	 * visible] returns C and leaves [B].
	 */
	private Bubble findBubbleToShow() {
		Bubble bubble = null;

		Iterator<Bubble> it = bubbles.iterator();
		while (it.hasNext()) {
			Bubble nextBubble = it.next();
			if (!shouldDisplayShowcase(nextBubble.identifier)) {
				it.remove();
			} else if (nextBubble.isTargetVisible()) {
				it.remove();
				bubble = nextBubble;
				break;
			}
		}
		return bubble;
	}

	private boolean shouldDisplayShowcase(String identifier) {
		// A missing key reads as false, so an identifier not yet stored is shown.
		return IGNORE_MEMORY || identifier == null || !preferences.getBoolean(identifier, false);
	}

	/**
	 * One bubble's text and target plus the last measurements, which performViewMeasurements
	 * refreshes and updatePosition reads.
	 */
	private class Bubble {
		final String identifier;
		final String header;
		final String text;
		final boolean center;
		final Target target;
		final View.OnClickListener onClickListener;
		private boolean disableArrow;

		final Rect rect = new Rect();
		final Rect parentRect = new Rect();

		int dialogWidth, dialogHeight;
		int parentWidth, parentHeight;
		int viewX, viewY, viewWidth, viewHeight;
		ShowcaseDialogBinding binding;
		/**
		 * True when the target rectangle overlaps the parent at least partly.
		 */
		boolean viewInParentBounds;

		Bubble(Target target, String identifier, String header, String text, View.OnClickListener listener, boolean center) {
			this.target = target;
			this.header = header;
			this.text = text;
			this.center = center;
			this.identifier = identifier;
			this.onClickListener = listener;
		}

		void disableArrow() {
			disableArrow = true;
		}

		void show() {
			// Drops the previous bubble's dialog before inflating this one into the overlay.
			if (showcaseView.getChildCount() > 0) {
				showcaseView.removeAllViews();
			}
			binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.showcase_dialog, showcaseView, true);
			binding.showcaseHeader.setText(header);
			binding.showcaseText.setText(text);
			// hide() runs first so this bubble's listener is detached; the identifier is stored
			// during this click, before the posted nextBubble runs.
			binding.okButton.setOnClickListener(v -> {
				hide();
				postNextBubble(Bubble.this);
				if (!IGNORE_MEMORY && identifier != null) {
					preferences.edit().putBoolean(identifier, true).apply();
				}
			});

			// Repositions on every pre-draw of the target's tree; the direct call places the
			// dialog immediately.
			target.setPositionUpdateHandler(this::updatePosition);
			updatePosition();
		}

		/**
		 * A no-op for a bubble that was never shown; clearing currentBubble stops reset() from
		 * hiding it again.
		 */
		void hide() {
			if (binding != null) {
				Log.d(TAG, "Hiding bubble \"" + header + "\"");
				target.setPositionUpdateHandler(null);
				showcaseView.removeView(binding.getRoot());
				currentBubble = null;
			}
		}

		@MainThread
		void performViewMeasurements() {
			// PointTarget uses this rectangle's width and height to resolve negative coordinates.
			parent.getGlobalVisibleRect(parentRect);
			parentWidth = parent.getMeasuredWidth();
			parentHeight = parent.getMeasuredHeight();

			target.getRect(parentRect, rect);
			viewX = rect.left;
			viewY = rect.top;
			viewWidth = rect.width();
			viewHeight = rect.height();

			// Example: parent width 1080, view x -200 and width 150 gives -50, which is not above
			// 0, so the view counts as out of bounds.
			viewInParentBounds = viewX + viewWidth > 0 && viewX < parentWidth && viewY + viewHeight > 0 && viewY < parentHeight;
		}

		@MainThread
		boolean isTargetVisible() {
			boolean visible = false;
			if (target.isVisible()) {
				performViewMeasurements();
				visible = viewInParentBounds;
			}
			return visible;
		}

		@MainThread
		void performDialogMeasurements() {
			final View dialog = binding.dialogWrapper;
			// Example: maxDialogWidth 0, parent width 1080, padding 16 gives 1016. AT_MOST lets
			// the dialog come out smaller.
			final int desiredWidth = (int) (maxDialogWidth > 0 ? maxDialogWidth : parentWidth - padding * 4);
			final int desiredHeight = (int) (parentHeight - padding * 4);
			final int matchParent = View.MeasureSpec.AT_MOST;
			dialog.measure(
					View.MeasureSpec.makeMeasureSpec(desiredWidth, matchParent),
					View.MeasureSpec.makeMeasureSpec(desiredHeight, matchParent));
			// The measured size is written back to the layout params so layout uses the same size
			// the positioning math assumes.
			dialogWidth = dialog.getMeasuredWidth();
			dialogHeight = dialog.getMeasuredHeight();

			// Needed if MATCH_PARENT/AT_MOST
			ViewGroup.LayoutParams params = dialog.getLayoutParams();
			//noinspection SuspiciousNameCombination,SuspiciousNameCombination
			params.width = dialogWidth;
			params.height = dialogHeight;
			dialog.setLayoutParams(params);
		}

		@MainThread
		void updatePosition() {
			// Target view is not visible anymore => skip to next bubble
			if (!isTargetVisible()) {
				// hide() removes this pre-draw listener, so the skip does not repeat on later
				// draws.
				hide();
				postNextBubble(null);
			} else {
				performDialogMeasurements();

				float dialogX, dialogY, arrowOffset;
				int centerX = viewX + viewWidth / 2;

				// Target centre left of the middle aligns the dialog's left edge with the target,
				// right of it aligns right edges, and exactly in the middle centres it. Example:
				// parent 1080, view x 900 and width 100, dialog 400: centre 950 gives dialogX 600.
				if (centerX < parentWidth / 2) {
					dialogX = viewX;
				} else if (centerX > parentWidth / 2) {
					dialogX = viewX + viewWidth - dialogWidth;
				} else {
					dialogX = centerX - dialogWidth / 2f;
				}

				// Clamps horizontally inside the padding; with 600 and 400 the right edge of 1000
				// fits under 1064.
				if (dialogX < padding) {
					dialogX = padding;
				} else if (dialogX + dialogWidth > parentWidth - padding) {
					dialogX = parentWidth - dialogWidth - padding;
				}

				// Target in the upper half places the dialog below with the up arrow, otherwise
				// above with the down arrow; center anchors at the target's middle instead of its
				// edge.
				if (parentHeight / 2 >= viewY + viewHeight / 2) {
					// centerX - dialogX is the target centre relative to the dialog's left edge,
					// which sets the arrow's x within the dialog.
					arrowOffset = buildArrow(binding.arrowUp, binding.arrowDown, centerX - dialogX);
					dialogY = (center ? viewY + viewHeight / 2 : viewY + viewHeight) - arrowOffset;
				} else {
					arrowOffset = buildArrow(binding.arrowDown, binding.arrowUp, centerX - dialogX);
					dialogY = (center ? viewY + viewHeight / 2 : viewY) - dialogHeight + arrowOffset;
				}

				// Vertical clamp; when there is no room, the dialog may overlap the target.
				if (dialogY < padding) {
					dialogY = padding;
				} else if (dialogY + dialogHeight > parentHeight - padding) {
					dialogY = parentHeight - dialogHeight - padding;
				}

				binding.dialogWrapper.setX(dialogX);
				binding.dialogWrapper.setY(dialogY);
			}
		}

		private int buildArrow(ImageView visibleArrow, ImageView hiddenArrow, float centerX) {
			if (disableArrow) {
				visibleArrow.setVisibility(View.GONE);
				hiddenArrow.setVisibility(View.GONE);
			} else {
				visibleArrow.setVisibility(View.VISIBLE);
				hiddenArrow.setVisibility(View.GONE);

				visibleArrow.setX(centerX - visibleArrow.getWidth() / 2f);
			}

			// Returns half the arrow's height even when arrows are hidden; getHeight() is 0 before
			// the arrow's first layout pass.
			return visibleArrow.getHeight() / 2;
		}
	}

	/**
	 * What a bubble points at; getRect fills a rectangle in parent coordinates, and the default
	 * update hook does nothing, so point targets are placed once.
	 */
	private abstract class Target {
		abstract void getRect(Rect parentRect, Rect rect);

		abstract boolean isVisible();

		void setPositionUpdateHandler(@Nullable Runnable runnable) {
		}
	}

	private class ViewTarget extends Target {
		@Nullable
		protected View view;
		private ViewTreeObserver.OnPreDrawListener drawListener;

		ViewTarget(@Nullable View view) {
			this.view = view;
		}

		@Override
		void getRect(Rect parentRect, Rect rect) {
			// With no view, the rectangle keeps whatever values it held before.
			if (view != null) {
				ViewGroupUtils.getDescendantRect(parent, view, rect);
			}
		}

		@Override
		boolean isVisible() {
			return view != null && view.getVisibility() == View.VISIBLE;
		}

		@Override
		public void setPositionUpdateHandler(@Nullable Runnable runnable) {
			if (view != null) {
				ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
				// Passing null detaches the stored listener; a runnable installs a listener that
				// returns true so drawing continues.
				if (runnable == null) {
					if (drawListener != null) {
						viewTreeObserver.removeOnPreDrawListener(drawListener);
					}
				} else {
					drawListener = () -> {
						runnable.run();
						return true;
					};
					viewTreeObserver.addOnPreDrawListener(drawListener);
				}
			}
		}
	}

	private class ViewIdTarget extends ViewTarget {
		@IdRes
		private int viewId;

		ViewIdTarget(@IdRes int viewId) {
			super(null);
			this.viewId = viewId;
		}

		/**
		 * Searches the parent until the view is found, then keeps it; until then isVisible is
		 * false and the bubble stays queued.
		 */
		private void findView() {
			if (this.view == null) {
				this.view = parent.findViewById(viewId);
			}
		}

		@Override
		boolean isVisible() {
			findView();
			return super.isVisible();
		}

		@Override
		void getRect(Rect parentRect, Rect rect) {
			findView();
			super.getRect(parentRect, rect);
		}

		@Override
		public void setPositionUpdateHandler(@Nullable Runnable runnable) {
			findView();
			super.setPositionUpdateHandler(runnable);
		}
	}

	private class PointTarget extends Target {
		private int pointX;
		private int pointY;

		PointTarget(float x, float y) {
			// The casts drop any fractional part.
			pointX = (int) x;
			pointY = (int) y;
		}

		@Override
		void getRect(Rect parentRect, Rect rect) {
			// Negative coordinates are measured from the right/bottom edge
			int absX = pointX < 0 ? parentRect.width() + pointX : pointX;
			int absY = pointY < 0 ? parentRect.height() + pointY : pointY;
			rect.set(absX, absY, absX, absY);
		}

		@Override
		boolean isVisible() {
			return true;
		}
	}
}
