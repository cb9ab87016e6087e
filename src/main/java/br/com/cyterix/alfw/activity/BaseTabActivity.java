/*
 * Base screen for creating or editing one domain object through a row of tabs, each hosting its
 * own activity that implements EditFormTabInterface. onCreate loads the layout, keeps the saved
 * state and intent extras, and lets the subclass add tabs through addTab. It then selects the
 * first tab and wires the slide animations and swipe gestures. On save or applyChanges every tab
 * is asked to validate; the domain object is then handed to each tab to copy its fields in and
 * passed to the subclass's saveDomainDto. The static start methods build the extras that
 * getParameter later reads.
 */
package br.com.cyterix.alfw.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.Toast;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ValueCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity<T_DOMAIN_DTO extends DomainDto> extends TabActivity implements TabHost.OnTabChangeListener {
	public static final String PARAMETER_EDITED_DOMAIN = "PARAMETER_EDITED_DOMAIN";
	public static final String PARAMETER_DOMAIN_CLASS = "PARAMETER_DOMAIN_CLASS";
	/**
	 * Saved state kept from onCreate; getParameter consults it before the intent extras.
	 */
	private Bundle m_savedInstanceState;
	private Bundle m_extraBundles;

	TabHost m_tabHost;
	/**
	 * Tags in the order addTab received them; validation and filling visit the tabs in this order.
	 */
	private List<String> m_tabTags = new ArrayList<String>();
	
	/**
	 * View of the tab shown before the latest change, which onTabChanged animates out; it is first
	 * set in setupTabSwipeGesture.
	 */
	private View m_previousView;
	private View m_currentView;
	/**
	 * Index of the tab last shown, starting at 0; onTabChanged compares the new index with it to
	 * choose the slide direction.
	 */
	private int m_currentTab;
	private static final int ANIMATION_TIME = 250;

	@Override
	protected void onCreate(final Bundle p_savedInstanceState) {
		super.onCreate(p_savedInstanceState);

		setContentView(R.layout.tabs_scroll);

		m_savedInstanceState = p_savedInstanceState;
		m_extraBundles = getIntent().getExtras();

		m_tabHost = getTabHost();
		addTabs();

		// Each addTab call made its own tab current, so this returns to the first tab before the
		// change listener exists, and those switches run no animation.
		m_tabHost.setCurrentTab(0);
		m_tabHost.setOnTabChangedListener(this);
		
		if (getActivityTitle() != null) {
			setTitle(getTitle() + " - " + getActivityTitle());
		}

		// Runs last, so m_previousView starts as the first tab's view and the gesture detector
		// counts content views that already exist.
		setupTabSwipeGesture();
	}

	protected abstract void addTabs();
	protected abstract String getActivityTitle();
	protected abstract T_DOMAIN_DTO createNewDomain();
	protected abstract T_DOMAIN_DTO saveDomainDto(T_DOMAIN_DTO p_domainDto) throws Exception;

	/**
	 * The tab content is an Intent for the given class, so the TabHost runs that activity inside
	 * this one under the tag that validate and fillDomainDto use to find it.
	 */
	public TabHost.TabSpec addTab(String p_tabTag, String p_tabTitle, Class<? extends EditFormTabInterface> p_activityClass) {
		TabHost.TabSpec v_tab = m_tabHost.newTabSpec(p_tabTag);

		setTabIndicator(p_tabTitle, v_tab);

		//No intent está sendo repassado o objeto this (contexto desta classe)
		Intent v_intent = new Intent(this, p_activityClass);
		v_tab.setContent(v_intent);

		m_tabHost.addTab(v_tab);

		// Making the new tab current has the TabHost start its activity now, so getActivity can
		// return it by tag even if the user never opens that tab.
		m_tabHost.setCurrentTabByTag(p_tabTag);

		m_tabTags.add(p_tabTag);

		return v_tab;
	}

	protected void setTabIndicator(String p_tabTitle, TabHost.TabSpec p_tab) {
		p_tab.setIndicator(p_tabTitle);
	}

	public static void startActivityCreate(Context p_context, Class<? extends BaseTabActivity> p_class, Class<? extends DomainDto> p_domainDtoClass) {
		Bundle v_bundle = new Bundle();
		// A null edited domain marks creation, and getDomainObject then falls back to
		// createNewDomain.
		v_bundle.putSerializable(PARAMETER_EDITED_DOMAIN, null);
		v_bundle.putSerializable(PARAMETER_DOMAIN_CLASS, p_domainDtoClass);

		Intent v_intent = new Intent(p_context, p_class);
		v_intent.putExtras(v_bundle);

		p_context.startActivity(v_intent);
	}

	public static void startActivityEdit(Context p_context, Class<? extends BaseTabActivity> p_class, DomainDto p_editedDomain) {
		Bundle v_bundle = new Bundle();
		v_bundle.putSerializable(PARAMETER_EDITED_DOMAIN, p_editedDomain);
		v_bundle.putSerializable(PARAMETER_DOMAIN_CLASS, p_editedDomain.getClass());

		Intent v_intent = new Intent(p_context, p_class);
		v_intent.putExtras(v_bundle);

		p_context.startActivity(v_intent);
	}

	/**
	 * On a failed validation the screen stays open with a message and nothing is saved. An
	 * exception from filling or saving skips finish and reaches the caller.
	 */
	protected void save() throws Exception{
		//Validar se os campos obrigatórios foram preenchidos
		if (validate()) {
			T_DOMAIN_DTO v_domainDto = fillDomainDto();
			saveDomainDto(v_domainDto);
			finish();
		} else {
			AlfwUtil.say(this, getResources().getString(R.string.BASE_TAB_ACTIVITY_REQUIRED_FIELDS_MUST_BE_FILLED), null);
		}
	}
	
	/**
	 * Works like save but keeps the screen open. The object returned by saveDomainDto replaces the
	 * edited domain in the extras, so later fills start from it when the saved state holds none.
	 * Returns null when validation fails.
	 */
	public T_DOMAIN_DTO applyChanges() throws Exception{
		T_DOMAIN_DTO v_domainDto = null;
		
		//Validar se os campos obrigatórios foram preenchidos
		if (validate()) {
			v_domainDto = saveDomainDto(fillDomainDto());
			m_extraBundles.putSerializable(BaseTabActivity.PARAMETER_EDITED_DOMAIN, v_domainDto);
			Toast.makeText(getApplicationContext(), 
					getResources().getText(R.string.TOAST_MESSAGE_DOMAIN_AUTOMATICALLY_SAVED), Toast.LENGTH_SHORT).show();
		} else {
			AlfwUtil.say(this, getResources().getString(R.string.BASE_TAB_ACTIVITY_REQUIRED_FIELDS_MUST_BE_FILLED), null);
		}
		
		return v_domainDto;
	}

	/**
	 * Tags with no running activity are skipped. The loop does not stop at the first failure, so
	 * if tabs 1 and 3 both fail, tab 3 ends up selected.
	 */
	protected boolean validate() {
		boolean v_isComplete = true;

		for (String v_tabTag : m_tabTags) {
			EditFormTabInterface v_activity = (EditFormTabInterface) getLocalActivityManager().getActivity(v_tabTag);
			
			if (v_activity != null && !v_activity.validateFields()) {
				v_isComplete = false;
				
				//Retornar para a aba com campo a ser preenchido não preenchido.
				m_tabHost.setCurrentTabByTag(v_tabTag);
			}
		}

		return v_isComplete;
	}

	/**
	 * All tabs write into one object in the order they were added, so a later tab overwrites any
	 * value an earlier tab set on the same field.
	 */
	protected T_DOMAIN_DTO fillDomainDto() throws Exception {
		T_DOMAIN_DTO v_domainDto = getDomainObject();

		/*Recuperar os valores dos campos que podem ser alterados nas telas
		  e atribuí-los ao objeto*/		
		for (String v_tabTag : m_tabTags) {
			EditFormTabInterface v_activity = (EditFormTabInterface) getLocalActivityManager().getActivity(v_tabTag);

			if (v_activity != null) {
				v_activity.updateDomainValues(v_domainDto);
			}
		}

		return v_domainDto;
	}
	
	public T_DOMAIN_DTO getUpdtatedDomainObject() throws Exception {
		return fillDomainDto();
	}

	@Override
	public void onBackPressed() {
		// A true answer saves, which still finishes only if validation passes. False leaves
		// without saving, and null does nothing, so the screen stays.
		AlfwUtil.confirmAllowCancel(this, getResources().getString(R.string.MESSAGE_SAVE_BEFORE_EXIT),
				new ValueCallback<Boolean>() {
			@Override
			public void onExecute(Boolean p_value) {
				if(p_value != null){
					if(p_value){
						try {
							save();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(!p_value){
						finish();
					}
				}
			}
		});
	}

	/**
	 * The cast is unchecked, so a stored object of another type fails only where it is used as
	 * T_DOMAIN_DTO.
	 */
	@SuppressWarnings("unchecked")
	public T_DOMAIN_DTO getDomainObject() {
		T_DOMAIN_DTO v_domain = (T_DOMAIN_DTO) getParameter(PARAMETER_EDITED_DOMAIN);

		//If domain is null, then is because it's a creation case
		if (v_domain == null) {
			v_domain = createNewDomain();
		}

		return v_domain;
	}
	
	@SuppressWarnings("unchecked")
	public Class<? extends T_DOMAIN_DTO> getDomainClass() {
		return (Class<? extends T_DOMAIN_DTO>) getParameter(PARAMETER_DOMAIN_CLASS);
	}

	/**
	 * The saved instance state wins, and the extras are read only when it is absent or lacks the
	 * key. Returns null if neither holds the key.
	 */
	protected Serializable getParameter(final String p_paramName) {
		Serializable v_parameter = null;

		if (m_savedInstanceState != null) {
			v_parameter = m_savedInstanceState.getSerializable(p_paramName);
		}

		if (m_extraBundles != null) {
			if (v_parameter == null) {
				v_parameter = m_extraBundles.getSerializable(p_paramName);
			}
		}

		return v_parameter;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu p_menu) {
		MenuInflater v_inflater = getMenuInflater();
		v_inflater.inflate(R.menu.menu, p_menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem p_item) {
		boolean v_handled = true;
		
		// Cancel closes without saving or asking. Errors from save go to AlfwUtil.treatException
		// instead of propagating, and other items go to the platform handler.
		if (p_item.getItemId() == R.id.cancel) {
			finish();
		} else if (p_item.getItemId() == R.id.save) {
			try {
				save();
			} catch (Exception p_exception) {
				AlfwUtil.treatException(this, p_exception, null);
			}
		} else {
			v_handled = super.onOptionsItemSelected(p_item);
		}
		
		return v_handled;
	}

	@Override
	public void onTabChanged(String tabId) {
		// A move to a higher index slides the old view out to the left and the new one in from the
		// right, otherwise the reverse. Going from tab 2 to tab 1 uses the out-to-right and
		// in-from-left pair.
		m_currentView = m_tabHost.getCurrentView();
		if (m_tabHost.getCurrentTab() > m_currentTab) {
			m_previousView.setAnimation(outToLeftAnimation());
			m_currentView.setAnimation(inFromRightAnimation());
		} else {
			m_previousView.setAnimation(outToRightAnimation());
			m_currentView.setAnimation(inFromLeftAnimation());
		}
		m_previousView = m_currentView;
		m_currentTab = m_tabHost.getCurrentTab();

		centerTabItem();
	}

	/**
	 * Scrolls the tab strip so the current tab's center sits at the screen's center. A tab at left
	 * 300 with width 100 on a 480-pixel screen gives 300 + 50 - 240 = 110. A tab at left 50 gives
	 * -140, which is clamped to 0. The widget's parent must be the HorizontalScrollView from
	 * tabs_scroll, or the cast fails.
	 */
	public void centerTabItem() {
		View v_currentTab = getTabHost().getTabWidget().getChildAt(m_currentTab);
		int v_screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int v_leftX = v_currentTab.getLeft();
		int v_newX = (v_leftX + (v_currentTab.getWidth() / 2)) - v_screenWidth / 2;

		if (v_newX < 0) {
			v_newX = 0;
		}

		((HorizontalScrollView)getTabHost().getTabWidget().getParent()).scrollTo(v_newX, 0);
	}

	protected void setupTabSwipeGesture() {
		// Every touch on the tab host goes through the gesture detector first, and the listener
		// returns the negation of the detector's result.
		final GestureDetector v_gestureDetector = new GestureDetector(this, new CustomGestureDetector());

		m_tabHost.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return !v_gestureDetector.onTouchEvent(event);
			}
		});

		m_previousView = m_tabHost.getCurrentView();
	}

	class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * The tab count is read once, when the detector is built after addTabs; tabs added later
		 * lie outside the swipe range.
		 */
		private int maxTabs = m_tabHost.getTabContentView().getChildCount();
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int v_nextTab;
			boolean v_handled = false; 

			// A fling counts only if it drifts at most 250 pixels vertically and moves more than
			// 120 pixels horizontally faster than 200 pixels per second. A fling from x 400 to x
			// 200 at 300 px/s selects the next tab, while the same move at 150 px/s changes
			// nothing.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
				return false;
			}

			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				v_nextTab = m_currentTab + 1;
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				v_nextTab = m_currentTab - 1;
			} else {
				// not a swipe: keep the current tab
				v_nextTab = -1;
			}

			// Keeps the target between 0 and the last tab, so swiping past either end does
			// nothing; the -1 from a non-swipe fails this check too.
			if(v_nextTab >= 0 && v_nextTab <= maxTabs - 1){
				m_tabHost.setCurrentTab(v_nextTab);
				v_handled = super.onFling(e1, e2, velocityX, velocityY);
			}
			
			return v_handled;
		}
	}

	private Animation inFromRightAnimation() {
		// The X offsets are fractions of the parent's width, so +1.0 starts one full width to the
		// right and 0.0 ends in place; Y does not move.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f
				);

		return setProperties(inFromRight);
	}

	private Animation outToRightAnimation() {
		Animation outToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f
				);

		return setProperties(outToRight);
	}

	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f
				);

		return setProperties(inFromLeft);
	}

	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f
				);

		return setProperties(outtoLeft);
	}

	/**
	 * Shared by all four slides: 250 ms with an accelerating interpolator, so the motion starts
	 * slow and ends fast.
	 */
	private Animation setProperties(Animation animation) {
		animation.setDuration(ANIMATION_TIME);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
}
