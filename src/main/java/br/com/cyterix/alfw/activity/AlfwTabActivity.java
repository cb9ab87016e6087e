/*
 * Hosts one child activity per tab in a horizontally scrolling tab strip, with slide animations
 * between tabs and horizontal fling gestures that move to the neighbouring tab. onCreate loads the
 * layout, keeps the saved state and intent extras for getParameter, then calls the subclass hooks
 * createMembers and addTabs, selects the first tab, registers itself as tab change listener, sets
 * the title and installs the swipe gesture. onTabChanged compares the new index with m_currentTab
 * to pick the slide direction, animates the old and new content views, then scrolls the strip so
 * the selected tab is centred. The fling handler moves by one from m_currentTab and is bounded by
 * the tab count read when the detector is built, so the gesture must be set up after addTabs.
 */
package br.com.cyterix.alfw.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ValueCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AlfwTabActivity extends TabActivity implements TabHost.OnTabChangeListener {

    private static final int ANIMATION_TIME = 250;

    @Override
    protected void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        setContentView(R.layout.tabs_scroll);

        m_savedInstanceState = p_savedInstanceState;
        m_extraBundles = getIntent().getExtras();

        m_tabHost = getTabHost(); // The activity TabHost

        createMembers();

        addTabs();

        // addTab selects every tab as it is added, so after addTabs the last one is shown; this
        // returns to the first, and because the listener is registered only afterwards the switch
        // plays no animation and m_currentTab keeps its starting 0.
        m_tabHost.setCurrentTab(0);

        m_tabHost.setOnTabChangedListener(this);

        if (getActivityTitle() != null) {
            // For an application label "Sales" and an activity title "Orders" the full form gives
            // "Sales - Orders"; with full title off only "Orders" is shown.
            if (m_showFullTitle) {
                setTitle(getTitle() + " - " + getActivityTitle());
            } else {
                setTitle(getActivityTitle());
            }
        }

        // Must run before any tab change, because onTabChanged animates m_previousView, which is
        // first set here.
        setupTabSwipeGesture();
    }

    protected abstract void createMembers();

    protected abstract void addTabs();

    protected abstract String getActivityTitle();

    TabHost m_tabHost;
    private List<String> m_tabTags = new ArrayList<String>();
    private boolean m_showFullTitle = true;

    public TabHost.TabSpec addTab(String p_tabTag, String p_tabTitle, Class p_activityClass) {
        TabHost.TabSpec v_tab = m_tabHost.newTabSpec(p_tabTag);
        setTabIndicator(p_tabTitle, v_tab);
        Intent v_intent = new Intent(this, p_activityClass);
        v_tab.setContent(v_intent);
        m_tabHost.addTab(v_tab);

        // Selecting each new tab as soon as it is added makes the host build its content now;
        // onCreate later moves back to tab 0.
        m_tabHost.setCurrentTabByTag(p_tabTag);
        m_tabTags.add(p_tabTag);

        return v_tab;
    }

    protected void setTabIndicator(String p_tabTitle, TabHost.TabSpec p_tab) {
        p_tab.setIndicator(p_tabTitle);
    }

    public void setShowFullTitle(boolean p_showFullTitle) {
        m_showFullTitle = p_showFullTitle;
    }

    /**
     * The started activity receives an empty extras Bundle, so its getParameter only finds values
     * held in saved state.
     */
    public static void startActivity(Context p_context, Class<? extends AlfwTabActivity> p_class) {
        Bundle v_bundle = new Bundle();

        Intent v_intent = new Intent(p_context, p_class);
        v_intent.putExtras(v_bundle);
        p_context.startActivity(v_intent);

    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the confirmation callback delivers a non-null false;
        // null or true leaves it open.
        AlfwUtil.confirmAllowCancel(AlfwTabActivity.this,
                AlfwTabActivity.this.getResources().getString(R.string.CONFIRM_BEFORE_EXIT),
                new ValueCallback<Boolean>() {

                    @Override
                    public void onExecute(Boolean p_value) {
                        if (p_value != null) {
                            if (!p_value) {
                                if (!p_value) {
                                    AlfwTabActivity.this.finish();
                                }

                            }
                        }
                    }

                });
    }

    private Bundle m_extraBundles;
    private Bundle m_savedInstanceState;

    /**
     * Saved state wins over the intent extras; the extras are read only when the saved state is
     * absent or yields null for that key.
     */
    protected Serializable getParameter(String p_paramName) {
        Serializable v_parameter = null;
        if (m_savedInstanceState != null) {
            v_parameter = m_savedInstanceState.getSerializable(p_paramName);
        }
        if (m_extraBundles != null && v_parameter == null) {
            v_parameter = m_extraBundles.getSerializable(p_paramName);
        }
        return v_parameter;

    }

    @Override
    public void onTabChanged(String p_tabId) {
        m_currentView = m_tabHost.getCurrentView();

        // Going from tab 1 to tab 3 gives 3 > 1, so the old content slides out to the left and the
        // new slides in from the right; going back to a lower index, or reselecting the same one,
        // uses the opposite pair.
        if (m_tabHost.getCurrentTab() > m_currentTab) {
            m_previousView.setAnimation(outToLeftAnimation());
            m_currentView.setAnimation(inFromRightAnimation());
        } else {
            m_previousView.setAnimation(outToRightAnimation());
            m_currentView.setAnimation(inFromLeftAnimation());
        }

        // The new view and index become the baseline for the next change, which is how the fling
        // handler and the next direction check know where they start.
        m_previousView = m_currentView;
        m_currentTab = m_tabHost.getCurrentTab();
        centerTabItem();
    }

    public void centerTabItem() {
        View v_currentTab = getTabHost().getTabWidget().getChildAt(m_currentTab);

        int v_screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        int v_leftX = v_currentTab.getLeft();
        // Places the tab's centre at the screen's centre: a tab at left 300 with width 100 on a
        // 480 wide screen gives 350 - 240 = 110.
        int v_newX = (v_leftX + v_currentTab.getWidth() / 2) - v_screenWidth / 2;
        // A tab near the start, say left 40 and width 100, gives 90 - 240 = -150, which is clamped
        // to 0 so the strip never scrolls before its beginning.
        if (v_newX < 0) {
            v_newX = 0;
        }

        ((HorizontalScrollView) getTabHost().getTabWidget().getParent()).scrollTo(v_newX, 0);
    }

    protected void setupTabSwipeGesture() {
        final GestureDetector v_gestureDetector = new GestureDetector(AlfwTabActivity.this,
                new CustomGestureDetector());

        m_tabHost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the host is fed to the detector, which lets onFling see the whole
                // gesture from down to up.
                return !(v_gestureDetector.onTouchEvent(event));
            }
        });

        // Seeds the previous view with the content shown before any tab change so the first
        // animation has an outgoing view.
        m_previousView = m_tabHost.getCurrentView();
    }

    // ---------------------------------------------------
    // Slide animation to widget
    // ---------------------------------------------------

    private View m_previousView;
    private View m_currentView;

    /**
     * Index of the last selected tab; starts at 0 to match the selection made in onCreate.
     */
    private int m_currentTab;

    /**
     * RELATIVE_TO_PARENT +1.0 starts the view one full parent width to the right and 0.0 ends it
     * in place; the other three differ only in start and end sign.
     */
    private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        return setProperties(inFromRight);
    }

    private Animation outToRightAnimation() {
        Animation outToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        return setProperties(outToRight);
    }

    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        return setProperties(inFromLeft);
    }

    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        return setProperties(outtoLeft);
    }

    /**
     * All four slides share the 250 ms duration and an accelerating interpolator, so they start
     * slowly and end fast.
     */
    private Animation setProperties(Animation p_animation) {
        p_animation.setDuration(ANIMATION_TIME);
        p_animation.setInterpolator(new AccelerateInterpolator());
        return p_animation;
    }

    // ---------------------------------------------------
    // Gesture implementation
    // ---------------------------------------------------

    class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Distance and drift limits are in pixels, the velocity limit in pixels per second as
         * GestureDetector reports it.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        private int maxTabs;

        public CustomGestureDetector() {
            // Counted once when setupTabSwipeGesture builds the detector; tabs added after that
            // lie outside the swipe range.
            maxTabs = m_tabHost.getTabContentView().getChildCount();
        }

        @Override
        public boolean onFling(MotionEvent p_e1, MotionEvent p_e2, float p_velocityX,
                float p_velocityY) {

            boolean v_result = false;

            // A fling that drifts more than 250 pixels vertically is treated as not horizontal and
            // ignored.
            if (Math.abs(p_e1.getY() - p_e2.getY()) > SWIPE_MAX_OFF_PATH) {
                return v_result;
            }

            // Stays out of range unless the fling is long and fast enough, so the tab is kept.
            int v_newTabIndex = -1;

            // Finger moving leftwards selects the next tab: start x 400, end x 250 gives 150 >
            // 120, and with velocity 300 > 200 the index becomes m_currentTab + 1.
            if (p_e1.getX() - p_e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(p_velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                v_newTabIndex = m_currentTab + 1;
            } else if (p_e2.getX() - p_e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(p_velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                v_newTabIndex = m_currentTab - 1;
            }

            // Keeps the index inside the tabs: with three tabs and tab 2 shown, a left swipe gives
            // 3 > 2 and nothing changes; a fling too short or slow leaves -1 and is rejected here
            // as well.
            if (v_newTabIndex < 0 || v_newTabIndex > (maxTabs - 1)) {
                return v_result;
            }

            // This fires onTabChanged, which plays the slide, updates m_currentTab and centres the
            // strip.
            m_tabHost.setCurrentTab(v_newTabIndex);
            v_result = super.onFling(p_e1, p_e2, p_velocityX, p_velocityY);

            return v_result;
        }

    }
}
