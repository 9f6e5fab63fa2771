/*
 * Builds a screen of command buttons for one command group, chosen by the int extra
 * "defViewKeyName" in the launching intent. RedrawWnd clears the layout and adds one CCmdButton
 * per command for that group, each holding a label and a command string. Tapping a button sends
 * its command string to MakeAction, which is inherited from GSM2050Common.
 */
package com.lorsaria;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.lorsaria.GSM2050Constants.View_Type;

public class ActivityCmdMenu extends GSM2050Common implements OnClickListener{
	LinearLayout CurLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmd_menu);

		// The launching intent must carry extras, and a missing key gives 0 from getInt.
		int ViewNum = getIntent().getExtras().getInt("defViewKeyName");

		RedrawWnd(ViewNum);
	}

	void RedrawWnd(int ViewNum){
		CurLayout = findViewById(R.id.LL_Cmd_Menu);
		// Clearing first stops a repeat call from piling new buttons on top of the old ones.
		CurLayout.removeAllViewsInLayout();

		// A ViewNum that matches no case leaves the layout empty.
		switch(ViewNum){
		case defArmView:
			CurLayout.addView(AddButton(View_Type.CmdButton, "Постановка в Охрану", "1."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Включить режим \"Без оповещения\"", "10."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Включить режим энергосбережения( просыпаться в 9 и 15 часов )", "12."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Включить режим энергосбережения( просыпаться каждый час )", "13."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Выключить режим энергосбережения", "14."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Запереть дверные замки", "18."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Отпереть дверные замки", "19."));
			break;
			
		case defRSView:
			CurLayout.addView(AddButton(View_Type.CmdButton, "Запустить двигатель", "5."));
			// A command string may hold several dot-ended codes in a row, and it is passed to
			// MakeAction unchanged.
			CurLayout.addView(AddButton(View_Type.CmdButton, "Удалить тревоги и запустить двигатель", "20.5."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Прекратить ДЗ", "50."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Делать короткий звонок владельцу по запуску двигателя", "841111.841152."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Отменить короткий звонок владельцу по запуску двигателя", "841114."));
			break;
			
		case defHeaterView:
			CurLayout.addView(AddButton(View_Type.CmdButton, "Включить отопитель", "6."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Выключить отопитель", "60."));
			break;
		
		case defLACView:
			CurLayout.addView(AddButton(View_Type.CmdButton, "Поиск на стоянке", "7."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Получить долготу и широту", "8371.77."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Получить ссылку на карты Yandex", "8372.77."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Получить ссылку на карты Google", "8373.77."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Получить координаты базовой станции", "8374.77."));
			break;
			
		case defGetInfo:
			CurLayout.addView(AddButton(View_Type.CmdButton, "Получить состояние системы", "9."));
			CurLayout.addView(AddButton(View_Type.CmdButton, "Получить баланс счета системы", "99."));
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_menu, menu);
		return true;
	}
	
	/**
	 * Builds one button: Type decides whether a click acts, Cmd is the string sent, and the
	 * activity itself is set as the click listener.
	 */
	CCmdButton AddButton(View_Type Type, String Name, String Cmd){
		CCmdButton CmdButton = new CCmdButton(this);
		CmdButton.Type = Type;
		CmdButton.setText(Name);
		CmdButton.Cmd = Cmd;
		CmdButton.setOnClickListener(this);
		
		return CmdButton;
	}
	public void onClick(View view){
		// The cast holds because this listener is only attached to buttons made by AddButton, and
		// only CmdButton types trigger MakeAction.
		if(((CCmdButton)view).Type == View_Type.CmdButton)
			MakeAction(((CCmdButton)view).Cmd);
	}
}
