/*
 * Shared constants for controlling a GSM2050 unit. Russian menu labels are each paired by name
 * with a command string, as RemoteStart is with CmdRemoteStart. Alongside them sit key strings,
 * control-type, dialog and pin-entry codes, default-view codes and digit limits. Implementing or
 * referencing classes read them all as compile-time constants, and nothing here holds state.
 */
package com.lorsaria;

public interface GSM2050Constants {
//	 View name
	public static final String RemoteStart = "Запустить двигатель";
	public static final String CancelRemoteStart = "Прекратить ДЗ";
	public static final String LockDoor = "Запереть дверные замки";
	public static final String UnlockDoor = "Отпереть дверные замки";
	public static final String SetArm = "Постановка в Охрану";
	public static final String HeaterStart = "Включить отопитель";
	public static final String CancelHeaterStart = "Выключить отопитель";
	public static final String ClearAlrmRemoteStart = "Удалить тревоги и запустить двигатель";
	public static final String FindCarOnPark = "Поиск на стоянке";
	public static final String GetInfo = "Получить состояние системы";
	public static final String GetGoogle = "Получить ссылку на карты Google";
	public static final String GetYandex = "Получить ссылку на карты Yandex";
	public static final String GetLongAtt = "Получить долготу и широту";
	public static final String BaseStationCoord = "Получить координаты базовой станции";
	public static final String GetBalance = "Получить баланс счета системы";
	public static final String NoNotify = "Включить режим \"Без оповещения\"";
	public static final String LowCons13= "Включить режим энергосбережения( просыпаться каждый час )";
	public static final String LowCons12 = "Включить режим энергосбережения( просыпаться в 9 и 15 часов )";
	public static final String OffLOwCons = "Выключить режим энергосбережения";
	public static final String GetGSM2050Options = "Настройки системы";
	public static final String GetAppOptions = "Настройки приложения";
	public static final String SetShortCallByStartEng = "Делать короткий звонок владельцу по запуску двигателя";
	public static final String CancelShortCallByStartEng = "Отменить короткий звонок владельцу по запуску двигателя";

	// command
	public static final String CmdRemoteStart = "5.";
	public static final String CmdCancelRemoteStart = "50.";
	public static final String CmdLockDoor = "18.";
	public static final String CmdUnlockDoor = "19.";
	public static final String CmdSetArm = "1.";
	public static final String CmdHeaterStart = "6.";
	public static final String CmdCancelHeaterStart = "60.";
	public static final String CmdClearAlrmRemoteStart = "20.5.";
	public static final String CmdFindCarOnPark = "7.";
	public static final String CmdGetInfo = "9.";
	/**
	 * The four map and coordinate requests share the trailing ".77." code and differ only in the
	 * first code, 8371 to 8374.
	 */
	public static final String CmdGetYandex = "8372.77.";
	public static final String CmdGetGoogle = "8373.77.";
	public static final String CmdGetLongAtt = "8371.77.";
	public static final String CmdBaseStationCoord = "8374.77.";
	public static final String CmdGetBalance = "99.";
	public static final String CmdNoNotify = "10.";
	public static final String CmdLowCons13= "13.";
	public static final String CmdLowCons12 = "12.";
	public static final String CmdOffLOwCons = "14.";
	/**
	 * Joins two codes, while its cancel counterpart below is a single code.
	 */
	public static final String CmdSetShortCallByStartEng = "841111.841152.";
	public static final String CmdCancelShortCallByStartEng = "841114.";
	
	/**
	 * Key strings; each value equals the constant name without the def prefix, except
	 * defViewKeyName, which keeps it.
	 */
	public static final String defViewKeyName = "defViewKeyName";
	public static final String defGSM2050Pin = "GSM2050Pin";
	public static final String defGSM2050Phone = "GSM2050Phone";
	public static final String defGSM2050CallPinEnter = "GSM2050CallPinEnter";
	public static final String defGSM2050ControlType = "GSM2050ControlType";
	
	/**
	 * Control types run 0 to 2, and DIALOG_SMS_CONTROL_TYPE and DIALOG_CALL_CONTROL_TYPE below
	 * reuse the values 1 and 2.
	 */
	public static final int defNoControlType = 0;
	public static final int defSMSControlType = 1;
	public static final int defCallControlType = 2;
	// default view
	public static final int defArmView = 1;
	/**
	 * Each default-view code equals the leading number of a command, so defRSView 5 matches
	 * CmdRemoteStart "5." and defLACView 7 matches CmdFindCarOnPark "7.".
	 */
	public static final int defRSView = 5;
	public static final int defHeaterView = 6;
	public static final int defLACView = 7;
	public static final int defGetInfo = 9;

	public static final int DIALOG_SMS_CONTROL_TYPE = 1;
	public static final int DIALOG_CALL_CONTROL_TYPE = 2;
	public static final int DIALOG_PIN_ENTER_EN_TYPE = 3;
	public static final int DIALOG_PIN_ENTER_DIS_TYPE = 4;
	
	/**
	 * Pin-entry states use 0 for none, 1 for enabled and 2 for disabled, matching the order of the
	 * control types.
	 */
	public static final int defEnPinEnter = 1;
	public static final int defDisPinEnter = 2;
	public static final int defNoPinEnter = 0;
	public static final int PICK_CONTACT = 1;
	
	/**
	 * Digit counts: at least 11 for a phone number and 4 for the pin.
	 */
	public static final int MIN_NUM_PNONE_DIGITS = 11;
	public static final int NUM_PIN_NUM = 4;

	/**
	 * Has a single constant, CmdButton.
	 */
	public enum View_Type{
		CmdButton
	}

    /**
     * Even without modifiers these are public static final, as every interface field is.
     */
    static final String SENT = "SMS_SENT";
    static final String DELIVERED = "SMS_DELIVERED";

}
