/*
 * Button that also carries a command string and a View_Type value.
 */
package com.lorsaria;

import android.content.Context;
import android.widget.Button;

public class CCmdButton extends Button implements GSM2050Constants {
	String Cmd;
	View_Type Type;	

	public CCmdButton(Context context) {
		super(context);
	}

}
