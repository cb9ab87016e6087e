/*
 * Describes one kind of notification, its id, icon, title and text, and builds Android
 * Notification objects from it. Title and text come from string resources resolved once in the
 * constructor, through the given Application; the two createNotification variants differ only in
 * which screen a tap opens. The stored Application is also used each time a notification is built.
 */
package br.com.cyterix.alfw.util;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

public class AlfwNotificationType {
	private Integer m_id;
	private Application m_application;
	private Integer m_icon;
	private String m_title;
	private String m_text;
	
	/**
	 * A null resource id leaves the matching title or text null.
	 */
	public AlfwNotificationType(Application p_application, Integer p_id, Integer p_icon, Integer p_titleResource, Integer p_textResource){
		m_application = p_application;
		setId(p_id);
		m_icon = p_icon;
		if(p_titleResource != null)
			m_title = p_application.getString(p_titleResource);
		if(p_textResource != null)
			m_text = p_application.getString(p_textResource);
	}
	
	public Notification createNotification(){
		Long v_currentTime = System.currentTimeMillis();
		// The notification gets the icon, m_title as ticker text and title, m_text, and the current
		// time. A tap opens the application's launcher screen.
		Notification v_notification = new Notification(m_icon, m_title, v_currentTime);
		getApplication().getApplicationContext();
		Intent v_notificationIntent = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
		v_notification.contentIntent = PendingIntent.getActivity(getApplication(), 0, v_notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		v_notification.extras.putString(Notification.EXTRA_TITLE, m_title);
		v_notification.extras.putString(Notification.EXTRA_TEXT, m_text);
		return v_notification;
		
	}

	/**
	 * Same as the variant above, except that a tap opens the given activity class instead of the
	 * launcher screen.
	 */
	public Notification createNotification(Class<?> p_resultActivityClass){
		Long v_currentTime = System.currentTimeMillis();
		Notification v_notification = new Notification(m_icon, m_title, v_currentTime);
		getApplication().getApplicationContext();
		// An explicit intent to the given class, so the target must be an activity of this
		// application.
		Intent v_notificationIntent = new Intent(getApplication(), p_resultActivityClass);
		// FLAG_IMMUTABLE keeps the receiver from changing the wrapped intent. Request code 0 is
		// shared with the other variant.
		v_notification.contentIntent = PendingIntent.getActivity(getApplication(), 0, v_notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		v_notification.extras.putString(Notification.EXTRA_TITLE, m_title);
		v_notification.extras.putString(Notification.EXTRA_TEXT, m_text);
		return v_notification;
		
	}
	
	public void setApplication(Application p_application) {
		this.m_application = p_application;
	}
	
	public Application getApplication() {
		return m_application;
	}

	public void setId(Integer id) {
		this.m_id = id;
	}

	public Integer getId() {
		return m_id;
	}

	public Integer getIcon() {
		return m_icon;
	}

	public void setIcon(Integer p_icon) {
		this.m_icon = p_icon;
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String p_title) {
		this.m_title = p_title;
	}

	public String getText() {
		return m_text;
	}

	public void setText(String p_text) {
		this.m_text = p_text;
	}
	
}
