/*
 * Sends command codes to a remote number by SMS or by phone call and stores app settings, as a
 * base activity for other screens. A subclass calls MakeAction with a command code. MakeAction
 * reads the stored phone number and cleans it with VerifyNumber. Then, by the stored control type,
 * it either texts the PIN-prefixed command through SendSms or dials it as a tone string through
 * MakeCall. Settings live in the private "MyPref" preferences through the save and load helpers.
 * The SMS status receivers are registered on the first send and released in onDestroy, and
 * CreateDialog routes button clicks to the overridable PositiveButtonClicked and
 * NegativeButtonClicked hooks.
 */
package com.lorsaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.widget.Toast;

public class GSM2050Common extends Activity implements GSM2050Constants {
  /**
   * Created on the first CreateDialog call and reused for every later dialog, so each case must
   * set title, message, icon and positive button afresh.
   */
  AlertDialog.Builder adb;
  int LastDialogID;
  /**
   * Both stay null until SendSms first runs; onDestroy unregisters only the ones that were set.
   */
  BroadcastReceiver SentReceiver, DeliveredReceiver;
  
  /**
   * Shared by every dialog built in CreateDialog; button codes other than positive and negative
   * are ignored.
   */
  DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	      switch (which) {
	        case DialogInterface.BUTTON_POSITIVE:
	        	PositiveButtonClicked();
	          break;
	        case DialogInterface.BUTTON_NEGATIVE:
	        	NegativeButtonClicked();
	          break;
	      }
	    }
	  };

	  /**
	   * Empty hooks for subclasses to override; LastDialogID holds the ID passed to the most
	   * recent CreateDialog call.
	   */
	  void PositiveButtonClicked() {
	  }
	  void NegativeButtonClicked() {
	  }
	  
  // сохранить строковый параметр приложения   
  void saveText(String ParamName, String ParamValue) {
    // commit writes synchronously before returning, and its success result is ignored.
    SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
    SharedPreferences.Editor ed = sPref.edit();
    ed.putString(ParamName, ParamValue);
    ed.commit();
  }

  // загрузить строковый параметр приложения
  String loadText(String ParamName) {
    SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
    // A missing key reads as the empty string.
    return sPref.getString(ParamName, "");
  }

  // загрузить строковый параметр приложения с дефолтным значением
  String loadText(String ParamName, String cDefault) {
    SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
    return sPref.getString(ParamName, cDefault);
  }
  
  // загрузить числовой параметр приложения
  int loadInt(String ParamName) {
    SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
    // A missing key reads as 0, which MakeAction and MakeCall then compare with the control-type
    // and PIN-entry constants.
    return sPref.getInt(ParamName, 0);
  }

    // сохранить числовой параметр приложения
  void SaveInt(String ParamName, int ParamValue) {
    SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
    SharedPreferences.Editor ed = sPref.edit();
    ed.putInt(ParamName, ParamValue);
    ed.commit();
  }
  
  // Удалить все символы кроме цифр, заменить ведущую 8 на +7, иначе добавить + в начало
  String VerifyNumber(String Str)
  {
	  // Str must not be null. Example: "8 (912) 345-67-89" loses every non-digit to become
	  // "89123456789", then the leading 8 is replaced, giving "+79123456789"; "7912..." would
	  // become "+7912...". Empty input, or input with no digits, comes back empty.
	  String Result = Str;
	    if( Result.length() != 0 )
	    {
	    	int i=0;
	    	while (i<Result.length()){
	    		// Removing a character shifts the rest left, so i advances only when a digit is
	    		// kept.
	    		if ((Result.charAt(i)>'9') || (Result.charAt(i)<'0')) {
	    			Result = Result.substring(0,i)+Result.substring(i+1);
	    		}
	    		else {
	    			i++;
	    		}
	    	}

	    // цифр не осталось
	    if( Result.length() == 0 )
	    	return Result;

	    if( Result.charAt( 0 ) == '8' )
	    	Result = "+7" + Result.substring(1) ;
	    else
	    	Result = '+'+Result;
	    
	    }
  return Result;
  }
  
  // общий обработчик для активностей
  String onActivityResultCommon(int requestCode, int resultCode, Intent data) {
	// Returns the first mobile or home number of the picked contact. It returns the empty string
	// for other request codes, a cancelled pick, a contact without phones, or one whose numbers
	// are all of other types.
	String Result = "";
    switch (requestCode) {
      case PICK_CONTACT:
        if (resultCode == RESULT_OK) {
          Uri contactData = data.getData();
          Cursor c = getContentResolver().query(contactData, null, null, null, null);
          if (c.moveToFirst()) {
            String hasPhone = c.getString(c.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

            String id = c.getString(c.getColumnIndex(Contacts._ID));

            // HAS_PHONE_NUMBER comes back as text, so "1" marks a contact with at least one
            // number.
            boolean has_phone = hasPhone.equalsIgnoreCase("1");
            if (has_phone) {

              Cursor pCur = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
                  new String[] { id }, null);
              if (null == pCur) {
                Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
                c.close();
                return Result;
              }
              // Stops at the first row typed mobile or home; rows of other types are skipped.
              while (pCur.moveToNext()) {
                int Type = pCur.getInt(pCur.getColumnIndex(Phone.TYPE));  
                if ((Type == Phone.TYPE_MOBILE) || (Type == Phone.TYPE_HOME)) {
                  Result = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));//получаем номер
                  break;
                }
              }
              // Закрываем курсор
              pCur.close();
            }
          }
          // The contact cursor is closed on every path after the query, including the early return
          // above.
          c.close();
        }
        break;
    }
	return Result;
  }
  
  
  
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only receivers that SendSms actually registered are unregistered, since unregistering an
    // unknown receiver throws.
    if (SentReceiver != null)
      unregisterReceiver(SentReceiver);
    if (DeliveredReceiver != null)
      unregisterReceiver(DeliveredReceiver);
  }

  // выполнить команду через SMS или звонок в зависимости от способа управления
  void MakeAction(String Cmd) {
	// Checks run in order: length over MIN_NUM_PNONE_DIGITS, a leading '+', then a control type
	// matching SMS or call. The first failing check shows a toast and nothing is sent.
	String Phone = VerifyNumber(loadText("GSM2050Phone", ""));
    if (Phone.length() > MIN_NUM_PNONE_DIGITS) {
      if (Phone.charAt(0) == '+') {
    	  int ControlType = loadInt("GSM2050ControlType");  
    	  if( ControlType == defSMSControlType )
    		  SendSms( Cmd, Phone ) ;
    	  else if( ControlType == defCallControlType )
    		  MakeCall(Cmd, Phone);
    	  else
    		  Toast.makeText(this, "Не выбран способ управления", Toast.LENGTH_LONG).show();
      }
      else 
        Toast.makeText(this, "Номер должен начинаться со знака '+' потом код страны", Toast.LENGTH_LONG).show();
    } else
      Toast.makeText(this, "Неверный номер :" + Phone +
          "Номер телефона должен содержать не менее 11 символов", Toast.LENGTH_SHORT).show();    
  }
  
  void MakeCall(String Cmd, String Phone) {
	String Pin = loadText("GSM2050Pin", "1213");
	int CallPinEnter = loadInt("GSM2050CallPinEnter");
	// Dots become '#' so the command can be keyed as tones. Example with PIN entry on and PIN
	// "1213": command "20.5." becomes ",#1213#20#5#00#", and the leading comma is a dialing pause
	// before the tones.
	String CallCmd = Cmd;
	boolean bDefine = true;
	CallCmd = CallCmd.replace( ".", "#");
	if( CallPinEnter == defEnPinEnter )
		CallCmd = ",#"+Pin+"#"+CallCmd+"00#";
	else if( CallPinEnter == defDisPinEnter )
		CallCmd = ",#"+CallCmd+"00#";
	else
	{
	    Toast.makeText(getBaseContext(), 
	            "Не выбрано разрешение или запрет ввода Пин при звонке", Toast.LENGTH_SHORT).show();		
	    // Without a known PIN-entry setting no call is placed.
	    bDefine = false;
	}
	
	if( bDefine )
	{
		// ',' and '#' are percent-encoded so the tel URI keeps them in the dialed string instead
		// of reading '#' as a fragment marker.
		String EncodedCallCmd = Uri.encode(CallCmd);
        Intent mIntent = new Intent(Intent.ACTION_CALL, 
                Uri.parse("tel:" + Phone + EncodedCallCmd));
        // ACTION_CALL dials at once, without a dialer confirmation, and needs the CALL_PHONE
        // permission.
        startActivity(mIntent); 
	}
  }

  
 void SendSms( String Cmd, String Phone)
 {
     // Both PendingIntents use request code 0, and each is matched by its action string to the
     // receivers registered below. Each receiver is registered once per screen, serves every later
     // send and is unregistered in onDestroy.
     PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
             new Intent("SMS_SENT"), 0);
 
     PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
             new Intent("SMS_DELIVERED"), 0);
 
     // ---когда SMS отправлено---
     if (SentReceiver == null) registerReceiver(SentReceiver = new BroadcastReceiver(){
         @Override
         public void onReceive(Context context, Intent intent) {
             // Result codes not listed here show no toast.
             switch (getResultCode())
             {
                 case Activity.RESULT_OK:
                     Toast.makeText(getBaseContext(), "SMS отправлено",
                             Toast.LENGTH_SHORT).show();
                     break;
                 case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                     Toast.makeText(getBaseContext(), "Ошибка при отправке SMS",
                             Toast.LENGTH_SHORT).show();
                     break;
                 case SmsManager.RESULT_ERROR_RADIO_OFF:
                     Toast.makeText(getBaseContext(), "Ошибка при отправке SMS",
                             Toast.LENGTH_SHORT).show();
                     break;
                 case SmsManager.RESULT_ERROR_NULL_PDU:
                     Toast.makeText(getBaseContext(), "Ошибка при отправке SMS",
                             Toast.LENGTH_SHORT).show();
                     break;
                 case SmsManager.RESULT_ERROR_NO_SERVICE:
                     Toast.makeText(getBaseContext(), "Ошибка при отправке SMS",
                             Toast.LENGTH_SHORT).show();
                     break;
             }
         }
     }, new IntentFilter("SMS_SENT"));
         
     // ---когда SMS доставлено---
     if (DeliveredReceiver == null) registerReceiver(DeliveredReceiver = new BroadcastReceiver(){
         @Override
         public void onReceive(Context context, Intent intent) {
             // Codes other than OK and CANCELED show no toast.
             switch (getResultCode())
             {
                 case Activity.RESULT_OK:
                     Toast.makeText(getBaseContext(), "SMS Доставлено",
                             Toast.LENGTH_SHORT).show();
                     break;
                 case Activity.RESULT_CANCELED:
                     Toast.makeText(getBaseContext(), "SMS не доставлено",
                             Toast.LENGTH_SHORT).show();
                     break;              
             }
         }
     }, new IntentFilter("SMS_DELIVERED"));        
 
    // The toast below appears as soon as sendTextMessage returns; the real sent and delivered
    // outcomes arrive later through the receivers.
    SmsManager sms = SmsManager.getDefault();
    try {
      String Pin = loadText( "GSM2050Pin", "1213" );
      // Example: PIN "1213" and command "5." give the text "1213.5."; the PIN falls back to "1213"
      // when none is saved.
      String Text = Pin +'.'+Cmd;
      sms.sendTextMessage(Phone , null, Text, sentPI, deliveredPI);
    Toast.makeText(this, "SMS с текстом \""+Text+"\" отправлено на номер " + Phone, Toast.LENGTH_LONG).show();
    
    }
    catch (Exception ex) {
      // Any exception from loading or sending is only shown as a toast, with no retry.
      Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
      }
  }
  
 // Создаем диалоги
 void CreateDialog( int ID )
 {
	  // Recorded before showing so the click hooks can tell which dialog was answered.
	  LastDialogID = ID;
	  if(adb == null )
	    adb = new AlertDialog.Builder(this);
	  
	  // An ID matching no case still shows the builder with whatever the previous dialog left in
	  // it.
	  switch( ID )
	  {
      case DIALOG_SMS_CONTROL_TYPE:
      //Настройка диалога
	    adb.setTitle(R.string.HeaderDialogSMSControlType);
	    adb.setMessage(R.string.MsgDialogSMSControlType);
	    adb.setIcon(android.R.drawable.ic_dialog_info);
	    adb.setPositiveButton(R.string.OkDialogSMSControlType, myClickListener);
			  break;
      case DIALOG_CALL_CONTROL_TYPE:
      //Настройка диалога
	    adb.setTitle(R.string.HeaderDialogCallControlType);
	    adb.setMessage(R.string.MsgDialogCallControlType);
	    adb.setIcon(android.R.drawable.ic_dialog_info);
	    adb.setPositiveButton(R.string.OkDialogCallControlType, myClickListener);
			  break;
      case DIALOG_PIN_ENTER_EN_TYPE:
      //Настройка диалога
	    adb.setTitle(R.string.HeaderDialogPinEnterEn);
	    adb.setMessage(R.string.MsgDialogPinEnterEn);
	    adb.setIcon(android.R.drawable.ic_dialog_info);
	    adb.setPositiveButton(R.string.OkDialogPinEnterEn, myClickListener);
			  break;
      case DIALOG_PIN_ENTER_DIS_TYPE:
          //Настройка диалога
    	    adb.setTitle(R.string.HeaderDialogPinEnterDis);
    	    adb.setMessage(R.string.MsgDialogPinEnterDis);
    	    adb.setIcon(android.R.drawable.ic_dialog_info);
    	    adb.setPositiveButton(R.string.OkDialogPinEnterDis, myClickListener);
      				  break;
	   
	  }
	  
	  // Each call shows a new dialog built from the shared builder's current settings.
	  adb.show();
	  
 }
  
}
