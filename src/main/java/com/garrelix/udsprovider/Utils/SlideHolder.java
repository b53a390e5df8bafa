/*
 * Whether the menu is open rests only on its visibility: toggle shows or hides it, close hides it,
 * and isOpened checks for VISIBLE. onFinishInflate finds the menu and wires its rows once the
 * layout exists. The profile picture and name views are reached through static fields in
 * Constants, which both onFinishInflate and toggle point at this menu.
 */
package com.garrelix.udsprovider.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrelix.udsprovider.BookingActivity;
import com.garrelix.udsprovider.DashBoardActivity;
import com.garrelix.udsprovider.FeedBackActivity;
import com.garrelix.udsprovider.GetAllCategoryDisplayActivity;
import com.garrelix.udsprovider.HelpSectionActivity;
import com.garrelix.udsprovider.MyProfileActivity;
import com.garrelix.udsprovider.MyReviewsActivity;
import com.garrelix.udsprovider.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds a screen and its side menu, the child with id side_menu, which starts hidden. Each menu
 * row closes the menu and opens its screen.
 */
public class SlideHolder extends FrameLayout {

	/**
	 * Paired by index with MENU_SCREENS, so row i opens screen i. The loop runs over MENU_ROWS, so
	 * an extra screen is ignored and a missing one throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] MENU_ROWS = {R.id.menu_dashboard, R.id.menu_jobs, R.id.menu_profile,
			R.id.menu_services, R.id.menu_reviews, R.id.menu_help, R.id.menu_feedback};
	private static final Class<?>[] MENU_SCREENS = {DashBoardActivity.class, BookingActivity.class,
			MyProfileActivity.class, GetAllCategoryDisplayActivity.class, MyReviewsActivity.class,
			HelpSectionActivity.class, FeedBackActivity.class};

	/**
	 * Set in onFinishInflate and read by every other method, so toggle, close and isOpened must
	 * not run before inflation finishes.
	 */
	private View menu;

	public SlideHolder(Context context) {
		super(context);
	}

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideHolder(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A layout without a side_menu child leaves menu null, and the next line then throws.
		menu = findViewById(R.id.side_menu);
		Constants.iv_profile = (ImageView) menu.findViewById(R.id.iv_profile_drawermenu);
		Constants.tv_name_drawermenu = (TextView) menu.findViewById(R.id.tv_name_drawermenu);
		for (int i = 0; i < MENU_ROWS.length; i++) {
			// Copied into a final local so each listener keeps its own screen. For example, the
			// listener made at i = 2 starts MyProfileActivity.
			final Class<?> screen = MENU_SCREENS[i];
			menu.findViewById(MENU_ROWS[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is hidden before the next screen starts, so on coming back to this
					// screen the menu is already closed.
					close();
					getContext().startActivity(new Intent(getContext(), screen));
				}
			});
		}
	}

	/**
	 * Opening points Constants.iv_profile and Constants.tv_name_drawermenu at this menu, since
	 * another screen may have taken them, and shows the stored user name and picture.
	 */
	public void toggle() {
		if (isOpened()) {
			close();
			return;
		}
		Constants.iv_profile = (ImageView) menu.findViewById(R.id.iv_profile_drawermenu);
		Constants.tv_name_drawermenu = (TextView) menu.findViewById(R.id.tv_name_drawermenu);
		SharedPreferences preferences = getContext().getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);
		Constants.tv_name_drawermenu.setText(preferences.getString("userName", ""));
		// The picture is loaded only when a file name is stored and the loader has been set up;
		// otherwise the view keeps what it showed. The URL is the image path followed by the
		// stored name.
		if (preferences.getString("userProfileImage", "").length() > 0 && ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().displayImage(Constants.SERVER_IMAGEURL_PATH + preferences.getString("userProfileImage", ""), Constants.iv_profile);
		menu.setVisibility(VISIBLE);
	}

	public void close() {
		menu.setVisibility(GONE);
	}

	/**
	 * VISIBLE is the only open state, so INVISIBLE counts as closed, just like GONE.
	 */
	public boolean isOpened() {
		return menu.getVisibility() == VISIBLE;
	}
}
