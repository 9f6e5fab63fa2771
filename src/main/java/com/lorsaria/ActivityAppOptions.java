/*
 * Shows and stores the app's options: a PIN, a phone number, a control type (SMS or call) and
 * whether a PIN is entered on calls. onCreate fills the widgets from values kept by the
 * loadText/loadInt helpers inherited from GSM2050Common. The save button writes them back with
 * saveText/SaveInt. The contact button starts the system contact picker, and onActivityResult puts
 * the picked number into the phone field. Clicking any of the four radio buttons opens a matching
 * dialog through CreateDialog.
 */
package com.lorsaria;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class ActivityAppOptions extends GSM2050Common implements OnClickListener{
	Button ChoosePhone, SaveOptions;
	EditText GSM2050Pin, GSM2050Phone;
	RadioGroup DoSMSCall, PinEnter;
	RadioButton RBDoSMS, RBDoCall, RBPinEnterEn, RBPinEnterDis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_options);
		ChoosePhone = findViewById(R.id.id_button_contact);
		SaveOptions = findViewById(R.id.id_button_save_opt);
		GSM2050Pin = findViewById(R.id.id_ev_pin);
		GSM2050Phone = findViewById(R.id.id_ev_phone);
		DoSMSCall = findViewById(R.id.id_rg_sms_call);
		RBDoSMS = findViewById(R.id.id_rb_do_sms);
		RBDoCall = findViewById(R.id.id_rb_do_call);
		PinEnter = findViewById(R.id.id_rg_enter_pin);
		RBPinEnterEn = findViewById(R.id.id_rb_enter_pin_en);
		RBPinEnterDis = findViewById(R.id.id_rb_enter_pin_dis);

		ChoosePhone.setOnClickListener(this);
		SaveOptions.setOnClickListener(this);
		// When nothing is stored yet, "1213" is the PIN shown.
		GSM2050Pin.setText(loadText("GSM2050Pin", "1213"));
		
		// VerifyNumber is applied to the loaded or default number before display, so the field
		// holds the same form as a number picked from contacts.
		GSM2050Phone.setText(VerifyNumber(loadText("GSM2050Phone", "+12345678901")));
		int SavedChoice;
		
		// If the stored value matches neither constant, no button is checked here, and a later
		// save with nothing checked stores defNoControlType.
		if((SavedChoice = loadInt("GSM2050ControlType")) == defSMSControlType)
			DoSMSCall.check(R.id.id_rb_do_sms);
		else
			if(SavedChoice == defCallControlType)
				DoSMSCall.check(R.id.id_rb_do_call);
		
		if((SavedChoice = loadInt("GSM2050CallPinEnter")) == defEnPinEnter)
			PinEnter.check(R.id.id_rb_enter_pin_en);
		else
			if(SavedChoice == defDisPinEnter)
				PinEnter.check(R.id.id_rb_enter_pin_dis);

		// One listener serves all four radio buttons and picks the dialog type from the clicked
		// view's id.
		OnClickListener RBClickListener = new OnClickListener(){

			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.id_rb_do_sms:
					CreateDialog(DIALOG_SMS_CONTROL_TYPE);
					break;
				case R.id.id_rb_do_call:
					CreateDialog(DIALOG_CALL_CONTROL_TYPE);
					break;
				case R.id.id_rb_enter_pin_en:
					CreateDialog(DIALOG_PIN_ENTER_EN_TYPE);
					break;
				case R.id.id_rb_enter_pin_dis:
					CreateDialog(DIALOG_PIN_ENTER_DIS_TYPE);
					break;
				}
			}
		};

		RBDoSMS.setOnClickListener(RBClickListener);
		RBDoCall.setOnClickListener(RBClickListener);
		RBPinEnterEn.setOnClickListener(RBClickListener);
		RBPinEnterDis.setOnClickListener(RBClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_menu, menu);
		return true;
	}

	public void onClick(View view){
		int selectedId;
		switch(view.getId()){
		case R.id.id_button_contact:
			Intent GetContIntent = new Intent(
					Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// PICK_CONTACT comes back as reqCode in onActivityResult, where onActivityResultCommon
			// handles the picked contact.
			startActivityForResult(GetContIntent, PICK_CONTACT);
			break;
		case R.id.id_button_save_opt:
			// The PIN and phone are saved exactly as typed; VerifyNumber is only applied when
			// values are loaded or picked.
			saveText("GSM2050Pin", GSM2050Pin.getText().toString());
			saveText("GSM2050Phone", GSM2050Phone.getText().toString());

			// getCheckedRadioButtonId returns -1 when no button is checked, which falls to the
			// last else branch.
			selectedId = DoSMSCall.getCheckedRadioButtonId();

			if(selectedId == R.id.id_rb_do_sms)
				SaveInt("GSM2050ControlType", defSMSControlType);
			else
				if(selectedId == R.id.id_rb_do_call)
					SaveInt("GSM2050ControlType", defCallControlType);
				else
					SaveInt("GSM2050ControlType", defNoControlType);

			selectedId = PinEnter.getCheckedRadioButtonId();

			if(selectedId == R.id.id_rb_enter_pin_en)
				SaveInt("GSM2050CallPinEnter", defEnPinEnter);
			else
				if(selectedId == R.id.id_rb_enter_pin_dis)
					SaveInt("GSM2050CallPinEnter", defDisPinEnter);
				else
					SaveInt("GSM2050CallPinEnter", defNoPinEnter);

			Toast.makeText(this, "Изменения сохранены", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// The picker's result is passed through onActivityResultCommon and then VerifyNumber
		// before it is checked.
		String Phone = VerifyNumber(onActivityResultCommon(reqCode, resultCode, data));

		// A result no longer than MIN_NUM_PNONE_DIGITS leaves the phone field as it was.
		if(Phone.length()>MIN_NUM_PNONE_DIGITS)
			GSM2050Phone.setText(Phone);

	}
}
