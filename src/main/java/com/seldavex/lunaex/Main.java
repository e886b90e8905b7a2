/*
 * Starts the game activity in portrait with a 640 by 1080 canvas, then points InputToolkit at this
 * app's input dialog layouts and view ids.
 */
package com.seldavex.lunaex;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.seldavex.Core.Konstruct.InputToolkit;
import com.seldavex.Core.Konstruct.KonstructActivity;

public class Main extends KonstructActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		m_canvasWidth	= 640;
		m_canvasHeight	= 1080;

		// Assigned before super.onCreate, so KonstructActivity's own onCreate sees these values.
		m_screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		
		super.onCreate(savedInstanceState);

		Log.i("GAME", "ACTIVITY START\n");
		
		InputToolkit.idMinimalDialog = R.layout.dialog_input_minimal;	// 최소한의 입력창 컴포넌트만으로 구성된 다이얼로그 뷰 리소스. 
		InputToolkit.idStandardDialog = R.layout.dialog_input_standard; // 일반적인 입력창 컴포넌트들로 구성된 다이얼로그 뷰 예제.
		// These ids name views inside the dialog layouts above: the text field, the label and the
		// OK button.
		InputToolkit.idEditText = R.id.et_Text;
		InputToolkit.idLabel = R.id.et_TextView;
		InputToolkit.idOK = R.id.btn_OK;
	}

}
