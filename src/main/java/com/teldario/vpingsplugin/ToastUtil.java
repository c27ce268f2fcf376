/*
 * Keeps one shared Toast built with the application context. showToast reuses it by changing its
 * text and position, and cancelToast hides it. Errors are printed, not thrown.
 */
package com.teldario.vpingsplugin;

import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;
    public static void cancelToast(){
    	try{
    			if(toast!=null)toast.cancel();
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    public static void showMessage(String msg) {
        showToast(msg);
    }

	public static void showToast(String msg) {
		try {
			// Created only on first use; later calls just replace the text on the same object.
			if(toast==null)toast = Toast.makeText(HYApplication.appContext,msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 100); 
			toast.setText(msg);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
