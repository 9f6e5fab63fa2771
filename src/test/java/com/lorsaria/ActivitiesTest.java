/*
 * Drives the app's main menu, settings screen and command list under Robolectric, then checks what
 * reaches the SMS shadow, the dialer, toasts, dialogs and saved preferences. Most tests first call
 * save() to write settings through the real settings screen. They then build a new main menu or
 * command list and tap a row. The result is read through lastSms() or the next started activity.
 * Send and delivery outcomes are replayed with resultToast(), which fires the captured
 * PendingIntents. ContactsProvider answers the contact lookups that the settings screen makes when
 * a number is picked.
 */
package com.lorsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** What the app does, each run through its activities as Robolectric starts them. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	/**
	 * The tests expect this to become "+79123456789" once the app checks it.
	 */
	static final String PHONE = "8 (912) 345-67-89";

	/** The phone's contacts: contact 1 has a work and a mobile number, contact 2 only a work one. */
	public static class ContactsProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A query with no selection arguments is the contact lookup. It returns one row whose
			// _ID is the URI's last segment and whose HAS_PHONE_NUMBER is "1", so every picked
			// contact claims to have numbers.
			if (args == null) {
				MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.HAS_PHONE_NUMBER });
				contact.addRow(new Object[] { uri.getLastPathSegment(), "1" });
				return contact;
			}
			// Any query with arguments is the phone lookup, and args[0] is read as the contact id.
			// A work number always comes first; only contact "1" also gets a mobile, so a pick
			// shows whether the app chooses by type or by row order.
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.TYPE, Phone.NUMBER });
			phones.addRow(new Object[] { Phone.TYPE_WORK, "8 912 000-00-00" });
			if (args[0].equals("1"))
				phones.addRow(new Object[] { Phone.TYPE_MOBILE, "8 912 345-67-89" });
			return phones;
		}

		/**
		 * Only query is exercised here; the remaining overrides answer with empty or zero results.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** SmsManager's shadow outlives a test: each test starts with no SMS sent. */
	@Before
	public void noSmsSent() {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	static ActivityAppOptions options() {
		return Robolectric.buildActivity(ActivityAppOptions.class).setup().get();
	}

	/** Saves through the settings screen; a radio id of 0 taps nothing in that group. */
	static void save(String phone, int controlType, int pinEnter) {
		// Each call builds a new settings screen, so any group passed as 0 keeps the value loaded
		// from the previous save.
		ActivityAppOptions options = options();
		options.GSM2050Phone.setText(phone);
		if (controlType != 0)
			options.findViewById(controlType).performClick();
		if (pinEnter != 0)
			options.findViewById(pinEnter).performClick();
		// The values are persisted only by this click; setting the text alone writes nothing.
		options.SaveOptions.performClick();
	}

	static ActivityMainMenu tapMainMenu(int group, int child) {
		return tap(Robolectric.buildActivity(ActivityMainMenu.class).setup().get(), group, child);
	}

	static ActivityMainMenu tap(ActivityMainMenu menu, int group, int child) {
		// The group is expanded first because getFlatListPosition counts only visible rows, and a
		// collapsed group's child has no flat position. The menu is returned so that taps can be
		// chained on one screen.
		ExpandableListView list = menu.findViewById(R.id.id_elv_arm_menu);
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return menu;
	}

	/**
	 * Returns null when nothing has been sent since noSmsSent cleared it, which the bad-settings
	 * test relies on.
	 */
	static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static String resultToast(PendingIntent intent, int code) throws Exception {
		// The code is delivered as the PendingIntent's result code. Idling the main looper lets
		// the app's receiver run and show its toast before the latest toast is read.
		intent.send(code);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static Uri calledUri(int group, int child) {
		// getNextStartedActivity consumes the intent. If the tap started nothing, call is null and
		// the assertion fails with an exception.
		Intent call = shadowOf(tapMainMenu(group, child)).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData();
	}

	@Test
	public void mainMenuShowsGroupsAndRows() {
		ActivityMainMenu menu = Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
		ExpandableListAdapter adapter = ((ExpandableListView) menu.findViewById(R.id.id_elv_arm_menu)).getExpandableListAdapter();
		String[] groups = { "Команды управления", "Энергосбережение", "Запуск", "Предпусковой подогреватель",
				"Поиск", "Получить информацию", "Настройки" };
		// Row counts per group, in the same order as groups; for example group 2, "Запуск", has 3
		// rows.
		int[] rows = { 4, 3, 3, 2, 5, 2, 2 };
		assertEquals(7, adapter.getGroupCount());
		for (int g = 0; g < 7; g++) {
			assertEquals(groups[g], ((Map<?, ?>) adapter.getGroup(g)).get("groupName"));
			assertEquals(rows[g], adapter.getChildrenCount(g));
		}
		assertEquals("Запустить двигатель", ((Map<?, ?>) adapter.getChild(2, 0)).get("ControlCmdName"));
		assertTrue(menu.onCreateOptionsMenu(new RoboMenu(menu)));
	}

	@Test
	public void commandBySmsAndItsResults() throws Exception {
		save(PHONE, R.id.id_rb_do_sms, 0);
		// Two sends from one screen: a result shows once, and closing the screen unregisters the receivers.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		// The controller is kept so the screen can be destroyed later and its receivers counted
		// afterwards.
		ActivityController<ActivityMainMenu> screen = Robolectric.buildActivity(ActivityMainMenu.class).setup();
		// The same menu is tapped twice, so two sends can register receivers. The next assertion
		// expects only one toast for a single result.
		tap(tap(screen.get(), 2, 0), 2, 0);
		int toasts = ShadowToast.shownToastCount();
		resultToast(lastSms().getSentIntent(), Activity.RESULT_OK);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		screen.destroy();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());

		// A fresh menu sends again here, and its receivers stay registered to handle the result
		// intents replayed below.
		tapMainMenu(2, 0);
		ShadowSmsManager.TextSmsParams sms = lastSms();
		assertEquals("+79123456789", sms.getDestinationAddress());
		// With no pin-entry choice saved, the SMS is the default pin 1213 followed by command 5,
		// each ending in a dot.
		assertEquals("1213.5.", sms.getText());
		assertEquals("SMS с текстом \"1213.5.\" отправлено на номер +79123456789", ShadowToast.getTextOfLatestToast());
		assertEquals("SMS отправлено", resultToast(sms.getSentIntent(), Activity.RESULT_OK));
		// The same sent intent is fired again with an error code; any code other than RESULT_OK
		// maps to the failure toast.
		assertEquals("Ошибка при отправке SMS", resultToast(sms.getSentIntent(), SmsManager.RESULT_ERROR_NO_SERVICE));
		assertEquals("SMS Доставлено", resultToast(sms.getDeliveryIntent(), Activity.RESULT_OK));
		assertEquals("SMS не доставлено", resultToast(sms.getDeliveryIntent(), Activity.RESULT_CANCELED));
	}

	@Test
	public void commandByCallWithAndWithoutPin() {
		save(PHONE, R.id.id_rb_do_call, R.id.id_rb_enter_pin_en);
		// In the tel: URI, the comma follows the number and the pin 1213 is framed by '#' before
		// the command digits.
		assertEquals("+79123456789,#1213#20#5#00#", calledUri(2, 1).getSchemeSpecificPart());
		// Control type 0 leaves call mode as saved by the line above; only pin entry changes, and
		// the pin drops out of the dial string.
		save(PHONE, 0, R.id.id_rb_enter_pin_dis);
		assertEquals("+79123456789,#20#5#00#", calledUri(2, 1).getSchemeSpecificPart());
	}

	@Test
	public void settingsOpenFromMenuAreSavedAndShownAgain() {
		Intent open = shadowOf(tapMainMenu(6, 0)).getNextStartedActivity();
		ActivityAppOptions options = Robolectric.buildActivity(ActivityAppOptions.class, open).setup().get();
		// These are the values shown before anything is saved: pin 1213 and phone +12345678901.
		assertEquals("1213", options.GSM2050Pin.getText().toString());
		assertEquals("+12345678901", options.GSM2050Phone.getText().toString());
		options.GSM2050Pin.setText("4321");
		options.GSM2050Phone.setText("+79123456789");
		options.RBDoCall.performClick();
		options.RBPinEnterDis.performClick();
		options.SaveOptions.performClick();
		assertEquals("Изменения сохранены", ShadowToast.getTextOfLatestToast());

		SharedPreferences pref = options.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
		assertEquals("4321", pref.getString("GSM2050Pin", null));
		// Call mode is stored as 2, and so is disabled pin entry.
		assertEquals(2, pref.getInt("GSM2050ControlType", -1));
		assertEquals(2, pref.getInt("GSM2050CallPinEnter", -1));
		ActivityAppOptions again = options();
		assertEquals("4321", again.GSM2050Pin.getText().toString());
		assertEquals("+79123456789", again.GSM2050Phone.getText().toString());
		assertEquals(R.id.id_rb_do_call, again.DoSMSCall.getCheckedRadioButtonId());
		assertEquals(R.id.id_rb_enter_pin_dis, again.PinEnter.getCheckedRadioButtonId());

		// Row 6,1 starts no activity.
		assertNull(shadowOf(tapMainMenu(6, 1)).getNextStartedActivity());
	}

	@Test
	public void phoneFromContactsTakesTheMobileNumberOnly() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ActivityAppOptions options = options();
		// Each pair is {contact id, result code}. Contact 2 has only a work number, and the
		// cancelled pick must change nothing. The field is checked before each pick, so only the
		// last pick may change it.
		int[][] picks = { { 2, Activity.RESULT_OK }, { 1, Activity.RESULT_CANCELED }, { 1, Activity.RESULT_OK } };
		for (int[] pick : picks) {
			assertEquals("+12345678901", options.GSM2050Phone.getText().toString());
			options.ChoosePhone.performClick();
			ShadowActivity.IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, request.intent.getAction());
			assertEquals(ContactsContract.Contacts.CONTENT_URI, request.intent.getData());
			// Request code 1 marks the contact pick; the result below is returned with the same
			// intent.
			assertEquals(1, request.requestCode);
			// The returned data is a contact URI whose last segment is the id, which the provider
			// reads back as _ID.
			shadowOf(options).receiveResult(request.intent, pick[1],
					new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, pick[0])));
		}
		assertEquals("+79123456789", options.GSM2050Phone.getText().toString());
	}

	@Test
	public void radioButtonsExplainTheirChoice() {
		ActivityAppOptions options = options();
		int[][] dialogs = {
				{ R.id.id_rb_do_sms, R.string.HeaderDialogSMSControlType, R.string.MsgDialogSMSControlType, R.string.OkDialogSMSControlType },
				{ R.id.id_rb_do_call, R.string.HeaderDialogCallControlType, R.string.MsgDialogCallControlType, R.string.OkDialogCallControlType },
				{ R.id.id_rb_enter_pin_en, R.string.HeaderDialogPinEnterEn, R.string.MsgDialogPinEnterEn, R.string.OkDialogPinEnterEn },
				{ R.id.id_rb_enter_pin_dis, R.string.HeaderDialogPinEnterDis, R.string.MsgDialogPinEnterDis, R.string.OkDialogPinEnterDis } };
		for (int[] d : dialogs) {
			options.findViewById(d[0]).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(options.getString(d[1]), shadowOf(dialog).getTitle());
			assertEquals(options.getString(d[2]), shadowOf(dialog).getMessage());
			// Each of the four radio buttons opens an info-icon dialog with its own title, message
			// and positive button text.
			assertEquals(android.R.drawable.ic_dialog_info, shadowOf(dialog).getIconId());
			assertEquals(options.getString(d[3]), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		}
	}

	@Test
	public void commandListOfOneFunctionSendsTheTappedCode() {
		save(PHONE, R.id.id_rb_do_sms, 0);
		// Each pair is {defViewKeyName extra, expected number of rows}; extra 3 yields an empty
		// list.
		int[][] counts = { { 1, 7 }, { 5, 5 }, { 6, 2 }, { 7, 5 }, { 9, 2 }, { 3, 0 } };
		for (int[] count : counts) {
			Intent start = new Intent().putExtra("defViewKeyName", count[0]);
			LinearLayout list = Robolectric.buildActivity(ActivityCmdMenu.class, start).setup().get().findViewById(R.id.LL_Cmd_Menu);
			assertEquals(count[1], list.getChildCount());
			// Only the function with extra 5 is tapped; its row 1 sends "20.5." after the pin. The
			// later screens are only built, so the last SMS stays the one from this tap.
			if (count[0] == 5)
				list.getChildAt(1).performClick();
		}
		assertEquals("1213.20.5.", lastSms().getText());
	}

	@Test
	public void commandsWithBadSettingsShowWhyAndSendNothing() {
		// With nothing saved before in this test, 0 leaves both control type and pin entry
		// unchosen.
		save(PHONE, 0, 0);
		assertNull(shadowOf(tapMainMenu(2, 0)).getNextStartedActivity());
		assertEquals("Не выбран способ управления", ShadowToast.getTextOfLatestToast());
		// Call mode is now set, but pin entry is still unchosen, so the call is refused for that
		// reason instead.
		save(PHONE, R.id.id_rb_do_call, 0);
		assertNull(shadowOf(tapMainMenu(2, 0)).getNextStartedActivity());
		assertEquals("Не выбрано разрешение или запрет ввода Пин при звонке", ShadowToast.getTextOfLatestToast());
		// A number that doesn't verify still reaches the tap; the toast shows the checked form,
		// and no SMS is sent.
		save("912-34-56", R.id.id_rb_do_sms, 0);
		tapMainMenu(2, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Неверный номер :+9123456"));
		assertNull(lastSms());
	}

	@Test
	public void verifyNumberKeepsDigitsAndMakesThemInternational() {
		GSM2050Common common = new GSM2050Common();
		assertEquals("+79123456789", common.VerifyNumber("8 (912) 345-67-89"));
		assertEquals("+79123456789", common.VerifyNumber("7-912-345-67-89"));
		// Input with no digits, and empty input, both give an empty string.
		assertEquals("", common.VerifyNumber("нет цифр"));
		assertEquals("", common.VerifyNumber(""));
	}
}
