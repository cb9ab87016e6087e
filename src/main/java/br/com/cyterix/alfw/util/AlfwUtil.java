/*
 * Static toolkit shared by the framework's Android screens: it holds process-wide state
 * (databases, properties, controller, application, current activity, logged user and the single
 * wait dialog) and builds dialogs, background execution, error reporting, file logging, display
 * scaling, resource lookup and password hashing on top of it. init must run before the helpers
 * that read the application, database or properties fields. setCurrentActivity must be kept
 * current because dialogs and RunOnUiThread use that activity. Dialog work is posted to the UI
 * thread through RunOnUiThread or a given activity, while executeOnBackground runs a task on a
 * fresh thread and routes failures to treatException, which logs them and shows them with say.
 */
package br.com.cyterix.alfw.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.AlfwApplication;
import br.com.cyterix.alfw.controller.AlfwController;
import br.com.cyterix.alfw.database.AlfwDao;
import br.com.cyterix.alfw.database.AlfwDatabase;
import br.com.cyterix.alfw.domain.Domain;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DtoUtil;
import br.com.cyterix.alfw.exceptions.ALFWException;
import br.com.cyterix.alfw.properties.AlfwProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class AlfwUtil
{
	public static final String APP_EXTERNAL_FILES_DIRECTORY_NAME = "/.AppFiles";
	/**
	 * Primary database, searched first when resolving the database or DAO for a domain class.
	 */
	private static AlfwDatabase g_alfwDatabase;
	/**
	 * Properties holder; its own database is the second place searched for a domain's DAO.
	 */
	private static AlfwProperties g_alfwProperties;
	private static AlfwController g_controller;
	private static AlfwApplication g_application;
	/**
	 * Activity that dialogs are built on and that RunOnUiThread posts to; when null, RunOnUiThread
	 * runs work on the caller's thread.
	 */
	private static Activity g_currentActivity;
	/**
	 * Single shared wait dialog; it is non-null only between a show and the next hide, so
	 * showWaitDialog reuses it and hideWaitDialog clears it.
	 */
	private static ProgressDialog g_progressDialog;
	private static DomainDto g_loggedUser;
	private static Random g_random = new Random();
	/**
	 * Scale factor computed lazily by scalePixels on first use and then kept for the life of the
	 * process.
	 */
	private static Double g_displayScaleFactor;
	/**
	 * Selects which hashing routine hashPassword uses; false by default, which chooses
	 * hashPasswordNEW.
	 */
	private static boolean g_useOldEncryption = false;
	/**
	 * Generated string-resource class whose static int fields getEnumValueTitle looks up by
	 * reflection.
	 */
	private static Class<?> g_applicationStringResourceClass;

	public static void setApplicationStringResourceClass(Class<?> p_class) {
		g_applicationStringResourceClass = p_class;
	}

	/**
	 * Stores the shared references, then loads properties from the database, so the database
	 * references must already be set when loading runs. A null properties object is allowed and
	 * skips the loading step.
	 */
	protected static void init(AlfwDatabase p_mainDataBase, AlfwController p_controller, AlfwApplication p_application, AlfwProperties p_alfwProperties) throws Exception
	{
		g_alfwDatabase = p_mainDataBase;
		g_controller = p_controller;
		g_application = p_application;
		g_alfwProperties = p_alfwProperties;
		if (g_alfwProperties != null) {
			g_alfwProperties.loadFromDatabase();
		}
	}

	/**
	 * Shows an informational alert with a single OK button; the wait dialog is hidden first so it
	 * does not stay over the message. The callback receives null when OK is pressed and may itself
	 * be null.
	 */
	public static void say(Context p_context, String p_message, final ValueCallback<Void> p_dismissCallback)
	{
		hideWaitDialog();
		AlertDialog v_alertDialog = new AlertDialog.Builder(p_context).create();
		v_alertDialog.setMessage(p_message);
		v_alertDialog.setIcon(android.R.drawable.ic_dialog_info);
		v_alertDialog.setButton(p_context.getString(android.R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface p_dialog, int p_which)
			{
				if (p_dismissCallback != null)
					p_dismissCallback.onExecute(null);
			}
		});
		v_alertDialog.show();
	}

	/**
	 * Yes/No confirmation that cannot be cancelled, so the callback receives only true or false.
	 */
	public static void confirm(Context p_context, String p_message, ValueCallback<Boolean> p_booleanCallback)
	{
		confirm(p_context, p_message, false, p_booleanCallback);
	}

	/**
	 * Adds a Cancel choice, so the callback also receives null when the user backs out.
	 */
	public static void confirmAllowCancel(Context p_context, String p_message, ValueCallback<Boolean> p_booleanCallback)
	{
		confirm(p_context, p_message, true, p_booleanCallback);
	}

	/**
	 * Builds the dialog on the UI thread. Yes delivers true and No delivers false; with
	 * p_allowCancel a Cancel button, the back key and an outside touch all deliver null, otherwise
	 * the dialog is not cancelable and the caller is answered through Yes or No.
	 */
	private static void confirm(final Context p_context, final String p_message, final boolean p_allowCancel, final ValueCallback<Boolean> p_booleanCallback)
	{
		RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

				AlertDialog v_alertDialog = new AlertDialog.Builder(p_context).create();
				v_alertDialog.setMessage(p_message);
				v_alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				v_alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, p_context.getString(R.string.CONFIRM_DIALOG_BUTTON_YES), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface p_dialog, int p_which)
					{
						p_booleanCallback.onExecute(true);
					}
				});
				v_alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, p_context.getString(R.string.CONFIRM_DIALOG_BUTTON_NO), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface p_dialog, int p_which)
					{
						p_booleanCallback.onExecute(false);
					}
				});
				if (p_allowCancel)
				{
					v_alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, p_context.getString(R.string.CONFIRM_DIALOG_BUTTON_CANCEL), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface p_dialog, int p_which)
						{
							p_booleanCallback.onExecute(null);
						}
					});
					v_alertDialog.setCancelable(true);
					v_alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							p_booleanCallback.onExecute(null);
						}
					});
				}
				else
				{
					v_alertDialog.setCancelable(false);
				}
				v_alertDialog.show();
			}
		});
	}

	/**
	 * Unwraps an SQLException that has a cause, then a reflection InvocationTargetException, to
	 * reach the real failure for logging. Anything other than ALFWException is also appended to
	 * the log file, and the message is then shown through say.
	 */
	public static void treatException(Context p_context, Throwable p_exception, final ValueCallback<Void> p_dismissCallback)
	{
		Throwable v_exceptionToTreat = p_exception;
        // SQLException com causa: trata a causa real
        if (v_exceptionToTreat instanceof SQLException && p_exception.getCause() != null)
            v_exceptionToTreat = p_exception.getCause();
		if (v_exceptionToTreat instanceof InvocationTargetException)
			v_exceptionToTreat = v_exceptionToTreat.getCause();

		// Logs under the context's class name, pairing the unwrapped exception's message with the
		// original exception's stack trace.
		Log.e(p_context.getClass().getName(), v_exceptionToTreat.getMessage() + "\n" + Log.getStackTraceString(p_exception), v_exceptionToTreat);
        if (!(v_exceptionToTreat instanceof ALFWException)) //Se não for ALFWException então deve ser logado
            logInFile(p_exception);

		// The shown text comes from the original exception, not the unwrapped one: message A with
		// cause message B becomes AB with no separator, and a missing message becomes the text
		// null.
		String v_message = (p_exception.getMessage() == null) ? "null" : p_exception.getMessage();
		if (p_exception.getCause() != null && p_exception.getCause().getMessage() != null)
		    v_message += p_exception.getCause().getMessage();
		p_exception.printStackTrace();
		say(p_context, v_message, p_dismissCallback);
	}

    /**
     * Appends a blank line, the current date and the full stack trace to the shared log file;
     * closing the PrintWriter flushes the 1024-character buffer to disk. Write failures are
     * swallowed and sent to logcat.
     */
    public static void logInFile(Throwable p_exception)
    {
        try
        {
            File v_logFile = getLogFile();
            FileWriter v_fileWriter = new FileWriter(v_logFile, true);
            BufferedWriter v_bufferedWriter = new BufferedWriter(v_fileWriter, 1024);
            PrintWriter v_printWriter = new PrintWriter(v_bufferedWriter);
            v_printWriter.println();
            v_printWriter.println(new Date());
            p_exception.printStackTrace(v_printWriter);
            v_printWriter.close();
            v_bufferedWriter.close();
            v_fileWriter.close();
        } catch (Exception v_exception)
        {
            Log.e("AlfwUtil", p_exception.getMessage() + "\n" + Log.getStackTraceString(p_exception), p_exception);
        }
    }

    /**
     * Uses the same append format as the Throwable overload, but writes the date and the message
     * together on one line.
     */
    public static void logInFile(String p_message)
    {
        try
        {
            File v_logFile = getLogFile();
            FileWriter v_fileWriter = new FileWriter(v_logFile, true);
            BufferedWriter v_bufferedWriter = new BufferedWriter(v_fileWriter, 1024);
            PrintWriter v_printWriter = new PrintWriter(v_bufferedWriter);
            v_printWriter.println();
            v_printWriter.println(new Date() + " " + p_message);
            v_printWriter.close();
            v_bufferedWriter.close();
            v_fileWriter.close();
        } catch (Exception v_exception)
        {
            Log.e("AlfwUtil", v_exception.getMessage() + "\n" + Log.getStackTraceString(v_exception), v_exception);
        }
    }

    /**
     * Returns the log file in the external storage root; once it passes 1,000,000 bytes it is
     * deleted, so the next append starts an empty file at the same path.
     */
    private static File getLogFile()
    {
        File v_file = new File(Environment.getExternalStorageDirectory(), "AlfwLog.txt");
        if (v_file.length() > 1000000) //1MB
        {
            v_file.delete();
            v_file = new File(Environment.getExternalStorageDirectory(), "AlfwLog.txt");
        }
        return v_file;
    }

	/**
	 * Prompts for text in a dialog on the current activity, prefilled with p_initialValue, and
	 * builds it directly without posting to the UI thread. OK passes the trimmed input, so input
	 * made only of spaces arrives as an empty string; Cancel calls onCancel.
	 */
	public static void askForString(String p_message, String p_initialValue, final ValueCallbackWithCancel<String> p_callback)
	{
		AlertDialog.Builder v_alert = new AlertDialog.Builder(g_currentActivity);

		final EditText v_input = new EditText(g_currentActivity);
		v_input.setText(p_initialValue);
		v_input.refreshDrawableState();
		v_alert.setView(v_input);

		v_alert.setTitle(p_message);
		v_alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface p_dialog, int p_whichButton)
			{
				String v_value = v_input.getText().toString().trim();
				p_callback.onExecute(v_value);
			}
		});
		v_alert.setNegativeButton(g_currentActivity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface p_dialog, int p_whichButton) {
				p_callback.onCancel();
			}
		});

		v_alert.show();
	}

	/**
	 * Runs p_executable on a new thread per call. Showing the wait dialog, reporting errors and
	 * hiding the dialog are each posted to p_activity's UI thread, so the task may start before
	 * the wait dialog appears.
	 */
	public static void executeOnBackground(final Activity p_activity, final boolean p_showWaitDialog, final Executable p_executable)
	{
		Thread v_thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (p_showWaitDialog)
						p_activity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								showWaitDialog();
							}
						});
					p_executable.execute();
				}
				catch (final Exception v_exception)
				{
					// Only Exception is caught here; the failure is reported through
					// treatException on the UI thread because that opens a dialog.
					p_activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							treatException(p_activity, v_exception, null);
						}
					});
				}
				finally
				{
					// Runs after both success and failure, so a wait dialog shown by this call is
					// hidden in either case.
					if (p_showWaitDialog)
						p_activity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								hideWaitDialog();
							}
						});
				}
			}
		});
		v_thread.start();
	}

	/**
	 * Detects the emulator by a product name of sdk, compared case-insensitively.
	 */
	public static boolean isEmulator()
	{
		return "sdk".equals(Build.PRODUCT.toLowerCase());
	}

	public static DomainDto getLoggedUser()
	{
		return g_loggedUser;
	}

	public static void setLoggedUser(DomainDto p_loggedUser)
	{
		// Persists the user's oid, or -1 for null, in the userOid preferences with a synchronous
		// commit before updating the in-memory user, so getLastLoggedUserId still sees it after a
		// restart.
		g_application.getSharedPreferences("userOid", Context.MODE_PRIVATE).edit().putInt("userOid", p_loggedUser == null ? -1 : p_loggedUser.getOid().intValue()).commit();
		g_loggedUser = p_loggedUser;
	}

	public static int getLastLoggedUserId() throws IOException
	{
		// Returns the last persisted oid, or -1 if none was stored or the user was cleared.
		return g_application.getSharedPreferences("userOid", Context.MODE_PRIVATE).getInt("userOid", -1);
	}

    public static boolean hasSystemFeature(Context context, String feature){
        return context.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * Builds a resource field name from the enum's class and constant: constant OPEN of nested
     * enum a.b.Order$Status gives ENUM_A_B_ORDER_STATUS_OPEN_TITLE, which is read through
     * reflection. Any lookup failure, including an unset resource class, is printed and the
     * constant's name is used instead; a blank title falls back the same way, and null input gives
     * an empty string.
     */
    public static String getEnumValueTitle(Enum<?> p_enumValue) {
        String v_enumTitle;
        if (p_enumValue == null) {
            v_enumTitle = "";
        } else {
            Class<?> v_enumClass = p_enumValue.getClass();
            String v_lang = "ENUM_" + v_enumClass.getName().replace(".", "_").replace("$", "_") + "_" + p_enumValue.name() + "_TITLE";
            v_enumTitle = null;
            try {
                v_enumTitle = getResources().getString(g_applicationStringResourceClass.getField(v_lang.toUpperCase()).getInt(null));
            } catch (Exception v_exception) {
                v_exception.printStackTrace();
            }
            if (v_enumTitle == null || v_enumTitle.trim().equals("")) {
                v_enumTitle = p_enumValue.name();
            }
        }
        return v_enumTitle;
    }

    /**
     * Same lookup as the overload above, reading the string from the given context's resources
     * instead of the application's.
     */
    public static String getEnumValueTitle(Context p_context, Enum<?> p_enumValue) {
        String v_enumTitle;
        if (p_enumValue == null) {
            v_enumTitle = "";
        } else {
            Class<?> v_enumClass = p_enumValue.getClass();
            String v_lang = "ENUM_" + v_enumClass.getName().replace(".", "_").replace("$", "_") + "_" + p_enumValue.name() + "_TITLE";
            v_enumTitle = null;
            try {
                v_enumTitle = p_context.getResources().getString(g_applicationStringResourceClass.getField(v_lang.toUpperCase()).getInt(null));
            } catch (Exception v_exception) {
                v_exception.printStackTrace();
            }
            if (v_enumTitle == null || v_enumTitle.trim().equals("")) {
                v_enumTitle = p_enumValue.name();
            }
        }
        return v_enumTitle;
    }

	/**
	 * Uses the default display's full size; with p_onlyClientArea the height is reduced by the
	 * title bar estimate from getAndroidTitleBarHeight.
	 */
	public static Point getDisplaySize(boolean p_onlyClientArea)
	{
		Display v_display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int v_height = v_display.getHeight() - (p_onlyClientArea ? getAndroidTitleBarHeight() : 0);
		return new Point(v_display.getWidth(), v_height);
	}

	/**
	 * Estimates the title bar height from the density bucket and multiplies it by 1.5: high
	 * density 48 gives 72, medium 32 gives 48, low 24 gives 36, and any other density is logged
	 * and gives 0.
	 */
	public static int getAndroidTitleBarHeight()
	{
		DisplayMetrics v_metrics = new DisplayMetrics();
		Display v_display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int v_height = 0;

		v_display.getMetrics(v_metrics);

		switch (v_metrics.densityDpi)
		{
			case DisplayMetrics.DENSITY_HIGH:
				v_height = 48;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				v_height = 32;
				break;
			case DisplayMetrics.DENSITY_LOW:
				v_height = 24;
				break;
			default:
				Log.i("display", "Unknown density");
		}

		return (int) (1.5 * v_height);
	}

	public static int generateRandomNumber()
	{
		return g_random.nextInt();
	}

	/**
	 * Checks the primary database, then the properties database, for a DAO of the domain class and
	 * returns the first one that has it. If neither has it, a RuntimeException naming the class is
	 * thrown.
	 */
	public static AlfwDatabase getDatabaseByDomain(Class<? extends Domain> p_domainClass)
	{
		AlfwDatabase v_database = null;
		if (g_alfwDatabase != null && g_alfwDatabase.getDao(p_domainClass) != null)
			v_database = g_alfwDatabase;
		else if (g_alfwProperties != null && g_alfwProperties.getDatabase().getDao(p_domainClass) != null) {
			v_database = g_alfwProperties.getDatabase();
		}

		if (v_database == null)
			throw new RuntimeException("ERRO GRAVE: Não foi possível encontrar o banco de dados associado a classe do domain " + p_domainClass.getSimpleName() + ", provavelmente está faltando colocar o DAO da mesma no AppDatabase.");
		return v_database;
	}

	/**
	 * Maps the DTO class to its domain class and then resolves the database the same way.
	 */
	public static AlfwDatabase getDatabaseByDto(Class<? extends DomainDto> p_dtoClass)
	{
		return getDatabaseByDomain(DtoUtil.DtoClassToDomainClass(p_dtoClass));
	}

	public static AlfwController getController()
	{
		return g_controller;
	}

	/**
	 * Shows the shared wait dialog with the default wait text and no progress bar.
	 */
	public synchronized static void showWaitDialog()
	{
		showWaitDialog(getString(R.string.DIALOG_WAIT), false);
	}

	public synchronized static void showWaitDialog(Activity p_activity)
	{
		showWaitDialog(p_activity, getString(R.string.DIALOG_WAIT), false);
	}

	/**
	 * Creates the shared dialog on the current activity only when none exists; if one is already
	 * up, its message and style stay unchanged and show is called again. synchronized covers only
	 * the posting, since the dialog work runs later on the UI thread.
	 */
	public synchronized static void showWaitDialog(final String p_customMessage, final boolean p_showProgressBar)
	{
		RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (g_progressDialog == null)
				{
					g_progressDialog = new ProgressDialog(g_currentActivity);
					g_progressDialog.setMessage(p_customMessage);
					g_progressDialog.setIndeterminate(true);
					g_progressDialog.setCancelable(false);
					if (p_showProgressBar)
						g_progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				}
				g_progressDialog.show();
			}
		});
	}

	/**
	 * Same as the overload above, but posts to and builds on the given activity instead of the
	 * current one.
	 */
	public synchronized static void showWaitDialog(final Activity p_activity, final String p_customMessage, final boolean p_showProgressBar)
	{
		p_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (g_progressDialog == null)
				{
					g_progressDialog = new ProgressDialog(p_activity);
					g_progressDialog.setMessage(p_customMessage);
					g_progressDialog.setIndeterminate(true);
					g_progressDialog.setCancelable(false);
					if (p_showProgressBar)
						g_progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				}
				g_progressDialog.show();
			}
		});
	}

	public static Context getApplicationContext()
	{
		return g_application.getApplicationContext();
	}

	/**
	 * Expects the wait dialog to exist when the posted work runs. Takes a fraction of the maximum:
	 * 0.25 with a maximum of 100 sets progress 25, which is visible only when the dialog was
	 * created with p_showProgressBar.
	 */
	public synchronized static void updateWaitDialogProgress(final Double p_percentage)
	{
		RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				g_progressDialog.setProgress((int) (g_progressDialog.getMax() * p_percentage));
			}
		});
	}

	/**
	 * Dismisses and clears the shared dialog on the UI thread, so the next show builds a fresh one
	 * with its own message; with no dialog up it does nothing.
	 */
	public synchronized static void hideWaitDialog()
	{
		RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (g_progressDialog != null)
				{
					g_progressDialog.dismiss();
					g_progressDialog = null;
				}
			}
		});
	}

	/**
	 * Stores the activity used by dialogs and RunOnUiThread, then requests a garbage collection.
	 */
	public static void setCurrentActivity(Activity p_baseActivity)
	{
		g_currentActivity = p_baseActivity;
		System.gc();
	}

	/**
	 * Shows a plain list dialog on the current activity; an empty list shows a notice instead, and
	 * the listener is then never called.
	 */
	public static void choose(String p_title, List<String> p_options, DialogInterface.OnClickListener p_onClickListener)
	{
		if (p_options.size() == 0)
		{
			say(g_currentActivity, getString(R.string.CHOOSE_DIALOG_NO_ELEMENTS_TO_CHOOSE), null);
		}
		else
		{
			AlertDialog.Builder v_dialogBuilder = new AlertDialog.Builder(g_currentActivity);
			v_dialogBuilder.setTitle(p_title);
			v_dialogBuilder.setItems(p_options.toArray(new CharSequence[] {}), p_onClickListener);
			AlertDialog v_alert = v_dialogBuilder.create();
			v_alert.show();
		}
	}

	/**
	 * Splits the map into parallel label and value lists. LinkedHashMap iterates in insertion
	 * order, so the clicked index maps back to its own value; a negative index yields null.
	 */
	public static <T_Value> void choose(String p_title, LinkedHashMap<String, T_Value> p_options, final ValueCallback<T_Value> p_choosedValue)
	{
		List<String> v_optionsLabel = new ArrayList<String>();
		final List<T_Value> v_values = new ArrayList<T_Value>();
		for (Map.Entry<String, T_Value> v_entry : p_options.entrySet())
		{
			v_optionsLabel.add(v_entry.getKey());
			v_values.add(v_entry.getValue());
		}

		choose(p_title, v_optionsLabel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface p_dialog, int p_which)
			{
				if (p_which >= 0)
					p_choosedValue.onExecute(v_values.get(p_which));
				else
					p_choosedValue.onExecute(null);
			}
		});
	}

	/**
	 * Scales by the shorter screen side divided by 800, clamped to 0.75..1. A 720 px side gives
	 * 0.9, so 100 becomes 90; 480 px gives 0.6, raised to 0.75; 1080 px gives 1.35, cut to 1.0.
	 * The product is truncated toward zero.
	 */
	public static int scalePixels(int p_value)
	{
		if (g_displayScaleFactor == null)
		{
			int v_screenWidth = Math.min(g_application.getResources().getDisplayMetrics().heightPixels, g_application.getResources().getDisplayMetrics().widthPixels);
			g_displayScaleFactor = v_screenWidth / 800.0;
			//Garante uma escala mínima de 0,75 e máxima de 1
			g_displayScaleFactor = Math.max(0.75, g_displayScaleFactor);
			g_displayScaleFactor = Math.min(1.0, g_displayScaleFactor);
		}
		return (int) (p_value * g_displayScaleFactor);
	}

	/**
	 * Reads the resource string and fills its String.format placeholders from p_args.
	 */
	public static String getString(int p_resourceId, Object... p_args)
	{
		return String.format(getApplicationContext().getString(p_resourceId), p_args);
	}

	/**
	 * Posts to the current activity's UI thread; with no current activity, the runnable runs at
	 * once on the calling thread.
	 */
	public static void RunOnUiThread(Runnable p_runnable)
	{
		if (g_currentActivity != null)
			g_currentActivity.runOnUiThread(p_runnable);
		else
			p_runnable.run();
	}

	public static AlfwDao<?> getDao(Class<? extends Domain> p_class)
	{
		// Resolves through getDatabaseByDomain, so a domain class with no registered DAO throws
		// rather than returning null.
		AlfwDao<?> v_alfwDao = getDatabaseByDomain(p_class).getDao(p_class);
		if (v_alfwDao == null)
		{
			v_alfwDao = g_alfwProperties.getDatabase().getDao(p_class);
		}
		return v_alfwDao;
	}

	public static AlfwProperties prop()
	{
		return g_alfwProperties;
	}

	/**
	 * Concatenates the primary database's domain classes with those of the properties database,
	 * primary first; a class listed in both appears twice.
	 */
	public static List<Class<? extends Domain>> getListDomainClasses()
	{
		ArrayList<Class<? extends Domain>> v_list = new ArrayList<Class<? extends Domain>>();
		v_list.addAll(g_alfwDatabase.getListDomainClasses());
		v_list.addAll(g_alfwProperties.getDatabase().getListDomainClasses());
		return v_list;
	}
	public static Resources getResources()
	{
		return AlfwUtil.getApplicationContext().getResources();
	}

	/**
	 * Uses the default locale's separators: format(3.14159, 2, 3) gives 3.142 in an English locale
	 * and 3,142 in a Portuguese one, and format(2, 2, 3) gives 2.00.
	 */
	public static String format(double p_value, int p_minFractionDigits, int p_maxFractionDigits)
	{
		NumberFormat v_format = NumberFormat.getInstance(Locale.getDefault());
		v_format.setMaximumFractionDigits(p_maxFractionDigits);
		v_format.setMinimumFractionDigits(p_minFractionDigits);
		return v_format.format(p_value);
	}

	/**
	 * Returns true whenever the system reports an active network, without checking whether that
	 * network is connected.
	 */
	public static boolean isNetworkAvailable(Activity p_activity)
	{
		ConnectivityManager v_connectivityManager = (ConnectivityManager) p_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo v_activeNetworkInfo = v_connectivityManager.getActiveNetworkInfo();
		return v_activeNetworkInfo != null;
	}

	/**
	 * An interrupt ends the sleep early and is printed, not rethrown.
	 */
	public static void sleep(long p_timeMillis)
	{
		try
		{
			Thread.sleep(p_timeMillis);
		}
		catch (InterruptedException v_exception)
		{
			v_exception.printStackTrace();
		}
	}

	/**
	 * Looks up the home-screen activities and, for each one whose package name lacks a fixed
	 * marker text, starts it and finishes p_activity, which sends the user to the launcher.
	 */
	public static void exitApplication(Activity p_activity)
	{
		Intent v_intentToFilter = new Intent();
		v_intentToFilter.setAction(Intent.ACTION_MAIN);
		v_intentToFilter.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> v_listResolveInfo = p_activity.getPackageManager().queryIntentActivities(v_intentToFilter, PackageManager.GET_ACTIVITIES);
		if (v_listResolveInfo != null)
		{
			for (ResolveInfo v_resolveInfo : v_listResolveInfo)
			{
				ActivityInfo v_activityInfo = v_resolveInfo.activityInfo;
				if (!v_activityInfo.packageName.contains("cyterix"))
				{
					Intent v_intentToCall = new Intent(Intent.ACTION_MAIN);
					v_intentToCall.setComponent(new ComponentName(v_activityInfo.packageName, v_activityInfo.name));
					p_activity.startActivity(v_intentToCall);
					p_activity.finish();
				}
			}
		}
	}

	/**
	 * Classifies the screen by the full display width.
	 */
	public static DisplayResolutionType getDisplayResolutionType()
	{
		return DisplayResolutionType.getByScreenWidth(getDisplaySize(false).x);
	}

	/**
	 * Both routines apply 1000 rounds but can produce different strings, so the flag must match
	 * the routine that produced the stored hashes.
	 */
	public static String hashPassword(String p_password)
	{
		return g_useOldEncryption ? hashPasswordOLD(p_password) : hashPasswordNEW(p_password);
	}

	/*
	 * Aplica SHA 1000 vezes, codificando cada resultado em hexadecimal (Apache Codec)
	 */
	private static String hashPasswordNEW(String p_password)
	{
		String v_hashedPassword = p_password;
		// Each round hashes the ISO-8859-1 bytes of the previous round's lowercase hex text, which
		// always has 40 characters because encodeHex keeps leading zeros.
		for (int i = 0; i < 1000; i++)
			try
			{
				v_hashedPassword = new String(Hex.encodeHex(DigestUtils.sha(v_hashedPassword.getBytes("ISO-8859-1"))));
			}
			catch (UnsupportedEncodingException v_exception)
			{
				throw new RuntimeException("A senha não pode ser criptografada porque a VM não suporta o encoding ISO-8859-1.", v_exception);
			}
		return v_hashedPassword;
	}

	/*
	 * Versão antiga: aplica SHA 1000 vezes, convertendo cada resultado via BigInteger em base 16
	 */
	private static String hashPasswordOLD(String p_password)
	{
		String v_hashedPassword = p_password;
		MessageDigest v_digester;
		try
		{
			// A single digester is created once and reused for all rounds.
			v_digester = MessageDigest.getInstance("SHA");
		}
		catch (NoSuchAlgorithmException v_exception)
		{
			throw new RuntimeException("A senha não pode ser criptografada porque a VM não suporta o algoritmo solicitado.", v_exception);
		}

		for (int i = 0; i < 1000; i++)
		{
			try
			{
				v_digester.update(v_hashedPassword.getBytes("ISO-8859-1"));
			}
			catch (UnsupportedEncodingException v_exception)
			{
				throw new RuntimeException("A senha não pode ser criptografada porque a VM não suporta o encoding ISO-8859-1.", v_exception);
			}
			// digest resets the digester, so each round hashes only the previous text. BigInteger
			// drops leading zeros, so a digest starting with byte 0x0a yields 39 characters
			// instead of 40, and from that round on the result differs from hashPasswordNEW.
			v_hashedPassword = new BigInteger(1, v_digester.digest()).toString(16);
		}

		return v_hashedPassword;
	}

	public static void setUseOldEncryption(boolean p_useOldEncryption)
	{
		// Affects every later hashPassword call in the process.
		g_useOldEncryption = p_useOldEncryption;
	}

	/**
	 * Copies in 1024-byte chunks and overwrites the destination; the loop stops when read returns
	 * -1 at the end of the source.
	 */
	static public void copyFile(File p_source, File p_destination) throws IOException
	{
		InputStream v_in = new FileInputStream(p_source);
		OutputStream v_out = new FileOutputStream(p_destination);

		// Copy the bits from input stream to output stream
		byte[] v_buf = new byte[1024];
		int v_len;
		while ((v_len = v_in.read(v_buf)) > 0)
		{
			v_out.write(v_buf, 0, v_len);
		}
		v_in.close();
		v_out.close();
	}

	public static void hideKeyboard(Context p_context, EditText editText)
	{
        // Hides the soft keyboard attached to the window that holds editText.
        InputMethodManager imm = (InputMethodManager) p_context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

	public static void showKeyboard(Context context, EditText editText)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Requests the soft keyboard through toggleSoftInput with SHOW_FORCED.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static AssetManager getAssets() {
		return g_application.getAssets();
	}

	/**
	 * Reads a float-typed resource, resolving references to other resources first.
	 */
	public static float getFloatResource(int p_resourceId)
	{
		TypedValue v_outValue = new TypedValue();
		getResources().getValue(p_resourceId, v_outValue, true);
		return v_outValue.getFloat();
	}
}
