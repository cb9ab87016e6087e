/*
 * Holds one shared partial wake lock and one full Wi-Fi lock for an app-wide singleton. getLocks
 * acquires both and releaseLocks releases both in the reverse order. The system managers and the
 * locks are created lazily on first use and then reused for every later acquire.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

public class AlfwLockMamanager {
	
	/**
	 * Looked up from the first context passed in and kept for later calls.
	 */
	WifiManager m_wifiManager = null;
	PowerManager m_powerManager = null;
	
	WifiManager.WifiLock m_wifiLock = null;
	PowerManager.WakeLock m_wakeLock = null;
	
	private static AlfwLockMamanager g_instance = null;
	
	public static AlfwLockMamanager getInstance(){
		if(g_instance == null){
			g_instance = new AlfwLockMamanager();			
		}
		
		return g_instance;
	}
	
	public void getLocks(Context p_context){
		getWakeLock(p_context);
		getWifiLock(p_context);
	}
	
	public void releaseLocks(Context p_context) {
		releaseWifiLock();
		releaseWakeLock();
	}
	
	public void getWifiLock(Context p_context){
		if(m_wifiManager == null){
			m_wifiManager = (WifiManager)p_context.getSystemService(Context.WIFI_SERVICE);
		}
		
		if(m_wifiManager != null && m_wifiLock == null){
			// Like the wake lock, the Wi-Fi lock is created once and reused, so each acquire has
			// its release.
			m_wifiLock =  m_wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "SINC_DATA_WIFI_LOCK");
		}
		
		m_wifiLock.acquire();
	}
	
	public void getWakeLock(Context p_context){
		if(m_powerManager == null){
			m_powerManager = (PowerManager)p_context.getSystemService(Context.POWER_SERVICE);
		}
		if(m_wakeLock == null){			
			// A partial wake lock keeps the CPU running while the screen may turn off.
			m_wakeLock =  m_powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SINC_DATA_POWER_LOCK");
		}
		m_wakeLock.acquire();
	}
	
	public void releaseWakeLock(){
		// Releases once per call and only while held, so calling it with nothing held does
		// nothing.
		if(m_wakeLock != null && m_wakeLock.isHeld()){
			m_wakeLock.release();
		}
	}
	
	public void releaseWifiLock(){
		if(m_wifiLock != null && m_wifiLock.isHeld()){
			m_wifiLock.release();
		}
	}
	
}
